package net.minecraft.world.item;

/** Stand-in for the vanilla items the mod checks for. */
public final class Items {
    private Items() {}

    public static final Item TOTEM_OF_UNDYING = new Item("item.minecraft.totem_of_undying", 0);
    public static final Item SHIELD = new ShieldItem("item.minecraft.shield", 336);
}
