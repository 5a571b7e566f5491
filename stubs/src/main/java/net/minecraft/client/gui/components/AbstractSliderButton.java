package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's slider: a position from 0 to 1 that subclasses turn into a setting. */
public abstract class AbstractSliderButton extends AbstractWidget {
    protected double value;

    protected AbstractSliderButton(int x, int y, int width, int height, Component message, double value) {
        super(x, y, width, height, message);
        this.value = value;
    }

    protected abstract void updateMessage();

    protected abstract void applyValue();

    /** Host: the slider dragged to a position, kept within 0 to 1. */
    public void setValue(double position) {
        this.value = Math.max(0.0, Math.min(1.0, position));
        applyValue();
        updateMessage();
    }
}
