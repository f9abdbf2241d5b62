package net.calmedex.pikapvp.network;

import net.calmedex.pikapvp.PikaPvPConstants;

/**
 * Client-only: no custom networking needed.
 * This stub exists only to keep older calls from crashing.
 */
public final class PikaPvPNetworking {
    private PikaPvPNetworking() {}

    private static boolean inited = false;

    public static void init() {
        // Repeated calls are ignored after the first.
        if (inited) return;
        inited = true;
        PikaPvPConstants.LOG.debug("PikaPvPNetworking.init (no-op)");
    }
}
