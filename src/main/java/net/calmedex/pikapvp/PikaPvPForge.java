package net.calmedex.pikapvp;

import net.minecraft.client.Minecraft;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;

@Mod(PikaPvPConstants.MOD_ID)
public final class PikaPvPForge {
    /**
     * Runs once when Forge constructs the mod; the config screen is registered before server init
     * and the load message.
     */
    public PikaPvPForge() {
        // Register Forge's ConfigScreen extension point.
        MinecraftForge.registerConfigScreen(PikaPvPConfigScreen::new);
        // Picks the target, builds its snapshot and reads the H and O keys at the end of every client tick.
        TickEvent.ClientTickEvent.Post.BUS.addListener(event -> PikaPvPClientCore.onClientTick(Minecraft.getInstance()));
        // Only logs at debug the first time; nothing else depends on it.
        PikaPvPServer.init();

        PikaPvPConstants.LOG.info("{} loaded (Forge)", PikaPvPConstants.MOD_NAME);
    }
}
