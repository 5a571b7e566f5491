/*
 * Registers a client key binding, V by default, when the mod initializes, and checks it at the end
 * of every client tick so that each press opens the settings screen. Also provides the shared
 * logger and a helper that builds identifiers in the mod's namespace.
 */
package cysario.audition;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.lwjgl.glfw.GLFW;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import cysario.audition.config.AuditionConfigScreen;

public class Audition implements ModInitializer {
    public static final String MOD_ID = "audition";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    private static final KeyMapping OPEN_SETTINGS_KEY = new KeyMapping(
            "key.audition.open_settings",
            GLFW.GLFW_KEY_V,
            KeyMapping.Category.MISC
    );

    @Override
    public void onInitialize() {
        LOGGER.info("Hello Fabric world!");
        KeyMappingHelper.registerKeyMapping(OPEN_SETTINGS_KEY);
        ClientTickEvents.END_CLIENT_TICK.register(Audition::openSettingsScreenIfKeyPressed);
    }

    private static void openSettingsScreenIfKeyPressed(Minecraft minecraft) {
        // Loops until every queued click is used up, so presses made between ticks are not carried
        // into later ticks. Each press opens a new screen with a null parent, so closing it
        // returns to no screen at all.
        while (OPEN_SETTINGS_KEY.consumeClick()) {
            minecraft.setScreenAndShow(new AuditionConfigScreen(null));
        }
    }

    public static Identifier id(String path) {
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}
