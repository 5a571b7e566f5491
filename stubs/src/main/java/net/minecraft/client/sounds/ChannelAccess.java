package net.minecraft.client.sounds;

/** Stand-in for the game's audio channels: a handle records when its sound ends. */
public class ChannelAccess {
    public static class ChannelHandle {
        final int endTick;

        ChannelHandle(int endTick) {
            this.endTick = endTick;
        }
    }
}
