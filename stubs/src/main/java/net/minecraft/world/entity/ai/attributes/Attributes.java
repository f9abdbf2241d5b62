package net.minecraft.world.entity.ai.attributes;

/** Stand-in for the attributes the mod reads, starting at a player's base values. */
public final class Attributes {
    private Attributes() {}

    public static final Attribute MAX_HEALTH = new Attribute(20.0);
    public static final Attribute ATTACK_DAMAGE = new Attribute(1.0);
    public static final Attribute ATTACK_SPEED = new Attribute(4.0);
    public static final Attribute MOVEMENT_SPEED = new Attribute(0.1);
    public static final Attribute ARMOR = new Attribute(0.0);
    public static final Attribute ARMOR_TOUGHNESS = new Attribute(0.0);
    public static final Attribute KNOCKBACK_RESISTANCE = new Attribute(0.0);
}
