/*
 * Lays out a two-column settings screen that edits the shared AuditionConfig object directly. Each
 * toggle and slider writes its field and calls save() on every change, so the change listeners
 * fire on each adjustment. Closing the screen saves once more and shows the parent screen again.
 * Sliders turn each stored value into a 0..1 position with ratio() and turn a position back into a
 * value with currentValue().
 */
package cysario.audition.config;

import java.util.function.DoubleConsumer;

import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.layouts.GridLayout;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

import cysario.audition.sound.SoundCategory;

public class AuditionConfigScreen extends Screen {
    private final Screen parent;
    private final AuditionConfig config;
    /**
     * Kept as a field so repositionElements can center the grid again after init has filled it.
     */
    private final GridLayout grid = new GridLayout().columnSpacing(8).rowSpacing(6);

    public AuditionConfigScreen(Screen parent) {
        super(Component.translatable("audition.config.title"));
        this.parent = parent;
        this.config = AuditionConfig.get();
    }

    @Override
    protected void init() {
        // Places widgets two to a row, left to right, in the order they are added.
        GridLayout.RowHelper rows = grid.createRowHelper(2);

        // Master enable toggle
        rows.addChild(CycleButton.onOffBuilder(config.masterEnabled)
                .create(Component.translatable("audition.config.master_enabled"),
                        (button, enabled) -> {
                            config.masterEnabled = enabled;
                            config.save();
                        }));

        // Aggressiveness slider
        rows.addChild(new AggressivenessSlider());

        // Per-category toggles
        for (SoundCategory category : SoundCategory.values()) {
            // The label key comes from the lowercased constant name, so a constant named FOO uses
            // audition.config.category.foo.
            rows.addChild(CycleButton.onOffBuilder(config.isCategoryEnabled(category))
                    .create(Component.translatable("audition.config.category." + category.name().toLowerCase()),
                            (button, enabled) -> {
                                config.categoryToggles.put(category, enabled);
                                config.save();
                            }));
        }

        // Advanced numeric sliders
        rows.addChild(new NumericSlider(
                Component.translatable("audition.config.max_concurrent_sounds"),
                1, 256, config.advanced.maxConcurrentSounds,
                value -> config.advanced.maxConcurrentSounds = (int) Math.round(value)));

        // Each slider's bounds are fixed at these call sites. ratio() rejects a range where min is
        // not below max, so changing a bound to min >= max stops the screen from opening.
        rows.addChild(new NumericSlider(
                Component.translatable("audition.config.culling_distance"),
                1, 128, config.advanced.cullingDistance,
                value -> config.advanced.cullingDistance = value));

        rows.addChild(new NumericSlider(
                Component.translatable("audition.config.always_audible_distance"),
                1, 64, config.advanced.alwaysAudibleDistance,
                value -> config.advanced.alwaysAudibleDistance = value));

        rows.addChild(new NumericSlider(
                Component.translatable("audition.config.distance_weight"),
                0, 4, config.advanced.distanceWeight,
                value -> config.advanced.distanceWeight = value));

        rows.addChild(new NumericSlider(
                Component.translatable("audition.config.category_weight"),
                0, 4, config.advanced.categoryWeight,
                value -> config.advanced.categoryWeight = value));

        // Done / back button
        rows.addChild(Button.builder(Component.translatable("gui.done"), button -> onClose())
                .build());

        // The grid must be arranged first so that its width and height are known before it is
        // centered. Only then are its widgets added, so that they render and receive input.
        this.grid.arrangeElements();
        this.grid.setX((this.width - this.grid.getWidth()) / 2);
        this.grid.setY((this.height - this.grid.getHeight()) / 2);
        this.grid.visitWidgets(widget -> addRenderableWidget(widget));
    }

    @Override
    protected void repositionElements() {
        // The grid's width is still zero before the first arrangement, so this skips centering on
        // a zero size. Setting the position before arranging moves the children along with the new
        // origin.
        if (this.grid.getWidth() > 0) {
            this.grid.setX((this.width - this.grid.getWidth()) / 2);
            this.grid.setY((this.height - this.grid.getHeight()) / 2);
            this.grid.arrangeElements();
        }
    }

    @Override
    public void onClose() {
        // Saves even when nothing changed. With the null parent that the key binding passes, this
        // closes the menu and returns to the game.
        config.save();
        minecraft.setScreenAndShow(parent);
    }

    /** 0.0 ~ 1.0 slider for the aggressiveness knob. */
    private final class AggressivenessSlider extends AbstractSliderButton {
        AggressivenessSlider() {
            // The x and y positions are zero because the grid places the widget later. The
            // starting position is the stored value itself, because aggressiveness already lies in
            // 0..1.
            super(0, 0, 200, 20, Component.empty(), config.aggressiveness);
            updateMessage();
        }

        @Override
        protected void updateMessage() {
            // Shows the stored value to two decimal places, so 0.5 reads as 0.50.
            setMessage(Component.translatable("audition.config.aggressiveness",
                    String.format("%.2f", config.aggressiveness)));
        }

        @Override
        protected void applyValue() {
            // Copies the slider position straight into the config. Because save runs here, each
            // drag step writes the file again.
            config.aggressiveness = this.value;
            config.save();
        }
    }

    /** Generic numeric slider used for everything except the 0~1 aggressiveness knob. */
    private final class NumericSlider extends AbstractSliderButton {
        private final Component label;
        private final double min;
        private final double max;
        private final DoubleConsumer setter;

        NumericSlider(Component label, double min, double max, double current, DoubleConsumer setter) {
            // ratio is static because it has to run inside the super call, before the fields
            // exist. For example, a culling distance of 32 on the range 1..128 gives (32-1)/127,
            // about 0.244.
            super(0, 0, 200, 20, Component.empty(), ratio(current, min, max));
            this.label = label;
            this.min = min;
            this.max = max;
            this.setter = setter;
            updateMessage();
        }

        private static double ratio(double current, double min, double max) {
            // An empty or inverted range would produce a NaN/infinite slider position.
            if (min >= max) {
                throw new IllegalArgumentException(
                        "min must be < max (min=" + min + ", max=" + max + ")");
            }
            return (current - min) / (max - min);
        }

        private double currentValue() {
            // This is the inverse of ratio. A position of 0.5 on the range 0..4 gives 2.0.
            return min + this.value * (max - min);
        }

        @Override
        protected void updateMessage() {
            // The label is flattened to plain text so that the formatted value can be appended to
            // it.
            setMessage(Component.literal(label.getString() + ": "
                    + String.format("%.2f", currentValue())));
        }

        @Override
        protected void applyValue() {
            // For max concurrent sounds the setter rounds the value, so a position of 0.5 on
            // 1..256 gives 128.5, and Math.round turns that into 129.
            setter.accept(currentValue());
            config.save();
        }
    }
}
