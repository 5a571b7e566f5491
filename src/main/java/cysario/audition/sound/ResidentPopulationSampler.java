package cysario.audition.sound;

/**
 * Resident-population sampler feeding the eviction threshold's population figure.
 *
 * <p>Takes the resident count as a simple primitive and holds no reference to vanilla engine
 * classes. Each recorded value is forwarded to the queue's
 * {@link VirtualizationQueue#updateResidentPopulation(int)}, which remains the source of truth
 * for the threshold.
 */
public final class ResidentPopulationSampler {

    private final VirtualizationQueue queue;

    /** Most recently recorded population figure. */
    private volatile int lastSample = 0;

    public ResidentPopulationSampler(VirtualizationQueue queue) {
        this.queue = queue;
    }

    /**
     * Records a freshly sampled resident count and forwards it to the queue as the source of
     * truth for the eviction threshold.
     *
     * @param residentCount the sampled count of resident sound instances.
     */
    public void record(int residentCount) {
        // Stored before forwarding, with no clamping. A negative count reaches the queue and
        // lowers its threshold below half of aggressiveness.
        this.lastSample = residentCount;
        this.queue.updateResidentPopulation(residentCount);
    }

    /** Returns the most recently recorded population figure (0 if never sampled). */
    public int lastSample() {
        return this.lastSample;
    }
}
