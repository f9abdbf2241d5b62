package net.minecraft.world.item;

/** Stand-in for an item type: its translation key and how much damage it takes before breaking (0: none). */
public class Item {
    final String descriptionId;
    final int maxDamage;

    public Item(String descriptionId, int maxDamage) {
        this.descriptionId = descriptionId;
        this.maxDamage = maxDamage;
    }

    public String getDescriptionId() { return descriptionId; }
}
