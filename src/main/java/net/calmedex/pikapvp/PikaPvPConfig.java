package net.calmedex.pikapvp;

public final class PikaPvPConfig {

    // ---- Versioning ----
    public int configVersion = 2;

    // ---- Global ----
    public boolean enabled = true;

    /** If true, HUD stays visible whenever a target exists even if not looking directly at it. */
    public boolean alwaysShow = true;

    /** HP is stale if no packet update within this many ticks */
    public int staleTicks = 20;

    /** Hard cap to rule out very far players (blocks) */
    public double targetMaxDist = 64.0;

    /** Max perpendicular (radial) offset from forward ray */
    public double targetMaxPerp = 0.75;

    /** Keep showing last target for this many ticks after crosshair leaves them */
    public int stickyTicks = 12;

    // ---- Anchor / Position ----
    public Anchor anchor = Anchor.CROSSHAIR;
    public int offsetX = 12;
    public int offsetY = -10;

    public boolean clampToScreen = true;
    public int margin = 4;

    // ---- Appearance ----
    /** Multiplies background alpha (0..1) */
    public float bgOpacityMul = 1.0f;

    /** Multiplies border alpha (0..1) */
    public float borderOpacityMul = 1.0f;

    /** Multiplies text alpha (0..1) */
    public float textOpacityMul = 1.0f;

    /** Scale factor */
    public float scale = 1.0f;

    public int padding = 6;
    public int lineSpacing = 2;

    // ---- Visibility toggles ----
    public boolean showWeapon = true;
    public boolean showDistance = true;
    public boolean showPing = true;

    public boolean showLOS = true;
    public boolean showMove = true;
    public boolean showDefense = true;

    // Show shield (or other offhand) item in HUD
    public boolean showOffhand = true;
    public boolean showArmor = true;
    public boolean showEffects = true;

    public int maxEffects = 8;
    public boolean compact = false;

    public enum Anchor {
        CROSSHAIR,
        TOP_LEFT,
        TOP_RIGHT,
        BOTTOM_LEFT,
        BOTTOM_RIGHT,
        TOP_CENTER,
        BOTTOM_CENTER,
        CENTER
    }

    public static PikaPvPConfig defaults() {
        return new PikaPvPConfig();
    }

    /**
     * Clamps every field into the range the HUD code can rely on. Slider limits on the config
     * screen are narrower than these, so a hand-edited file may hold values the sliders cannot
     * show (margin 64 displays as 32). Idempotent, so load, save and the screen may all call it
     * freely.
     */
    public void sanitize() {
        if (staleTicks < 1) staleTicks = 1;
        if (staleTicks > 600) staleTicks = 600;

        if (stickyTicks < 0) stickyTicks = 0;
        if (stickyTicks > 200) stickyTicks = 200;

        if (margin < 0) margin = 0;
        if (margin > 64) margin = 64;

        if (padding < 0) padding = 0;
        if (padding > 64) padding = 64;

        if (lineSpacing < 0) lineSpacing = 0;
        if (lineSpacing > 20) lineSpacing = 20;

        if (offsetX < -2000) offsetX = -2000;
        if (offsetX > 2000) offsetX = 2000;

        if (offsetY < -2000) offsetY = -2000;
        if (offsetY > 2000) offsetY = 2000;

        // A NaN or infinite distance from a hand-edited file resets to the default, since NaN
        // would pass both range checks below unchanged.
        if (!isFinite(targetMaxDist)) targetMaxDist = 64.0;
        if (targetMaxDist < 2.0) targetMaxDist = 2.0;
        if (targetMaxDist > 256.0) targetMaxDist = 256.0;

        if (!isFinite(targetMaxPerp)) targetMaxPerp = 0.75;
        if (targetMaxPerp < 0.05) targetMaxPerp = 0.05;
        if (targetMaxPerp > 5.0) targetMaxPerp = 5.0;

        bgOpacityMul = clamp01Safe(bgOpacityMul, 1.0f);
        borderOpacityMul = clamp01Safe(borderOpacityMul, 1.0f);
        textOpacityMul = clamp01Safe(textOpacityMul, 1.0f);

        if (!isFinite(scale)) scale = 1.0f;
        if (scale < 0.5f) scale = 0.5f;
        if (scale > 4.0f) scale = 4.0f;

        if (maxEffects < 0) maxEffects = 0;
        if (maxEffects > 64) maxEffects = 64;

        // Gson leaves anchor null for a missing field or an unknown enum name, so null falls back
        // to CROSSHAIR here.
        if (anchor == null) anchor = Anchor.CROSSHAIR;
    }

    /**
     * Non-finite input returns the fallback. Otherwise the value is clamped, so 1.7 becomes 1.0
     * and -0.2 becomes 0.0.
     */
    private static float clamp01Safe(float v, float fallback) {
        if (!isFinite(v)) return fallback;
        if (v < 0f) return 0f;
        if (v > 1f) return 1f;
        return v;
    }

    private static boolean isFinite(double v) {
        return !Double.isNaN(v) && !Double.isInfinite(v);
    }

    private static boolean isFinite(float v) {
        return !Float.isNaN(v) && !Float.isInfinite(v);
    }
}
