package cysario.audition.sound;

/** Logical sound category used for per-category enable toggles and batching. */
public enum SoundCategory {
    /**
     * VirtualizationQueue.categoryWeight switches over every constant, so any new constant needs a
     * weight there.
     */
    AMBIENT,
    MOBS,
    BLOCKS,
    MUSIC,
    WEATHER,
    PLAYERS,
    UI
}
