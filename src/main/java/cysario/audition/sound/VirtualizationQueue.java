package cysario.audition.sound;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import cysario.audition.config.AuditionConfig;

/**
 * Virtualization & priority queue.
 *
 * <p>Decides, per sound request, whether to ALLOW, BATCH (drop a per-tick duplicate), or DISCARD
 * (culled/low-priority). The decision is gated by {@link AuditionConfig#masterEnabled}
 * and {@link AuditionConfig#isCategoryEnabled(SoundCategory)}; when the master switch is off the
 * queue returns {@link VirtualizationDecision#ALLOW} so the pipeline becomes a vanilla passthrough.
 *
 * <p>Priority scoring combines distance-from-listener and category importance through the
 * tunable {@link AuditionConfig.AdvancedSettings#distanceWeight} and
 * {@link AuditionConfig.AdvancedSettings#categoryWeight}. {@code aggressiveness} and
 * {@code maxConcurrentSounds} set a minimum-priority eviction threshold: as the resident sound
 * population grows, the threshold rises and lower-priority sounds are evicted
 * ({@link VirtualizationDecision#DISCARD}).
 *
 * <p>Batching is implemented via a per-tick set of admitted "batch keys"
 * (category + sound identifier). {@link #onTickStart()} clears the set.
 */
public final class VirtualizationQueue {

    private final WorldStateProvider worldState;

    /**
     * Per-tick admitted batch keys. Concurrent because evaluation and {@link #onTickStart()} may
     * run on different threads.
     */
    private final Set<Object> admittedThisTick = ConcurrentHashMap.newKeySet();

    /**
     * Resident sound population figure used to derive the eviction threshold. Set through
     * {@link #updateResidentPopulation(int)}; {@link #onTickStart()} does not reset it.
     */
    private volatile int residentPopulation = 0;

    public VirtualizationQueue(WorldStateProvider worldState) {
        this.worldState = worldState;
    }

    /**
     * Accepts a freshly sampled count of resident sound instances. Only the simple {@code int}
     * primitive crosses this boundary, keeping this class free of vanilla-engine class references.
     *
     * @param count the freshly sampled count of resident sounds.
     */
    public void updateResidentPopulation(int count) {
        this.residentPopulation = count;
    }

    /**
     * Clears the per-tick batch set so each distinct sound can be admitted once per tick.
     */
    public void onTickStart() {
        this.admittedThisTick.clear();
    }

    /**
     * Evaluates a sound request and returns its virtualization decision.
     *
     * <ol>
     *   <li>If the master enable is off, every request is allowed.</li>
     *   <li>Critical requests and sounds within {@code alwaysAudibleDistance} are always allowed.</li>
     *   <li>Disabled categories are discarded.</li>
     *   <li>Sounds beyond {@code cullingDistance} are discarded.</li>
     *   <li>A sound whose batch key was already admitted this tick is batched.</li>
     *   <li>Otherwise the priority score (distance + category, weighted) is compared against the
     *       eviction threshold; below it the sound is discarded, otherwise allowed.</li>
     * </ol>
     */
    public VirtualizationDecision evaluate(SoundRequest request) {
        // Read on every call rather than cached, so config changes apply from the next evaluation.
        AuditionConfig config = AuditionConfig.get();

        if (!config.masterEnabled) {
            return VirtualizationDecision.ALLOW;
        }

        // Distance is read first so that nearby and critical sounds never call categoryOf.
        double distance = this.worldState.distanceToListener(request);

        // Critical or nearby sounds always play, regardless of category toggles.
        if (request.isCritical() || distance <= config.advanced.alwaysAudibleDistance) {
            // Inclusive: a sound exactly at alwaysAudibleDistance is allowed.
            return VirtualizationDecision.ALLOW;
        }

        SoundCategory category = this.worldState.categoryOf(request);

        if (!config.isCategoryEnabled(category)) {
            return VirtualizationDecision.DISCARD;
        }

        // Beyond the culling radius.
        if (distance > config.advanced.cullingDistance) {
            // Strict: a sound exactly at cullingDistance continues here and gets a distance score
            // of 0.
            return VirtualizationDecision.DISCARD;
        }

        // Batching: drop duplicate per-tick admissions.
        Object batchKey = batchKey(request, category);
        // The key is claimed before scoring and released again if the threshold discards the
        // request, so a later, better-scoring duplicate this tick is still scored.
        if (!this.admittedThisTick.add(batchKey)) {
            return VirtualizationDecision.BATCH;
        }

        // Priority score vs. eviction threshold.
        double score = priorityScore(distance, category, config);
        double evictionThreshold = discardThreshold(config);
        if (score < evictionThreshold) {
            this.admittedThisTick.remove(batchKey);
            return VirtualizationDecision.DISCARD;
        }

        return VirtualizationDecision.ALLOW;
    }

    private Object batchKey(SoundRequest request, SoundCategory category) {
        // Position is not part of the key, so the same sound at two places in one tick batches.
        // The category prefix keeps the same identifier in different categories apart.
        return category.name() + ":" + request.instance().getIdentifier();
    }

    /**
     * Weighted priority score: proximity (closer = higher) through
     * {@link AuditionConfig.AdvancedSettings#distanceWeight} plus a category importance term through
     * {@link AuditionConfig.AdvancedSettings#categoryWeight}.
     */
    private double priorityScore(double distance, SoundCategory category, AuditionConfig config) {
        // Normalize distance into [0, 1] where 0 = at listener, 1 = at/beyond culling radius.
        double normalizedDistance = config.advanced.cullingDistance <= 0.0
            ? 0.0
            : Math.min(1.0, distance / config.advanced.cullingDistance);
        // For example, cullingDistance 32, distance 8 and distanceWeight 1.0 give a normalized
        // distance of 0.25 and a distance score of 0.75.
        double distanceScore = (1.0 - normalizedDistance) * config.advanced.distanceWeight;

        // Continuing the example, MOBS (0.8) with categoryWeight 0.5 adds 0.4, for a total score
        // of 1.15.
        double categoryScore = categoryWeight(category) * config.advanced.categoryWeight;

        return distanceScore + categoryScore;
    }

    /**
     * Static importance weight per category. Higher = more important to keep.
     * UI/players weigh the most; ambient weighs the least.
     */
    private double categoryWeight(SoundCategory category) {
        // There is no default branch, so a new SoundCategory will not compile until it is given a
        // weight.
        return switch (category) {
            case PLAYERS, UI -> 1.0;
            case MOBS -> 0.8;
            case BLOCKS -> 0.6;
            case WEATHER -> 0.4;
            case MUSIC -> 0.3;
            case AMBIENT -> 0.2;
        };
    }

    /**
     * Eviction minimum-priority threshold derived from {@code aggressiveness} and
     * {@code maxConcurrentSounds}.
     */
    private double discardThreshold(AuditionConfig config) {
        double base = config.aggressiveness;
        // Clamped to at least 1 so that a zero or negative budget cannot cause division by zero.
        double maxConcurrent = Math.max(1, config.advanced.maxConcurrentSounds);
        // Population pressure scales the threshold from half of aggressiveness up to the full
        // value once the resident population reaches the concurrency budget.
        double populationPressure = Math.min(1.0, this.residentPopulation / maxConcurrent);
        // For non-negative populations the threshold lies between 0.5 and 1.0 times
        // aggressiveness. A population above the budget is capped at the full value.
        return base * (0.5 + 0.5 * populationPressure);
    }
}
