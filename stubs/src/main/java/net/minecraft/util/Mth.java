package net.minecraft.util;

/** Stand-in for Minecraft's math helpers. */
public final class Mth {
    private Mth() {}

    public static int clamp(int v, int min, int max) { return Math.min(max, Math.max(min, v)); }
    public static float clamp(float v, float min, float max) { return Math.min(max, Math.max(min, v)); }
    public static double clamp(double v, double min, double max) { return Math.min(max, Math.max(min, v)); }

    public static int positiveModulo(int v, int divisor) { return Math.floorMod(v, divisor); }
}
