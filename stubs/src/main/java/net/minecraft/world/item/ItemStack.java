package net.minecraft.world.item;

import net.minecraft.network.chat.Component;

/** Stand-in for an item stack: an item and the damage it has taken. */
public final class ItemStack {
    public static final ItemStack EMPTY = new ItemStack(null);

    private final Item item;
    private int damage;

    public ItemStack(Item item) {
        this.item = item;
    }

    public boolean isEmpty() { return item == null; }
    public Item getItem() { return item; }
    public boolean is(Item other) { return item == other; }
    /**
     * Throws on EMPTY, whose item is null; Minecraft's empty stack is air, with a name.
     */
    public Component getHoverName() { return Component.translatable(item.descriptionId); }

    public boolean isDamageableItem() { return item != null && item.maxDamage > 0; }
    public int getMaxDamage() { return item == null ? 0 : item.maxDamage; }
    public int getDamageValue() { return damage; }
    public void setDamageValue(int damage) { this.damage = Math.max(0, damage); }
}
