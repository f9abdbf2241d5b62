package net.minecraft.client;

/** Stand-in for Minecraft's frame timing, handed to HUD renderers. */
public interface DeltaTracker {
    DeltaTracker ONE = new DeltaTracker() {};
}
