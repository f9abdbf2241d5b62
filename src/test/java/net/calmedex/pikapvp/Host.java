package net.calmedex.pikapvp;

import java.lang.reflect.Method;
import java.util.List;

import com.mojang.blaze3d.platform.InputConstants;
import net.calmedex.pikapvp.mixin.InGameHudMixin;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.scores.DisplaySlot;
import net.minecraft.world.scores.Objective;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/** The loader's and the game's part, played through the stand-in, for the example and the tests. */
final class Host {
    private Host() {}

    static final Minecraft MC = Minecraft.getInstance();
    static final Holder<MobEffect> SPEED = effect("speed");
    static final Holder<MobEffect> STRENGTH = effect("strength");
    private static final Gui GUI = new Gui();
    // Mixin weaves the handlers into Gui; here they run on an instance of the mixin class itself.
    private static final InGameHudMixin WOVEN = new InGameHudMixin() {};

    static {
        // Constructing the mod registers its tick listener and config screen; this runs once,
        // after MC and the effects above exist.
        new PikaPvPForge();
    }

    /**
     * The translation key makes the HUD name these effects, as in "Speed II".
     */
    private static Holder<MobEffect> effect(String name) {
        return BuiltInRegistries.MOB_EFFECT.register(ResourceLocation.fromNamespaceAndPath("minecraft", name),
                new MobEffect("effect.minecraft." + name));
    }

    /** A new world with only the local player, at the origin looking along +z, and the settings at their defaults. */
    static LocalPlayer newWorld() {
        // Player and level are cleared before the tick so the mod drops the last test's target;
        // only then is the new world built.
        MC.player = null;
        MC.level = null;
        MC.hitResult = null;
        MC.screen = null;
        // Defaults are applied after that tick.
        MC.tick(); // with no player the mod forgets its last target
        PikaPvPClientCore.applyConfig(PikaPvPConfig.defaults());
        MC.level = new ClientLevel();
        MC.player = new LocalPlayer("Steve");
        // The local player is in the level's list too; the mod must skip it when choosing a
        // target.
        MC.level.players().add(MC.player);
        return MC.player;
    }

    static Player addPlayer(String name, double x, double z) {
        Player p = new Player(name);
        p.setPos(x, 0, z);
        MC.level.players().add(p);
        return p;
    }

    /**
     * A player with 5 of 20 health and 4 absorption, a worn diamond sword, a totem in the offhand, a
     * diamond helmet, changed attributes, two effects, 42 ms ping and a below-name score of 7.
     */
    static Player addGearedPlayer(String name, double x, double z) {
        Player p = addPlayer(name, x, z);
        p.setHealth(5);
        p.setAbsorptionAmount(4);
        // Maximum durability 1561 with 400 damage leaves the "1161/1561" the HUD shows.
        ItemStack sword = new ItemStack(new Item("item.minecraft.diamond_sword", 1561));
        sword.setDamageValue(400);
        p.setItemSlot(EquipmentSlot.MAINHAND, sword);
        p.setItemSlot(EquipmentSlot.OFFHAND, new ItemStack(Items.TOTEM_OF_UNDYING));
        p.setItemSlot(EquipmentSlot.HEAD, new ItemStack(new Item("item.minecraft.diamond_helmet", 363)));
        p.getAttribute(Attributes.ATTACK_DAMAGE).setValue(8);
        // Attack speed 2 shows as "CD: 0.50s" (1 / 2); movement speed 0.13 shows as "Move: x1.30".
        p.getAttribute(Attributes.ATTACK_SPEED).setValue(2);
        p.getAttribute(Attributes.MOVEMENT_SPEED).setValue(0.13);
        p.getAttribute(Attributes.ARMOR).setValue(3);
        p.getAttribute(Attributes.ARMOR_TOUGHNESS).setValue(2);
        p.getAttribute(Attributes.KNOCKBACK_RESISTANCE).setValue(0.1);
        // 1250 ticks at 20 per second is 62.5 s, shown "1:02"; amplifier 1 shows as "II". 300
        // ticks is "0:15".
        p.addEffect(new MobEffectInstance(SPEED, 1250, 1));
        p.addEffect(new MobEffectInstance(STRENGTH, 300, 0));
        // Ping is looked up by UUID, so without this entry the Ping part is left out.
        MC.getConnection().putPlayerInfo(p.getUUID(), new PlayerInfo(42));
        Objective hearts = new Objective("hearts");
        MC.level.getScoreboard().setDisplayObjective(DisplaySlot.BELOW_NAME, hearts);
        MC.level.getScoreboard().setPlayerScore(name, hearts, 7);
        return p;
    }

    /** Turns the local player's view to the other's eyes, as the mouse would. */
    static void lookAt(Entity target) {
        Vec3 d = target.getEyePosition(1f).subtract(MC.player.getEyePosition(1f));
        // Yaw 0 faces +z; a target at +x gives -90. Pitch turns negative when the target is
        // higher.
        MC.player.setYRot((float) Math.toDegrees(Math.atan2(-d.x, d.z)));
        MC.player.setXRot((float) Math.toDegrees(-Math.atan2(d.y, Math.hypot(d.x, d.z))));
    }

    static void ticks(int n) {
        for (int i = 0; i < n; i++) MC.tick();
    }

    /** Holds the key down for one tick and lets it go the next. */
    static void press(int key) {
        long window = MC.getWindow().getWindow();
        InputConstants.setKeyDown(window, key, true);
        MC.tick();
        InputConstants.setKeyDown(window, key, false);
        MC.tick();
    }

    /** One HUD frame: Gui.render, then the mixin's handler at its tail. */
    static GuiGraphics frame() {
        GuiGraphics g = new GuiGraphics();
        GUI.render(g, DeltaTracker.ONE);
        runHandler("pikapvp$render", g);
        return g;
    }

    static void runHandler(String name, GuiGraphics g) {
        try {
            // Found by name and the injection signature, so renaming the handler or changing its
            // parameters makes every frame throw IllegalStateException.
            Method m = InGameHudMixin.class.getDeclaredMethod(name, GuiGraphics.class, DeltaTracker.class, CallbackInfo.class);
            m.setAccessible(true);
            // The CallbackInfo is made not cancellable.
            m.invoke(WOVEN, g, DeltaTracker.ONE, new CallbackInfo(name, false));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws the open screen. */
    static GuiGraphics screenFrame() {
        GuiGraphics g = new GuiGraphics();
        // Mouse at 0,0 and partial tick 0.
        MC.screen.render(g, 0, 0, 0f);
        return g;
    }

    /** Clicks the open screen at the middle of the first label starting with the given text. */
    static void click(String label) {
        // The first label starting with the text wins, so "Anchor" hits the anchor button whatever
        // its value; a missing label fails the test.
        GuiGraphics.Text t = screenFrame().texts.stream().filter(x -> x.text().startsWith(label)).findFirst()
                .orElseThrow(() -> new AssertionError("no label " + label + " on screen"));
        MC.screen.mouseClicked(t.x() + MC.font.width(t.text()) / 2, t.y() + 1, 0);
    }

    /** Applies defaults changed as given, as the settings screen's Done would. */
    static void configure(java.util.function.Consumer<PikaPvPConfig> change) {
        // Each call starts again from defaults, so earlier configure calls never carry over.
        PikaPvPConfig cfg = PikaPvPConfig.defaults();
        change.accept(cfg);
        PikaPvPClientCore.applyConfig(cfg);
    }

    static List<String> lines(GuiGraphics g) {
        return g.texts.stream().map(GuiGraphics.Text::text).toList();
    }
}
