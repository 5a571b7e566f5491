package net.minecraft.client;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.sounds.SoundEngine;

/** Stand-in for the game client: a sound engine, a player, an open screen and the client tick. */
public class Minecraft {
    private static volatile Minecraft instance;

    public final SoundEngine soundEngine = new SoundEngine();
    public LocalPlayer player;
    public Screen screen;
    private int width = 854;
    private int height = 480;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** Closes the open screen and opens and inits the given one; null shows no screen. */
    public void setScreenAndShow(Screen screen) {
        this.screen = screen;
        if (screen != null) {
            screen.init(this, width, height);
        }
    }

    /** One client tick: the sound engine's tick, then the end-of-tick event. */
    public void tick() {
        soundEngine.tick(false);
        ClientTickEvents.END_CLIENT_TICK.fire(this);
    }

    public void resizeDisplay(int width, int height) {
        this.width = width;
        this.height = height;
        if (screen != null) {
            screen.resize(width, height);
        }
    }
}
