package net.calmedex.pikapvp;

import com.mojang.logging.LogUtils;

import net.minecraft.resources.ResourceLocation;

import org.slf4j.Logger;

/**
 * Global constants for the whole mod.
 * Keep it safe: never throw at startup.
 */
public final class PikaPvPConstants {
    private PikaPvPConstants() {}

    public static final String MOD_ID = "pikapvp";
    public static final String MOD_NAME = "PikaPvP";

    public static final Logger LOG = LogUtils.getLogger();

    /** Creates a ResourceLocation in the mod namespace safely, falling back to "unknown". */
    public static ResourceLocation id(String path) {
        // A null or blank path becomes "unknown", so a bare namespace is never built.
        String p = path == null ? "" : path.trim();
        if (p.isEmpty()) p = "unknown";

        try {
            // fromNamespaceAndPath throws on characters not allowed in a path; the catch turns
            // that into a fallback instead of a crash.
            return ResourceLocation.fromNamespaceAndPath(MOD_ID, p);
        } catch (Throwable ignored) {
            // Fallback parser if the path is rejected
            ResourceLocation alt = ResourceLocation.tryParse(MOD_ID + ":" + p);
            // tryParse returns null for a rejected path, so the second try uses the known-good
            // "unknown" path.
            return alt != null ? alt : ResourceLocation.tryParse(MOD_ID + ":unknown");
        }
    }
}
