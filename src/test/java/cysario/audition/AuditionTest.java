package cysario.audition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.Test;
import org.lwjgl.glfw.GLFW;

import cysario.audition.config.AuditionConfigScreen;

class AuditionTest {
    @Test
    void idIsInTheModNamespace() {
        assertEquals("audition:x", Audition.id("x").toString());
    }

    @Test
    void vKeyOpensTheSettingsScreenAtTheEndOfTheTick() {
        Minecraft minecraft = new Minecraft();
        minecraft.tick();
        assertNull(minecraft.screen, "no press, no screen");

        // A press only adds a click to the registered mapping; nothing opens until the next tick
        // fires the end-of-tick event.
        KeyMapping.click(GLFW.GLFW_KEY_V);
        minecraft.tick();
        assertInstanceOf(AuditionConfigScreen.class, minecraft.screen);

        // Opened with no parent, so closing it leaves no screen.
        minecraft.screen.onClose();
        assertNull(minecraft.screen);
    }
}
