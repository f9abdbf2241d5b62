/*
 * Checks that PlayerInfoPayload and ItemInfo replace bad or missing input with usable values and
 * always give four armor entries. It also checks that PikaPvPConstants.id falls back to a fixed id
 * instead of throwing.
 */
package net.calmedex.pikapvp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import net.calmedex.pikapvp.network.payload.PlayerInfoPayload;
import net.calmedex.pikapvp.network.payload.PlayerInfoPayload.ItemInfo;
import org.junit.jupiter.api.Test;

class PlayerInfoPayloadTest {
    private static final ItemInfo HELM = new ItemInfo(true, "Helm", 10, 20);

    private static PlayerInfoPayload payload(float health, float maxHealth, int ping, List<ItemInfo> armor) {
        // Everything other than health, max health, ping and armor is null, negative or NaN, so
        // every accessor exercises its fallback.
        return new PlayerInfoPayload(null, null, health, maxHealth, -2f, Double.NaN, ping, -1, null, armor, null);
    }

    @Test
    void normalizationKeepsEveryFieldUsable() {
        // NaN health becomes 0, max health 0 becomes 0.1, ping -7 becomes -1, and null armor
        // becomes four empty items.
        PlayerInfoPayload p = payload(Float.NaN, 0f, -7, null);
        assertEquals(new UUID(0, 0), p.targetUuid());
        assertEquals("", p.targetName());
        assertEquals(0f, p.health());
        assertEquals(0.1f, p.maxHealth());
        assertEquals(0f, p.absorption());
        assertEquals(0.0, p.attackDamage());
        assertEquals(0.0, p.distance());
        assertEquals(-1, p.pingMs());
        assertFalse(p.weapon().present());
        assertEquals(List.of(), p.effects());
        assertEquals(Collections.nCopies(4, ItemInfo.empty()), p.armor());
    }

    @Test
    void armorAlwaysHasFourEntriesInSlotOrder() {
        assertEquals(List.of(HELM, ItemInfo.empty(), ItemInfo.empty(), ItemInfo.empty()),
                payload(1, 20, 5, List.of(HELM)).armor());

        // Six entries with null at index 1 become exactly four: the null turns into an empty item,
        // the extra entries are dropped, and boots is the fourth entry.
        List<ItemInfo> withNull = new ArrayList<>(Collections.nCopies(6, HELM));
        withNull.set(1, null);
        PlayerInfoPayload p = payload(1, 20, 5, withNull);
        assertEquals(List.of(HELM, ItemInfo.empty(), HELM, HELM), p.armor());
        assertSame(HELM, p.boots());
    }

    @Test
    void itemInfoKeepsItsInvariants() {
        // An item that is not present equals empty() whatever its name or numbers.
        assertEquals(ItemInfo.empty(), new ItemInfo(false, "Ghost", 5, 9));
        // A max durability of 0 means the item is not damageable, and its durability left is 0.
        // Negative durability left is raised to 0.
        ItemInfo undamageable = new ItemInfo(true, null, 5, 0);
        assertEquals("", undamageable.name());
        assertEquals(0, undamageable.durabilityLeft());
        assertFalse(undamageable.isDamageable());
        ItemInfo worn = new ItemInfo(true, "Sword", -4, 100);
        assertEquals(0, worn.durabilityLeft());
        assertTrue(worn.isDamageable());
    }

    @Test
    void idFallsBackWithoutThrowing() {
        // The path is trimmed. Blank, null or invalid paths give pikapvp:unknown instead of
        // throwing.
        assertEquals("pikapvp:hud/box", PikaPvPConstants.id(" hud/box ").toString());
        assertEquals("pikapvp:unknown", PikaPvPConstants.id("  ").toString());
        assertEquals("pikapvp:unknown", PikaPvPConstants.id(null).toString());
        assertEquals("pikapvp:unknown", PikaPvPConstants.id("Bad Path!").toString());
    }
}
