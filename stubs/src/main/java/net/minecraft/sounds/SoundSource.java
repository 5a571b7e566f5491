package net.minecraft.sounds;

/** Stand-in for the game's sound sources (the volume sliders a sound belongs to). */
public enum SoundSource {
    MASTER, MUSIC, RECORDS, WEATHER, BLOCKS, HOSTILE, NEUTRAL, PLAYERS, AMBIENT, VOICE, UI
}
