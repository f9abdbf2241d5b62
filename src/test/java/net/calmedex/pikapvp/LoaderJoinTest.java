/*
 * Checks how the mod hooks into Forge and Mixin. It checks that loading the mod registers a
 * settings-screen factory and a tick listener. It checks that mods.toml, the mixin JSON and the
 * mixin class point at one another and at Gui. It checks that every settings label is translated,
 * and that the two render handlers together draw the HUD once per frame.
 */
package net.calmedex.pikapvp;

import static org.junit.jupiter.api.Assertions.*;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class LoaderJoinTest {
    private static String resource(String name) throws Exception {
        try (var in = LoaderJoinTest.class.getResourceAsStream(name)) {
            assertNotNull(in, name);
            // ISO-8859-1 maps each byte to exactly one char, so the bytes of a binary class file
            // can be searched as a string.
            return new String(in.readAllBytes(), StandardCharsets.ISO_8859_1);
        }
    }

    private static String field(String toml, String key) {
        // Captures the quoted value after "key =", with any spaces around the equals sign.
        Matcher m = Pattern.compile(key + "\\s*=\\s*\"([^\"]*)\"").matcher(toml);
        assertTrue(m.find(), key);
        return m.group(1);
    }

    @Test
    void forgeConstructionRegistersSettingsScreenAndTickListener() {
        Host.newWorld();
        assertInstanceOf(PikaPvPConfigScreen.class, MinecraftForge.getConfigScreenFactory().apply(null));

        Host.MC.hitResult = new EntityHitResult(Host.addPlayer("Alex", 0, 5));
        // Before any tick nothing has been targeted, so no line starts with Alex. After one tick
        // the target appears with full health.
        assertEquals(List.of(), Host.lines(Host.frame()).stream().filter(l -> l.startsWith("Alex")).toList());
        Host.MC.tick();
        assertTrue(Host.lines(Host.frame()).get(0).startsWith("Alex  \u2764 20.0/20.0"));
    }

    @Test
    void resourcesJoinTheModToForgeAndMixin() throws Exception {
        String toml = resource("/META-INF/mods.toml");
        assertEquals(PikaPvPConstants.MOD_ID, field(toml, "modId"));
        JsonObject mixins;
        try (var in = getClass().getResourceAsStream("/" + field(toml, "config"))) {
            mixins = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // The mixin's full class name is the JSON's package plus its first client entry.
        String mixin = mixins.get("package").getAsString() + "." + mixins.getAsJsonArray("client").get(0).getAsString();
        String bytes = resource("/" + Class.forName(mixin).getName().replace('.', '/') + ".class");
        // These type descriptors appear in the class file only if it carries the @Mixin annotation
        // and refers to Gui.
        assertTrue(bytes.contains("Lorg/spongepowered/asm/mixin/Mixin;") && bytes.contains("Lnet/minecraft/client/gui/Gui;"));

        // Every label on the three settings pages, and the title, comes from the lang file.
        Host.newWorld();
        Host.MC.setScreen(MinecraftForge.getConfigScreenFactory().apply(null));
        List<String> labels = new ArrayList<>(List.of(Component.translatable("screen.pikapvp.title").getString()));
        for (int page = 0; page < 3; page++) {
            labels.addAll(Host.lines(Host.screenFrame()));
            Host.click(">");
        }
        // Any label containing "pikapvp" or "options." would be a raw translation key rather than
        // translated text.
        assertEquals(List.of(), labels.stream().filter(l -> l.contains("pikapvp") || l.contains("options.")).toList());
    }

    @Test
    void mixinDrawsTheHudOncePerFrame() {
        Host.newWorld();
        Host.MC.hitResult = new EntityHitResult(Host.addPlayer("Alex", 0, 5));
        Host.MC.tick();

        GuiGraphics withMainHud = new GuiGraphics();
        // Both handlers run on one graphics object, yet only one box (border plus background) and
        // one Alex line appear. The following frame also draws the HUD only once.
        Host.runHandler("pikapvp$renderMainHud", withMainHud);
        Host.runHandler("pikapvp$render", withMainHud);
        assertEquals(2, withMainHud.fills.size());
        assertEquals(1, Host.lines(withMainHud).stream().filter(l -> l.startsWith("Alex")).count());

        GuiGraphics next = Host.frame();
        assertEquals(2, next.fills.size());
        assertEquals(1, Host.lines(next).stream().filter(l -> l.startsWith("Alex")).count());
    }
}
