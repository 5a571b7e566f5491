package cysario.audition.sound;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Map-backed {@link WorldStateProvider} test double.
 *
 * <p>Answers {@link #distanceToListener(SoundRequest)} and {@link #categoryOf(SoundRequest)} from
 * pre-registered maps keyed by {@link SoundRequest} instance identity.
 *
 * <p>Use the fluent builder to register answers:
 *
 * <pre>{@code
 * WorldStateProvider provider = new FakeWorldStateProvider()
 *     .withDistance(request, 12.0)
 *     .withCategory(request, SoundCategory.MOBS);
 * }</pre>
 *
 * <p>Unregistered requests fall back to a neutral default: distance {@code 0.0} and category
 * {@link SoundCategory#AMBIENT}, so a test only registers the answers it cares about.
 */
public final class FakeWorldStateProvider implements WorldStateProvider {

    /**
     * Identity keyed, so lookups match only the exact SoundRequest object that was registered,
     * never an equal-looking one.
     */
    private final Map<SoundRequest, Double> distances = new IdentityHashMap<>();
    private final Map<SoundRequest, SoundCategory> categories = new IdentityHashMap<>();

    /** Registers the distance answer for the given request (identity keyed). */
    public FakeWorldStateProvider withDistance(SoundRequest request, double meters) {
        // Registering the same request again replaces the earlier answer.
        this.distances.put(request, meters);
        return this;
    }

    /** Registers the category answer for the given request (identity keyed). */
    public FakeWorldStateProvider withCategory(SoundRequest request, SoundCategory category) {
        this.categories.put(request, category);
        return this;
    }

    @Override
    public double distanceToListener(SoundRequest request) {
        // The 0.0 default is within any non-negative alwaysAudibleDistance, so unregistered
        // requests are allowed before category is ever asked.
        return this.distances.getOrDefault(request, 0.0D);
    }

    @Override
    public SoundCategory categoryOf(SoundRequest request) {
        // This is only consulted when the distance exceeds alwaysAudibleDistance.
        return this.categories.getOrDefault(request, SoundCategory.AMBIENT);
    }
}
