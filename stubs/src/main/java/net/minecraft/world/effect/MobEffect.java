package net.minecraft.world.effect;

/** Stand-in for a status effect type, known by its translation key. */
public class MobEffect {
    private final String descriptionId;

    public MobEffect(String descriptionId) {
        this.descriptionId = descriptionId;
    }

    public String getDescriptionId() { return descriptionId; }
}
