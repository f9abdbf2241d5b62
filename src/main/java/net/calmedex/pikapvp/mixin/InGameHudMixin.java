package net.calmedex.pikapvp.mixin;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.calmedex.pikapvp.PikaPvPClientCore;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Gui.class)
public abstract class InGameHudMixin {
    /**
     * Shared across all Gui instances; set by the main-HUD hook and cleared at the end of each
     * full render, so it only spans one frame.
     */
    private static boolean pikapvp$drewInMain = false;

    /**
     * Optional preferred hook: runs inside the main HUD render path.
     * If this method doesn't exist in your mapping set, require=0 keeps the jar from crashing.
     */
    @Inject(method = "renderMainHud", at = @At("TAIL"), require = 0)
    private void pikapvp$renderMainHud(GuiGraphics ctx, DeltaTracker tickCounter, CallbackInfo ci) {
        // When this hook applies, it draws the HUD and marks the frame so the outer hook skips a
        // second draw.
        PikaPvPClientCore.renderHud(ctx, tickCounter);
        pikapvp$drewInMain = true;
    }

    /**
     * Fallback hook: runs for the whole HUD render.
     * It will no-op if main HUD already handled it.
     */
    @Inject(method = "render", at = @At("TAIL"), require = 0)
    private void pikapvp$render(GuiGraphics ctx, DeltaTracker tickCounter, CallbackInfo ci) {
        // Draws only if renderMainHud did not inject or did not run this frame, so the HUD appears
        // exactly once.
        if (!pikapvp$drewInMain) {
            PikaPvPClientCore.renderHud(ctx, tickCounter);
        }
        // Reset every frame; without it one successful main-HUD draw would suppress the fallback
        // forever.
        pikapvp$drewInMain = false;
    }
}
