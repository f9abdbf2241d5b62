/*
 * Runs a short demonstration and prints what the HUD draws. It builds a world containing Steve, a
 * fully geared Alex, and Brook, who holds a shield, is blocking and stands behind a solid block.
 * It turns Steve toward each player in turn and prints the frame drawn after a few ticks. It then
 * toggles the HUD with H and prints the saved enabled line next to the frame drawn after the
 * toggle.
 */
package net.calmedex.pikapvp;

import java.nio.file.Files;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Starts the mod as Forge would, in a small stand-in world, and prints the HUD frames it draws. */
public final class Example {
    public static void main(String[] args) throws Exception {
        Host.newWorld();

        Player alex = Host.addGearedPlayer("Alex", 0, 6);
        Player brook = Host.addPlayer("Brook", 6, 6);
        brook.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.SHIELD));
        brook.setBlocking(true);
        brook.setHealth(14);
        brook.addEffect(new MobEffectInstance(Host.SPEED, 200, 0));
        Host.MC.level.setSolidBlock(3, 1, 3); // between Steve's eyes and Brook's

        for (Player target : new Player[]{alex, brook}) {
            Host.lookAt(target);
            // The HUD picks up a target only on a client tick, so the ticks must run before the
            // frame is drawn.
            Host.ticks(3);
            print("Steve looks at " + target.getScoreboardName(), Host.frame());
        }

        Host.press(InputConstants.KEY_H);
        String enabled = Files.readAllLines(PikaPvPConfigIO.getConfigPath()).stream()
                .filter(l -> l.contains("\"enabled\"")).findFirst().orElse("?").trim();
        print("H pressed; " + PikaPvPConfigIO.getConfigPath() + " has " + enabled, Host.frame());
    }

    private static void print(String title, GuiGraphics frame) {
        System.out.println("== " + title);
        if (frame.fills.isEmpty()) System.out.println("   (nothing drawn)");
        for (GuiGraphics.Fill f : frame.fills) {
            // Colors print as eight hex digits with alpha first; for example, AA000000 is the box
            // background.
            System.out.printf("   box %d,%d to %d,%d  %08X%n", f.x1(), f.y1(), f.x2(), f.y2(), f.color());
        }
        for (GuiGraphics.Text t : frame.texts) System.out.printf("   %08X  %s%n", t.color(), t.text());
    }
}
