package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's on/off cycle button: a click flips its value and tells its listener. */
public class CycleButton extends AbstractWidget {
    /**
     * Holds only a boolean, unlike the game's generic CycleButton, which can cycle through any
     * list of values.
     */
    private final Component label;
    private final OnValueChange onValueChange;
    private boolean value;

    private CycleButton(Component label, boolean value, OnValueChange onValueChange) {
        super(0, 0, 150, 20, label);
        this.label = label;
        this.value = value;
        this.onValueChange = onValueChange;
        showValue();
    }

    public static Builder onOffBuilder(boolean initialValue) {
        return new Builder(initialValue);
    }

    @Override
    public void onClick() {
        value = !value;
        showValue();
        onValueChange.onValueChange(this, value);
    }

    private void showValue() {
        setMessage(Component.translatable("options.generic_value", label,
                Component.translatable(value ? "options.on" : "options.off")));
    }

    public interface OnValueChange {
        void onValueChange(CycleButton button, boolean value);
    }

    public record Builder(boolean initialValue) {
        public CycleButton create(Component label, OnValueChange onValueChange) {
            return new CycleButton(label, initialValue, onValueChange);
        }
    }
}
