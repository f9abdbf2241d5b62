package net.minecraftforge.common;

import java.util.function.Function;

import net.minecraft.client.gui.screens.Screen;

/** Stand-in for Forge's hooks: keeps the config screen factory for the mods list. */
public final class MinecraftForge {
    private MinecraftForge() {}

    private static Function<Screen, Screen> configScreenFactory;

    public static void registerConfigScreen(Function<Screen, Screen> factory) {
        configScreenFactory = factory;
    }

    /** What the mods list's Config button calls with itself as the parent; null if no mod registered one. */
    public static Function<Screen, Screen> getConfigScreenFactory() { return configScreenFactory; }
}
