package net.minecraft.client;

/** Stand-in for Minecraft's options: the key bindings the mod reads. */
public class Options {
    public final KeyMapping keySprint = new KeyMapping();
}
