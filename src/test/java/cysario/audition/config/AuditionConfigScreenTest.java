/*
 * Opens the settings screen with the V key, edits a toggle and a slider, and resizes the display
 * to check that the widget grid stays centred. It then presses Done and reads the saved
 * audition.json to confirm that both edits were written.
 */
package cysario.audition.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractSliderButton;
import net.minecraft.client.gui.components.AbstractWidget;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

class AuditionConfigScreenTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("audition.json");

    @AfterEach
    void clean() throws IOException {
        Files.deleteIfExists(file);
        AuditionConfig.setInstanceForTesting(null);
    }

    private static AbstractWidget widget(Minecraft minecraft, String label) {
        // Labels carry the current value, as in "Mobs: ON", so widgets are matched by label
        // prefix; the first match is taken, and a missing label fails the test.
        return minecraft.screen.widgets().stream()
                .filter(widget -> widget.getMessage().getString().startsWith(label)).findFirst().orElseThrow();
    }

    @Test
    void editsAreSavedAndTheGridStaysCentred() throws IOException {
        AuditionConfig.setInstanceForTesting(new AuditionConfig());
        Minecraft minecraft = new Minecraft();
        KeyMapping.click(GLFW.GLFW_KEY_V);
        minecraft.tick();
        assertInstanceOf(AuditionConfigScreen.class, minecraft.screen);

        // Toggles Mobs off, then moves the culling slider to 1.0, its top end, which the saved
        // file below shows as a culling distance of 128.
        widget(minecraft, "Mobs: ON").onClick();
        ((AbstractSliderButton) widget(minecraft, "Culling distance")).setValue(1.0);
        minecraft.resizeDisplay(1000, 600);
        List<AbstractWidget> widgets = minecraft.screen.widgets();
        int left = widgets.stream().mapToInt(AbstractWidget::getX).min().orElseThrow();
        int right = widgets.stream().mapToInt(w -> w.getX() + w.getWidth()).max().orElseThrow();
        int top = widgets.stream().mapToInt(AbstractWidget::getY).min().orElseThrow();
        int bottom = widgets.stream().mapToInt(w -> w.getY() + w.getHeight()).max().orElseThrow();
        // Equal gaps left and right, and above and below, mean the bounding box of all widgets is
        // centred in the 1000 by 600 display.
        assertEquals(1000 - right, left);
        assertEquals(600 - bottom, top);

        widget(minecraft, "Done").onClick();
        // Done both saves the config and closes the screen.
        assertNull(minecraft.screen);
        JsonObject saved = JsonParser.parseString(Files.readString(file)).getAsJsonObject();
        assertEquals(false, saved.getAsJsonObject("categoryToggles").get("MOBS").getAsBoolean());
        assertEquals(128.0, saved.getAsJsonObject("advanced").get("cullingDistance").getAsDouble());
    }
}
