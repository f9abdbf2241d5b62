package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;

/** Stand-in for Minecraft's slider: a click sets the value (0..1) from where along the slider it lands. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    public AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    @Override
    public void onClick(double mouseX, double mouseY) {
        // No 4-pixel end inset, unlike Minecraft.
        value = Mth.clamp((mouseX - x) / width, 0.0, 1.0);
        applyValue();
        updateMessage();
    }
}
