package net.minecraft.world.entity.ai.attributes;

/** Stand-in for an attribute type with the value an entity starts with. */
public class Attribute {
    private final double defaultValue;

    public Attribute(double defaultValue) {
        this.defaultValue = defaultValue;
    }

    public double getDefaultValue() { return defaultValue; }
}
