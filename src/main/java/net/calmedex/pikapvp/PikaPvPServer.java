package net.calmedex.pikapvp;

public final class PikaPvPServer {
    private PikaPvPServer() {}

    private static boolean warned = false;

    public static void init() {
        // Client-only mod; the server component is a no-op.
        if (!warned) {
            warned = true;
            PikaPvPConstants.LOG.debug("PikaPvPServer.init called (client-only no-op)");
        }
    }

    /** Client-only: always returns false. */
    public static boolean isServerComponentEnabled() {
        // Callers can rely on this being constant false.
        return false;
    }
}
