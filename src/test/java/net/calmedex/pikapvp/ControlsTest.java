/*
 * Drives the mod's key handling and settings screen the way a player would, then checks both the
 * live config and the saved JSON file. Each test first calls Host.newWorld, which gives a fresh
 * world and default settings. Keys are simulated by setting key state on the client window and
 * ticking the client. Screen input goes through Host.click, which finds a label in a freshly drawn
 * screen frame and clicks its middle. live() returns the config the running mod uses, so comparing
 * it across a screen's close shows whether that screen's edits were applied.
 */
package net.calmedex.pikapvp;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ControlsTest {
    /**
     * This is the same handle that Host.press uses, so keys set here and keys pressed there share
     * one key state.
     */
    private static final long WINDOW = Host.MC.getWindow().getWindow();

    @BeforeEach
    void world() {
        Host.newWorld();
    }

    private static PikaPvPConfig live() {
        return PikaPvPClientCore.getConfigSafe();
    }

    private static boolean shows(String label) {
        return Host.lines(Host.screenFrame()).contains(label);
    }

    // ===== Keys =====

    @Test
    void holdingHTogglesTheHudOnceAndSavesIt() throws Exception {
        // H stays down across two ticks before it is released. The HUD ends up off, not back on,
        // so a held key toggles only once rather than once per tick.
        InputConstants.setKeyDown(WINDOW, InputConstants.KEY_H, true);
        Host.ticks(2);
        InputConstants.setKeyDown(WINDOW, InputConstants.KEY_H, false);
        Host.MC.tick();
        assertFalse(live().enabled);
        assertTrue(Files.readString(PikaPvPConfigIO.getConfigPath()).contains("\"enabled\": false"));
        // With the HUD off, the frame contains no boxes at all.
        assertTrue(Host.frame().fills.isEmpty());
        Host.press(InputConstants.KEY_H);
        assertTrue(live().enabled);
    }

    @Test
    void oOpensSettingsOnlyWhenNoScreenIsOpen() {
        Host.press(InputConstants.KEY_O);
        Screen settings = Host.MC.screen;
        assertInstanceOf(PikaPvPConfigScreen.class, settings);
        // While the settings screen is open, neither O nor H acts: the same screen instance stays
        // open and the HUD stays enabled.
        Host.press(InputConstants.KEY_O);
        Host.press(InputConstants.KEY_H);
        assertSame(settings, Host.MC.screen);
        assertTrue(live().enabled);
    }

    // ===== Settings screen =====

    @Test
    void toggleEditsACopyThatOnlyDoneApplies() throws Exception {
        Host.press(InputConstants.KEY_O);
        // The click changes only the screen's working copy: the label flips to OFF while the live
        // config still has enabled true until Done is clicked.
        Host.click("HUD: ON");
        assertTrue(shows("HUD: OFF"));
        assertTrue(live().enabled);
        Host.click("Done");
        assertNull(Host.MC.screen);
        assertFalse(live().enabled);
        assertTrue(Files.readString(PikaPvPConfigIO.getConfigPath()).contains("\"enabled\": false"));
    }

    @Test
    void cancelAndEscapeLeaveTheLiveConfig() {
        PikaPvPConfig before = live();
        Host.press(InputConstants.KEY_O);
        Host.click("Compact: OFF");
        Host.click("Cancel");
        assertNull(Host.MC.screen);
        Host.press(InputConstants.KEY_O);
        Host.click("Compact: OFF");
        Host.MC.screen.keyPressed(InputConstants.KEY_ESCAPE, 0, 0);
        assertNull(Host.MC.screen);
        // assertSame shows that Cancel and Escape both leave the original live config object in
        // place, not merely an equal one.
        assertSame(before, live());
        assertFalse(live().compact);
    }

    @Test
    void pagesWrapAndResetKeepsThePage() {
        Host.press(InputConstants.KEY_O);
        // On the first page, "<" wraps around to the last page, Advanced; ">" then wraps back to
        // Basic, and the next ">" moves on to the Content page.
        Host.click("<");
        assertTrue(shows("Advanced"));
        Host.click(">");
        assertTrue(shows("Basic"));
        Host.click(">");
        Host.click("Weapon: ON");
        assertTrue(shows("Weapon: OFF"));
        // Reset restores the defaults (Weapon is back ON) but keeps the Content page open.
        Host.click("Reset");
        assertTrue(shows("Content") && shows("Weapon: ON"));
    }

    @Test
    void anchorCyclesAndOffsetsStepWithinLimits() {
        // Starting 5 below the 2000 limit means one large step to the right must be clamped.
        Host.configure(c -> c.offsetX = 1995);
        Host.press(InputConstants.KEY_O);
        Host.click("Anchor: CROSSHAIR");
        assertTrue(shows("Anchor: TOP_LEFT"));
        // The anchor cycles: eight clicks in all bring it back to CROSSHAIR.
        for (int i = 0; i < 7; i++) Host.click("Anchor");
        assertTrue(shows("Anchor: CROSSHAIR"));

        Host.click("Up");
        assertTrue(shows("Offset: 1995, -12"));
        // With sprint held, each step is larger: Down takes -12 to -2, a step of 10, and Right's
        // 1995 + 10 = 2005 is held at the 2000 limit.
        Host.MC.options.keySprint.setDown(true);
        Host.click("Right");
        Host.click("Down");
        Host.MC.options.keySprint.setDown(false);
        assertTrue(shows("Offset: 2000, -2"));

        GuiGraphics g = Host.screenFrame();
        GuiGraphics.Text offset = g.texts.stream().filter(t -> t.text().startsWith("Offset")).findFirst().orElseThrow();
        // Skipping the first fill, no other fill overlaps the Offset text's rows, so no control is
        // drawn over the label.
        assertTrue(g.fills.stream().skip(1).noneMatch(f -> f.y1() < offset.y() + Host.MC.font.lineHeight && offset.y() < f.y2()));
        Host.click(">");
        // The page after this one shows no Offset line.
        assertTrue(Host.lines(Host.screenFrame()).stream().noneMatch(s -> s.startsWith("Offset")));
    }

    @Test
    void sliderClickSetsItsField() {
        Host.press(InputConstants.KEY_O);
        // A click at the label's middle moves the slider from its default of 6 to 12; Done then
        // carries 12 into the live config.
        Host.click("Padding: 6");
        assertTrue(shows("Padding: 12"));
        Host.click("Done");
        assertEquals(12, live().padding);
    }
}
