/*
 * Holds an immutable snapshot of one target player's combat state: health, damage, ping, distance,
 * weapon, four armor slots and active effects. Each compact constructor clamps its inputs. The
 * outer record hands armor to normalizeArmor and copies the effect list, while ItemInfo and
 * EffectInfo clean their own fields.
 */
package net.calmedex.pikapvp.network.payload;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public record PlayerInfoPayload(
        UUID targetUuid,
        String targetName,
        float health,
        float maxHealth,
        float absorption,
        double attackDamage,
        int pingMs,
        double distance,

        ItemInfo weapon,
        List<ItemInfo> armor, // exactly 4: helm, chest, legs, boots
        List<EffectInfo> effects
) {
    public PlayerInfoPayload {
        // Defensive normalization
        if (targetUuid == null) targetUuid = new UUID(0L, 0L);
        if (targetName == null) targetName = "";
        if (weapon == null) weapon = ItemInfo.empty();

        if (!Float.isFinite(health) || health < 0f) health = 0f;
        // maxHealth must stay positive, so NaN, infinity or -5 all become 0.1, while health and
        // absorption only floor at 0.
        if (!Float.isFinite(maxHealth) || maxHealth <= 0f) maxHealth = 0.1f;
        if (!Float.isFinite(absorption) || absorption < 0f) absorption = 0f;

        if (!Double.isFinite(attackDamage) || attackDamage < 0) attackDamage = 0;
        if (!Double.isFinite(distance) || distance < 0) distance = 0;

        // -1 is the lowest ping kept, so a value such as -7 is raised to -1.
        if (pingMs < -1) pingMs = -1;

        armor = normalizeArmor(armor);

        if (effects == null) effects = List.of();
        else effects = List.copyOf(effects);
    }

    /**
     * Always returns an immutable list of exactly four. A null or empty input gives four empty
     * items, and a longer list is cut to its first four. Null entries or missing slots become
     * empty, so [helm, null] gives [helm, empty, empty, empty].
     */
    private static List<ItemInfo> normalizeArmor(List<ItemInfo> in) {
        if (in == null || in.isEmpty()) {
            return List.of(ItemInfo.empty(), ItemInfo.empty(), ItemInfo.empty(), ItemInfo.empty());
        }
        ArrayList<ItemInfo> out = new ArrayList<>(4);
        for (int i = 0; i < 4; i++) {
            ItemInfo it = i < in.size() ? in.get(i) : null;
            out.add(it == null ? ItemInfo.empty() : it);
        }
        return List.copyOf(out);
    }

    /**
     * The fixed size of four keeps these indexes valid.
     */
    public ItemInfo helm() { return armor.get(0); }
    public ItemInfo chest() { return armor.get(1); }
    public ItemInfo legs() { return armor.get(2); }
    public ItemInfo boots() { return armor.get(3); }

    public record ItemInfo(
            boolean present,
            String name,
            int durabilityLeft,
            int durabilityMax
    ) {
        /**
         * A negative max first becomes 0, which then zeroes durabilityLeft too. durabilityLeft
         * above durabilityMax is left as given.
         */
        public ItemInfo {
            if (name == null) name = "";
            // Clamp + enforce invariants
            if (durabilityLeft < 0) durabilityLeft = 0;
            if (durabilityMax < 0) durabilityMax = 0;

            // No durability left without a max.
            if (durabilityMax == 0) durabilityLeft = 0;

            // Avoid weird state for "present=false"
            if (!present) {
                name = "";
                durabilityLeft = 0;
                durabilityMax = 0;
            }
        }

        public static ItemInfo empty() {
            return new ItemInfo(false, "", 0, 0);
        }

        /** True when this item is present and has a real max durability. */
        public boolean isDamageable() {
            return present && durabilityMax > 0;
        }
    }

    public record EffectInfo(
            String effectId,
            int amplifier,
            int durationTicks
    ) {
        public EffectInfo {
            if (effectId == null) effectId = "";
            if (amplifier < 0) amplifier = 0;
            if (durationTicks < 0) durationTicks = 0;
        }
    }
}
