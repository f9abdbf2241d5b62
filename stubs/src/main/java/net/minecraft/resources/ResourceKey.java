package net.minecraft.resources;

/** Stand-in for a registry key: the id of a registered value. */
public record ResourceKey<T>(ResourceLocation location) {}
