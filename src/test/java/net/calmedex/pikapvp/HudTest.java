/*
 * Checks the HUD's target choice, its text and colors, and the placement and opacity of its box.
 * Each test starts with Host.newWorld, adds players or changes the config, and then calls next().
 * next() ticks the client once, because the target is chosen on a tick, and then draws one frame.
 * Assertions read the recorded fills (border first, then background) and the text lines in draw
 * order.
 */
package net.calmedex.pikapvp;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.EntityHitResult;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class HudTest {
    /**
     * Colors are ARGB values as passed to the drawing calls.
     */
    private static final int RED = 0xFFFF5555, YELLOW = 0xFFFFFF55, GREEN = 0xFF55FF55, WHITE = 0xFFFFFFFF, GRAY = 0xFFBBBBBB;

    @BeforeEach
    void world() {
        Host.newWorld();
    }

    /** Ticks once and draws a frame. */
    private static GuiGraphics next() {
        Host.MC.tick();
        return Host.frame();
    }

    private static String firstLine() {
        return Host.lines(next()).get(0);
    }

    // ===== Targeting =====

    @Test
    void crosshairPlayerWinsOverTheViewCone() {
        // Alex stands straight ahead at 3 blocks, while Brook is far off to the side. Brook still
        // wins because the crosshair hit takes precedence over the view cone.
        Host.addPlayer("Alex", 0, 3);
        Host.MC.hitResult = new EntityHitResult(Host.addPlayer("Brook", 20, 20));
        assertTrue(firstLine().startsWith("Brook"));
        // A crosshair hit on the local player itself is ignored, so the view cone falls back to
        // Alex.
        Host.MC.hitResult = new EntityHitResult(Host.MC.player);
        assertTrue(firstLine().startsWith("Alex"));
    }

    @Test
    void viewConePicksTheNearestPlayerAlongTheRay() {
        // Behind is behind the view, so it is skipped. OffAxis is 0.8 off the ray and is left out,
        // while Near is 0.5 off the ray and qualifies. Near then beats Far, which is 20 blocks
        // away.
        Host.addPlayer("Behind", 0, -3);
        Host.addPlayer("OffAxis", 0.8, 2);
        Host.addPlayer("Near", 0.5, 10);
        Host.addPlayer("Far", 0, 20);
        assertTrue(firstLine().startsWith("Near"));

        Host.newWorld();
        // A player 65 blocks straight ahead is past the targeting range, so no target is chosen.
        Host.addPlayer("TooFar", 0, 65);
        assertEquals("No target", firstLine());
    }

    @Test
    void lastTargetStaysForStickyTicksThenClears() {
        // Alex is acquired on this tick. After the 180-degree turn, the 12th tick without sight
        // still shows Alex and the 13th clears the target.
        Host.addPlayer("Alex", 0, 6);
        Host.MC.tick();
        Host.MC.player.setYRot(180);
        Host.ticks(11);
        assertTrue(firstLine().startsWith("Alex"));
        assertEquals("No target", firstLine());
    }

    // ===== Content =====

    @Test
    void everyLineIsComputedFromTheTarget() {
        // Worked numbers: 5/20 health is 25%, so the line is red. CD is 1 / attack speed 2 =
        // 0.50s. Durability is 1561 - 400 = 1161. Move is 0.13 / 0.1 = x1.30. Speed amplifier 1
        // shows as II, and 1250 ticks is 62.5 s, shown as 1:02. Strength's 300 ticks is 15 s,
        // shown as 0:15. Dist is 6.0 from the origin to (0, 0, 6).
        Player alex = Host.addGearedPlayer("Alex", 0, 6);
        GuiGraphics g = next();
        assertEquals(List.of(
                "Alex  \u2764 5.0/20.0  (+ 4.0)  SB:7",
                "Weapon: Diamond Sword | Dmg: 8.0 | CD: 0.50s | 1161/1561",
                "Dist: 6.0 | Ping: 42ms | LOS: Clear",
                "Move: x1.30",
                "Armor: 3.0 | Tough: 2.0 | KB: 0.10",
                "Offhand: Totem of Undying (TOTEM)",
                "Helm: Diamond Helmet (363/363)", "Chest: -", "Legs: -", "Boots: -",
                "Speed II  1:02",
                "Strength  0:15"), Host.lines(g));
        assertEquals(List.of(RED, WHITE, GREEN, GRAY, GRAY, GREEN, WHITE, WHITE, WHITE, WHITE, WHITE, WHITE),
                g.texts.stream().map(GuiGraphics.Text::color).toList());

        // Health share edges: 25% and below is red, 55% and below yellow, above that green.
        alex.setHealth(5.2f);
        assertEquals(YELLOW, next().texts.get(0).color());
        alex.setHealth(11);
        assertEquals(YELLOW, next().texts.get(0).color());
        alex.setHealth(11.2f);
        assertEquals(GREEN, next().texts.get(0).color());

        // With maxEffects 1 only the first effect is listed. With 0 the effect list becomes a
        // single "Effects: -" line at index 10.
        Host.configure(c -> c.maxEffects = 1);
        List<String> capped = Host.lines(next());
        assertEquals(List.of("Boots: -", "Speed II  1:02"), capped.subList(9, capped.size()));
        Host.configure(c -> c.maxEffects = 0);
        assertEquals("Effects: -", Host.lines(next()).get(10));
    }

    @Test
    void blockedSightShieldAndBlockingShow() {
        Player brook = Host.addPlayer("Brook", 0, 6);
        brook.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        brook.setBlocking(true);
        // This block sits between Steve's eyes and Brook's, so line of sight is blocked.
        Host.MC.level.setSolidBlock(0, 1, 3);

        GuiGraphics g = next();
        // Brook has no player-list entry, so the Ping part is left out. A blocked line of sight
        // turns the line yellow.
        assertEquals("Dist: 6.0 | LOS: Blocked", g.texts.get(2).text());
        assertEquals(YELLOW, g.texts.get(2).color());
        assertEquals("Offhand: Shield (SHIELD) | Blocking", g.texts.get(5).text());
        assertEquals(WHITE, g.texts.get(5).color());
    }

    // ===== Layout and visibility =====

    @Test
    void visibilityFollowsTheConfig() {
        Host.addPlayer("Alex", 0, 6);
        // Compact mode keeps only the first line, and turning the HUD off removes the boxes
        // entirely.
        Host.configure(c -> c.compact = true);
        assertEquals(1, Host.lines(next()).size());
        Host.configure(c -> c.enabled = false);
        assertTrue(next().fills.isEmpty());

        Host.newWorld();
        // With no target, the placeholder lines appear only while alwaysShow is on.
        assertEquals(List.of("No target", "Look at a player to show info"), Host.lines(next()));
        Host.configure(c -> c.alwaysShow = false);
        assertTrue(next().fills.isEmpty());
    }

    @Test
    void boxIsPlacedByAnchorAndKeptOnScreen() {
        // The placeholder box is 186 x 34 on the 427 x 240 GUI, with a 1-pixel border around it.
        assertEquals(new GuiGraphics.Fill(225, 110, 411, 144, 0xAA000000), next().fills.get(1));
        Host.configure(c -> c.offsetX = 2000);
        // Clamping keeps the box 4 pixels inside the screen: 237 + 186 = 423 = 427 - 4.
        assertEquals(237, next().fills.get(1).x1());
        Host.configure(c -> { c.offsetX = 2000; c.clampToScreen = false; });
        // Without clamping, the box starts at 213 + 2000 = 2213, far off screen.
        assertEquals(2213, next().fills.get(1).x1());
        Host.configure(c -> { c.anchor = PikaPvPConfig.Anchor.BOTTOM_RIGHT; c.offsetX = 0; c.offsetY = 0; });
        // The bottom-right anchor gives the same 4-pixel inset on both edges: x2 423 = 427 - 4 and
        // y2 236 = 240 - 4.
        assertEquals(new GuiGraphics.Fill(237, 202, 423, 236, 0xAA000000), next().fills.get(1));
    }

    @Test
    void opacityScalesOnlyTheAlpha() {
        // Only alpha changes: the background's 0xAA (170) times 0.5 gives 0x55, and the gray
        // text's 0xFF times 0.5 gives 0x80. A border multiplier of 0 makes the border fully
        // transparent.
        Host.configure(c -> { c.bgOpacityMul = 0.5f; c.borderOpacityMul = 0f; c.textOpacityMul = 0.5f; });
        GuiGraphics g = next();
        assertEquals(0x00000000, g.fills.get(0).color());
        assertEquals(0x55000000, g.fills.get(1).color());
        assertEquals(0x80BBBBBB, g.texts.get(0).color());
    }
}
