package net.minecraft.client.sounds;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * Stand-in for the game's sound engine, with no audio: a started sound stays in the playing map
 * for a fixed number of ticks, then the in-game tick drops it as finished.
 */
public class SoundEngine {
    /** How many ticks a started sound plays. */
    public static final int SOUND_TICKS = 20;

    private final Map<SoundInstance, ChannelAccess.ChannelHandle> instanceToChannel = new HashMap<>();
    private int tickCount;

    public PlayResult play(SoundInstance sound) {
        instanceToChannel.put(sound, new ChannelAccess.ChannelHandle(tickCount + SOUND_TICKS));
        return PlayResult.STARTED;
    }

    public void tick(boolean paused) {
        if (!paused) {
            tickInGameSound();
        }
    }

    private void tickInGameSound() {
        tickCount++;
        instanceToChannel.values().removeIf(handle -> handle.endTick <= tickCount);
    }

    public enum PlayResult {
        STARTED,
        NOT_STARTED
    }
}
