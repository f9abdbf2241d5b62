/*
 * Settings screen that edits a private copy of the live configuration across three pages and hands
 * it on only when Done is pressed. Every widget reads and writes that copy through small getter
 * and setter lambdas, so button labels follow the copy. Changing page or resetting builds a new
 * screen instance holding the same or a fresh copy, and that rebuilds every widget from the copy's
 * values. Cancel and Escape return to the parent screen and drop the copy. Done sanitizes the copy
 * and passes it to PikaPvPClientCore.applyConfig.
 */
package net.calmedex.pikapvp;

import java.util.Locale;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

public final class PikaPvPConfigScreen extends Screen {

    private final Screen parent;
    /**
     * The same object is passed by reference to the screens that openPage builds, so edits made on
     * one page survive switching pages. Reset replaces it wholesale.
     */
    private PikaPvPConfig work;
    /**
     * Page 0 is basic, 1 is content and 2 is advanced. openPage keeps the value within 0..2.
     */
    private final int page;

    // Offsets move range
    private static final int OFFSET_MIN = -2000;
    /**
     * These are the same bounds that sanitize applies to offsetX and offsetY.
     */
    private static final int OFFSET_MAX = 2000;

    public PikaPvPConfigScreen(Screen parent) {
        // Working on a copy keeps edits away from the live configuration until Done.
        this(parent, copyOf(PikaPvPClientCore.getConfigSafe()), 0);
    }

    private PikaPvPConfigScreen(Screen parent, PikaPvPConfig work, int page) {
        super(Component.translatable("screen.pikapvp.title"));
        this.parent = parent;
        // A null copy falls back to defaults, so the widget lambdas never dereference null.
        this.work = (work == null) ? PikaPvPConfig.defaults() : work;
        this.page = page;
    }

    @Override
    protected void init() {
        final int cx = this.width / 2;
        // Content rows start below the navigation row at y 20, and each row steps down 22 pixels.
        int y = 38;
        final int row = 22;

        // Page 2 and any unexpected number fall through to the advanced label.
        final String pageKey = switch (page) {
            default -> "screen.pikapvp.page.advanced";
            case 0 -> "screen.pikapvp.page.basic";
            case 1 -> "screen.pikapvp.page.content";
        };

        // Page nav
        this.addRenderableWidget(Button.builder(Component.literal("<"), b -> openPage(page - 1))
                .bounds(cx - 155, 20, 20, 20).build());

        // This disabled button serves only as a centered page title between the two arrows.
        Button pageBtn = Button.builder(Component.translatable(pageKey), b -> {})
                .bounds(cx - 132, 20, 264, 20).build();
        pageBtn.active = false;
        this.addRenderableWidget(pageBtn);

        this.addRenderableWidget(Button.builder(Component.literal(">"), b -> openPage(page + 1))
                .bounds(cx + 135, 20, 20, 20).build());

        // --- Page 0 ---
        if (page == 0) {
            this.addRenderableWidget(toggleButton(cx - 155, y, 150, 20, "opt.pikapvp.enabled",
                    () -> work.enabled, v -> work.enabled = v));
            this.addRenderableWidget(toggleButton(cx + 5, y, 150, 20, "opt.pikapvp.alwaysShow",
                    () -> work.alwaysShow, v -> work.alwaysShow = v));
            y += row;

            // Cycles through Anchor in declaration order, wrapping back to the first, and relabels
            // itself in place without rebuilding the screen.
            final Button anchorBtn = Button.builder(anchorMsg(), b -> {
                work.anchor = nextAnchor(work.anchor);
                b.setMessage(anchorMsg());
            }).bounds(cx - 155, y, 150, 20).build();
            this.addRenderableWidget(anchorBtn);

            this.addRenderableWidget(toggleButton(cx + 5, y, 150, 20, "opt.pikapvp.clampToScreen",
                    () -> work.clampToScreen, v -> work.clampToScreen = v));
            y += row;

            // Each click moves by 2 pixels, or 10 while the sprint key is held. Left and up
            // subtract, so offsetX 12 becomes 10, or 2 with sprint held.
            this.addRenderableWidget(Button.builder(Component.translatable("opt.pikapvp.move.left"),
                    b -> work.offsetX = clampOffset(work.offsetX - step()))
                    .bounds(cx - 155, y, 72, 20).build());
            this.addRenderableWidget(Button.builder(Component.translatable("opt.pikapvp.move.right"),
                    b -> work.offsetX = clampOffset(work.offsetX + step()))
                    .bounds(cx - 77, y, 72, 20).build());
            this.addRenderableWidget(Button.builder(Component.translatable("opt.pikapvp.move.up"),
                    b -> work.offsetY = clampOffset(work.offsetY - step()))
                    .bounds(cx + 5, y, 72, 20).build());
            this.addRenderableWidget(Button.builder(Component.translatable("opt.pikapvp.move.down"),
                    b -> work.offsetY = clampOffset(work.offsetY + step()))
                    .bounds(cx + 83, y, 72, 20).build());
            y += row;

            // Opacity sliders (0..1)
            this.addRenderableWidget(new FloatSlider(cx - 155, y, 310, 20, Component.translatable("opt.pikapvp.bgOpacity"),
                    0f, 1f, () -> work.bgOpacityMul, v -> work.bgOpacityMul = v));
            y += row;

            this.addRenderableWidget(new FloatSlider(cx - 155, y, 310, 20, Component.translatable("opt.pikapvp.borderOpacity"),
                    0f, 1f, () -> work.borderOpacityMul, v -> work.borderOpacityMul = v));
            y += row;

            this.addRenderableWidget(new FloatSlider(cx - 155, y, 310, 20, Component.translatable("opt.pikapvp.textOpacity"),
                    0f, 1f, () -> work.textOpacityMul, v -> work.textOpacityMul = v));
            y += row;

            // These slider ranges are narrower than sanitize's limits (padding 24 vs 64, margin 32
            // vs 64). A larger stored value shows at the slider's end and is written back only
            // once the slider is moved.
            this.addRenderableWidget(new IntSlider(cx - 155, y, 150, 20, Component.translatable("opt.pikapvp.padding"),
                    0, 24, () -> work.padding, v -> work.padding = v));
            this.addRenderableWidget(new IntSlider(cx + 5, y, 150, 20, Component.translatable("opt.pikapvp.margin"),
                    0, 32, () -> work.margin, v -> work.margin = v));
            y += row;

            this.addRenderableWidget(toggleButton(cx - 155, y, 150, 20, "opt.pikapvp.compact",
                    () -> work.compact, v -> work.compact = v));
        }

        // --- Page 1 ---
        if (page == 1) {
            this.addRenderableWidget(toggleButton(cx - 155, y, 150, 20, "opt.pikapvp.showWeapon",
                    () -> work.showWeapon, v -> work.showWeapon = v));
            this.addRenderableWidget(toggleButton(cx + 5, y, 150, 20, "opt.pikapvp.showDistance",
                    () -> work.showDistance, v -> work.showDistance = v));
            y += row;

            this.addRenderableWidget(toggleButton(cx - 155, y, 150, 20, "opt.pikapvp.showPing",
                    () -> work.showPing, v -> work.showPing = v));
            this.addRenderableWidget(toggleButton(cx + 5, y, 150, 20, "opt.pikapvp.showLOS",
                    () -> work.showLOS, v -> work.showLOS = v));
            y += row;

            this.addRenderableWidget(toggleButton(cx - 155, y, 150, 20, "opt.pikapvp.showMove",
                    () -> work.showMove, v -> work.showMove = v));
            this.addRenderableWidget(toggleButton(cx + 5, y, 150, 20, "opt.pikapvp.showDefense",
                    () -> work.showDefense, v -> work.showDefense = v));
            y += row;

            this.addRenderableWidget(toggleButton(cx - 155, y, 150, 20, "opt.pikapvp.showOffhand",
                    () -> work.showOffhand, v -> work.showOffhand = v));
            this.addRenderableWidget(toggleButton(cx + 5, y, 150, 20, "opt.pikapvp.showArmor",
                    () -> work.showArmor, v -> work.showArmor = v));
            y += row;

            this.addRenderableWidget(toggleButton(cx - 155, y, 150, 20, "opt.pikapvp.showEffects",
                    () -> work.showEffects, v -> work.showEffects = v));
            // Caps maxEffects at 16, although sanitize allows up to 64.
            this.addRenderableWidget(new IntSlider(cx + 5, y, 150, 20, Component.translatable("opt.pikapvp.maxEffects"),
                    0, 16, () -> work.maxEffects, v -> work.maxEffects = v));
        }

        // --- Page 2 ---
        if (page == 2) {
            // Caps staleTicks at 200, while sanitize allows up to 600.
            this.addRenderableWidget(new IntSlider(cx - 155, y, 150, 20, Component.translatable("opt.pikapvp.staleTicks"),
                    1, 200, () -> work.staleTicks, v -> work.staleTicks = v));
            this.addRenderableWidget(new IntSlider(cx + 5, y, 150, 20, Component.translatable("opt.pikapvp.stickyTicks"),
                    0, 200, () -> work.stickyTicks, v -> work.stickyTicks = v));
            y += row;

            this.addRenderableWidget(new DoubleSlider(cx - 155, y, 150, 20, Component.translatable("opt.pikapvp.targetMaxDist"),
                    2.0, 256.0, () -> work.targetMaxDist, v -> work.targetMaxDist = v));
            this.addRenderableWidget(new DoubleSlider(cx + 5, y, 150, 20, Component.translatable("opt.pikapvp.targetMaxPerp"),
                    0.05, 5.0, () -> work.targetMaxPerp, v -> work.targetMaxPerp = v));
            y += row;

            this.addRenderableWidget(new IntSlider(cx - 155, y, 310, 20, Component.translatable("opt.pikapvp.lineSpacing"),
                    0, 8, () -> work.lineSpacing, v -> work.lineSpacing = v));
        }

        // Bottom buttons
        final int by = this.height - 28;

        // Defaults replace only the copy. The screen is rebuilt on the same page so every widget
        // shows them, and nothing is applied until Done.
        this.addRenderableWidget(Button.builder(Component.translatable("opt.pikapvp.reset"), b -> {
            PikaPvPConfig fresh = PikaPvPConfig.defaults();
            fresh.sanitize();
            work = fresh;

            Minecraft c = Minecraft.getInstance();
            if (c != null) c.setScreen(new PikaPvPConfigScreen(parent, work, page));
        }).bounds(cx - 155, by, 100, 20).build());

        // Leaves without applying anything; the copy is discarded along with this screen.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.cancel"), b -> closeToParent())
                .bounds(cx - 50, by, 100, 20).build());

        // Sanitizes once more before handing the copy on, so every field is within sanitize's
        // limits whatever the widgets wrote.
        this.addRenderableWidget(Button.builder(Component.translatable("gui.done"), b -> {
            work.sanitize();
            PikaPvPClientCore.applyConfig(work);
            closeToParent();
        }).bounds(cx + 55, by, 100, 20).build());
    }

    @Override
    public void onClose() {
        // Escape ends up here, so it behaves like Cancel and drops any unapplied edits.
        closeToParent();
    }

    private void openPage(int newPage) {
        // Wraps in both directions: from page 0 the left arrow gives -1, which becomes 2, and from
        // page 2 the right arrow gives 3, which becomes 0.
        int p = Mth.positiveModulo(newPage, 3);
        Minecraft c = Minecraft.getInstance();
        if (c != null) c.setScreen(new PikaPvPConfigScreen(parent, work, p));
    }

    private void closeToParent() {
        Minecraft c = Minecraft.getInstance();
        if (c != null) c.setScreen(parent);
    }

    private int step() {
        Minecraft c = Minecraft.getInstance();
        // Reads the sprint key at click time, so holding it while clicking gives the larger step.
        return (c != null && c.options != null && c.options.keySprint.isDown()) ? 10 : 2;
    }

    private static int clampOffset(int v) {
        return Mth.clamp(v, OFFSET_MIN, OFFSET_MAX);
    }

    private Component anchorMsg() {
        // A null anchor is shown as CROSSHAIR, which matches what sanitize would set.
        String name = (work.anchor == null) ? PikaPvPConfig.Anchor.CROSSHAIR.name() : work.anchor.name();
        return Component.translatable("opt.pikapvp.anchor").copy().append(Component.literal(": " + name));
    }

    private static PikaPvPConfig.Anchor nextAnchor(PikaPvPConfig.Anchor a) {
        PikaPvPConfig.Anchor[] vals = PikaPvPConfig.Anchor.values();
        // null restarts at the first constant, and the last constant wraps to index 0.
        if (a == null) return vals[0];
        int i = a.ordinal() + 1;
        if (i >= vals.length) i = 0;
        return vals[i];
    }

    /**
     * Each click reads the current value rather than the init snapshot and labels the button with
     * the new value, so the field and the label cannot drift apart.
     */
    private Button toggleButton(int x, int y, int w, int h, String key, BoolGetter get, BoolSetter set) {
        final boolean init = get.get();
        return Button.builder(toggleMsg(key, init), btn -> {
            boolean nv = !get.get();
            set.set(nv);
            btn.setMessage(toggleMsg(key, nv));
        }).bounds(x, y, w, h).build();
    }

    private static Component toggleMsg(String key, boolean value) {
        Component onOff = Component.translatable(value ? "options.on" : "options.off");
        // The label is the translated key, a colon, then the game's own on/off text.
        return Component.translatable(key).copy().append(Component.literal(": ")).append(onOff);
    }

    @Override
    public void render(GuiGraphics ctx, int mouseX, int mouseY, float delta) {
        // Dims the whole screen with semi-transparent black, alpha 0xAA, before the widgets are
        // drawn on top of it.
        ctx.fill(0, 0, this.width, this.height, 0xAA000000);
        super.render(ctx, mouseX, mouseY, delta);

        final int cx = this.width / 2;

        // Only the basic page edits the offsets; the text sits above the page buttons, clear of the widgets.
        if (page == 0) ctx.drawCenteredString(this.font,
                Component.translatable("opt.pikapvp.offset", work.offsetX, work.offsetY),
                cx, 6, 0xFFFFFFFF);
    }

    /**
     * Primitive getter and setter pairs let widgets bind directly to the copy's fields without
     * boxing.
     */
    @FunctionalInterface
    private interface BoolGetter { boolean get(); }
    @FunctionalInterface
    private interface BoolSetter { void set(boolean v); }

    @FunctionalInterface
    private interface IntGetter { int get(); }
    @FunctionalInterface
    private interface IntSetter { void set(int v); }

    @FunctionalInterface
    private interface DoubleGetter { double get(); }
    @FunctionalInterface
    private interface DoubleSetter { void set(double v); }

    @FunctionalInterface
    private interface FloatGetter { float get(); }
    @FunctionalInterface
    private interface FloatSetter { void set(float v); }

    /**
     * Maps its int range linearly onto the slider's 0..1 value; max must be greater than min.
     */
    private static final class IntSlider extends AbstractSliderButton {
        private final Component label;
        private final int min;
        private final int max;
        private final IntGetter get;
        private final IntSetter set;

        IntSlider(int x, int y, int w, int h, Component label, int min, int max, IntGetter get, IntSetter set) {
            super(x, y, w, h, Component.empty(), 0.0);
            this.label = label;
            this.min = min;
            this.max = max;
            this.get = get;
            this.set = set;

            // Clamps only for the displayed position; the field itself is left unchanged here.
            int v = Mth.clamp(get.get(), min, max);
            // For example, padding 6 on 0..24 gives 6 / 24 = 0.25.
            this.value = (double) (v - min) / (max - min);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Rounds to the nearest whole step: a slider value of 0.26 on 0..24 gives 6.24, shown
            // as 6.
            int v = Mth.clamp(min + (int) Math.round(value * (max - min)), min, max);
            this.setMessage(Component.literal(label.getString() + ": " + v));
        }

        @Override
        protected void applyValue() {
            // Writes the same rounded value that the label shows.
            int v = Mth.clamp(min + (int) Math.round(value * (max - min)), min, max);
            set.set(v);
        }
    }

    /**
     * Uses the same mapping for doubles, without rounding. For example, targetMaxDist 64 on 2..256
     * sits at 62 / 254, about 0.244.
     */
    private static final class DoubleSlider extends AbstractSliderButton {
        private final Component label;
        private final double min;
        private final double max;
        private final DoubleGetter get;
        private final DoubleSetter set;

        DoubleSlider(int x, int y, int w, int h, Component label, double min, double max, DoubleGetter get, DoubleSetter set) {
            super(x, y, w, h, Component.empty(), 0.0);
            this.label = label;
            this.min = min;
            this.max = max;
            this.get = get;
            this.set = set;

            double v = Mth.clamp(get.get(), min, max);
            this.value = (v - min) / (max - min);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            double v = Mth.clamp(min + value * (max - min), min, max);
            // Locale.ROOT keeps a dot as the decimal separator in every game language.
            this.setMessage(Component.literal(label.getString() + ": " + String.format(Locale.ROOT, "%.2f", v)));
        }

        @Override
        protected void applyValue() {
            double v = Mth.clamp(min + value * (max - min), min, max);
            set.set(v);
        }
    }

    /**
     * The float variant is used for the three opacity multipliers on 0..1, where the slider value
     * and the field value coincide.
     */
    private static final class FloatSlider extends AbstractSliderButton {
        private final Component label;
        private final float min;
        private final float max;
        private final FloatGetter get;
        private final FloatSetter set;

        FloatSlider(int x, int y, int w, int h, Component label, float min, float max, FloatGetter get, FloatSetter set) {
            super(x, y, w, h, Component.empty(), 0.0);
            this.label = label;
            this.min = min;
            this.max = max;
            this.get = get;
            this.set = set;

            float v = Mth.clamp(get.get(), min, max);
            this.value = (v - min) / (max - min);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // The double slider value is cast to float before it is clamped against the float
            // bounds.
            float v = Mth.clamp(min + (float) (value * (max - min)), min, max);
            this.setMessage(Component.literal(label.getString() + ": " + String.format(Locale.ROOT, "%.2f", v)));
        }

        @Override
        protected void applyValue() {
            float v = Mth.clamp(min + (float) (value * (max - min)), min, max);
            set.set(v);
        }
    }

    /**
     * Copies field by field. A field added to PikaPvPConfig but not listed here starts at its
     * default in the copy, and Done would pass that default on.
     */
    private static PikaPvPConfig copyOf(PikaPvPConfig s) {
        if (s == null) return PikaPvPConfig.defaults();
        PikaPvPConfig c = new PikaPvPConfig();

        c.configVersion = s.configVersion;

        c.enabled = s.enabled;
        c.alwaysShow = s.alwaysShow;
        c.staleTicks = s.staleTicks;
        c.targetMaxDist = s.targetMaxDist;
        c.targetMaxPerp = s.targetMaxPerp;
        c.stickyTicks = s.stickyTicks;

        c.anchor = s.anchor;
        c.offsetX = s.offsetX;
        c.offsetY = s.offsetY;
        c.clampToScreen = s.clampToScreen;
        c.margin = s.margin;

        c.bgOpacityMul = s.bgOpacityMul;
        c.borderOpacityMul = s.borderOpacityMul;
        c.textOpacityMul = s.textOpacityMul;
        c.scale = s.scale;
        c.padding = s.padding;
        c.lineSpacing = s.lineSpacing;

        c.showWeapon = s.showWeapon;
        c.showDistance = s.showDistance;
        c.showPing = s.showPing;
        c.showLOS = s.showLOS;
        c.showMove = s.showMove;
        c.showDefense = s.showDefense;
        c.showOffhand = s.showOffhand;
        c.showArmor = s.showArmor;
        c.showEffects = s.showEffects;
        c.maxEffects = s.maxEffects;
        c.compact = s.compact;

        // Sanitizing the copy also repairs a null anchor and out-of-range values coming from the
        // source.
        c.sanitize();
        return c;
    }
}
