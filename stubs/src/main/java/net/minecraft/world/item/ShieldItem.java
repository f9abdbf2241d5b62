package net.minecraft.world.item;

/** Stand-in for the shield item type. */
public class ShieldItem extends Item {
    public ShieldItem(String descriptionId, int maxDamage) {
        super(descriptionId, maxDamage);
    }
}
