package cysario.audition.sound;

/**
 * Registry holding the single shared {@link VirtualizationQueue} instance wired to the
 * client-world {@link ClientWorldStateProvider}, along with the
 * {@link ResidentPopulationSampler} that supplies the queue's active-sound population.
 *
 * <p>Callers reference this registry rather than constructing their own queue, so the
 * population figure recorded by the sampler is the exact one read by the queue's eviction
 * threshold.
 */
public final class AuditionSoundSystem {

    private static final WorldStateProvider WORLD_STATE = new ClientWorldStateProvider();
    /**
     * Declared after WORLD_STATE and before SAMPLER because each initializer uses the field
     * declared just above it.
     */
    private static final VirtualizationQueue QUEUE = new VirtualizationQueue(WORLD_STATE);
    /**
     * The sampler forwards every recorded count into this same QUEUE, so its figure is what the
     * eviction threshold reads.
     */
    private static final ResidentPopulationSampler SAMPLER = new ResidentPopulationSampler(QUEUE);

    private AuditionSoundSystem() {}

    public static VirtualizationQueue queue() {
        return QUEUE;
    }

    public static ResidentPopulationSampler sampler() {
        return SAMPLER;
    }
}
