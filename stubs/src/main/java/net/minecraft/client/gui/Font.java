package net.minecraft.client.gui;

/** Stand-in for Minecraft's font, with fixed metrics: 9 pixels a line, 6 a character. */
public class Font {
    public final int lineHeight = 9;

    public int width(String text) { return text.length() * 6; }
}
