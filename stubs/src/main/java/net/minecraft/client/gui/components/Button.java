package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** Stand-in for the game's button: a click runs its action. */
public class Button extends AbstractWidget {
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        super(0, 0, 150, 20, message);
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    @Override
    public void onClick() {
        onPress.onPress(this);
    }

    public interface OnPress {
        void onPress(Button button);
    }

    /**
     * Unlike the game's builder, this one has no size or position setters, so every button is
     * 150x20 at 0,0.
     */
    public record Builder(Component message, OnPress onPress) {
        public Button build() {
            return new Button(message, onPress);
        }
    }
}
