package cysario.audition.sound;

import net.minecraft.client.resources.sounds.SoundInstance;

/**
 * A transient sound-processing request:
 * request -> world-state read -> priority/eviction decision -> audible or discarded playback.
 *
 * <p>Wraps the concrete {@link SoundInstance}; world-state data is read via the pluggable
 * {@link WorldStateProvider} rather than directly from Minecraft.
 */
public final class SoundRequest {

    private final SoundInstance instance;
    /**
     * Fixed at construction. A critical request is allowed even in a disabled category or beyond
     * cullingDistance, and it never occupies a batch key.
     */
    private final boolean critical;

    public SoundRequest(SoundInstance instance, boolean critical) {
        this.instance = instance;
        this.critical = critical;
    }

    /** The concrete vanilla sound instance being processed. */
    public SoundInstance instance() {
        return this.instance;
    }

    /**
     * Whether this request must never be dropped/deprioritized. Callers supply this flag; the
     * queue always allows critical requests once virtualization is enabled.
     */
    public boolean isCritical() {
        return this.critical;
    }
}
