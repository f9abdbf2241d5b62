package net.minecraft.client;

/** Stand-in for a Minecraft key binding: down while the host holds it. */
public class KeyMapping {
    private boolean down;

    public boolean isDown() { return down; }
    public void setDown(boolean down) { this.down = down; }
}
