package net.minecraft.world.entity.ai.attributes;

/** Stand-in for an entity's attribute: its base value and the value after modifiers, both set by the host. */
public class AttributeInstance {
    private double baseValue;
    private double value;

    public AttributeInstance(double baseValue) {
        this.baseValue = baseValue;
        this.value = baseValue;
    }

    public double getBaseValue() { return baseValue; }
    public double getValue() { return value; }

    /** Moves the value with the base, keeping what modifiers add. */
    public void setBaseValue(double baseValue) {
        value += baseValue - this.baseValue;
        this.baseValue = baseValue;
    }

    /** Sets the value as modifiers would make it. */
    public void setValue(double value) { this.value = value; }
}
