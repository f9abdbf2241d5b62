package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.world.phys.HitResult;
import net.minecraftforge.event.TickEvent;

/** Stand-in for the Minecraft client: the host puts the player, level and crosshair hit in place. */
public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public LocalPlayer player;
    public ClientLevel level;
    public HitResult hitResult;
    public Screen screen;
    public final Font font = new Font();
    public final Options options = new Options();
    private final Window window = new Window(1L, 427, 240);
    private final ClientPacketListener connection = new ClientPacketListener();

    public static Minecraft getInstance() { return INSTANCE; }

    public Window getWindow() { return window; }

    public ClientPacketListener getConnection() { return connection; }

    /** One client tick: the level's clock moves on, then Forge posts its end-of-tick event. */
    public void tick() {
        if (level != null) level.tickTime();
        TickEvent.ClientTickEvent.Post.BUS.post(new TickEvent.ClientTickEvent.Post());
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        // The real setScreen also calls removed() on the old screen; this one only swaps and
        // inits.
        if (screen != null) screen.init(this, window.getGuiScaledWidth(), window.getGuiScaledHeight());
    }
}
