package com.mojang.blaze3d.platform;

/** Stand-in for Minecraft's game window: a handle and its GUI-scaled size. */
public final class Window {
    private final long handle;
    private final int guiScaledWidth;
    private final int guiScaledHeight;

    /**
     * The size stays fixed here, while Minecraft's window recomputes it whenever the GUI scale
     * changes.
     */
    public Window(long handle, int guiScaledWidth, int guiScaledHeight) {
        this.handle = handle;
        this.guiScaledWidth = guiScaledWidth;
        this.guiScaledHeight = guiScaledHeight;
    }

    public long getWindow() { return handle; }
    public int getGuiScaledWidth() { return guiScaledWidth; }
    public int getGuiScaledHeight() { return guiScaledHeight; }
}
