package net.minecraft.core.registries;

import net.minecraft.core.Registry;
import net.minecraft.world.effect.MobEffect;

/** Stand-in for the game's built-in registries the mod looks up. */
public final class BuiltInRegistries {
    private BuiltInRegistries() {}

    public static final Registry<MobEffect> MOB_EFFECT = new Registry<>();
}
