/*
 * Drives the queue's evaluate directly against a fake world that reports each request's distance
 * and category, with a fresh config installed for every test. The cases cover the master switch,
 * critical and near requests, the culling distance, batching of same-path requests within a tick,
 * and a threshold that rises once a recorded population is applied at the next tick start.
 */
package cysario.audition.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;

import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cysario.audition.config.AuditionConfig;

class VirtualizationQueueTest {
    private final AuditionConfig config = new AuditionConfig();
    private final FakeWorldStateProvider world = new FakeWorldStateProvider();
    private final VirtualizationQueue queue = new VirtualizationQueue(world);

    @BeforeEach
    void useConfig() {
        AuditionConfig.setInstanceForTesting(config);
    }

    @AfterEach
    void dropConfig() {
        AuditionConfig.setInstanceForTesting(null);
    }

    /** The position in the instance is unused: the fake world answers distance and category. */
    private SoundRequest request(String path, SoundCategory category, double distance, boolean critical) {
        SoundRequest request = new SoundRequest(new SimpleSoundInstance(
                Identifier.fromNamespaceAndPath("minecraft", path), SoundSource.MASTER, 0, 0, 0, false), critical);
        // Distance and category are registered for this exact request object, so each evaluated
        // request needs its own setup.
        world.withCategory(request, category).withDistance(request, distance);
        return request;
    }

    private VirtualizationDecision evaluate(String path, SoundCategory category, double distance) {
        return queue.evaluate(request(path, category, distance, false));
    }

    @Test
    void masterOffAllowsEverything() {
        config.masterEnabled = false;
        config.categoryToggles.put(SoundCategory.MOBS, false);
        assertEquals(VirtualizationDecision.ALLOW, evaluate("a", SoundCategory.MOBS, 100));
    }

    @Test
    void criticalAndNearSoundsAreAllowedWhateverTheirCategory() {
        config.categoryToggles.put(SoundCategory.MOBS, false);
        assertEquals(VirtualizationDecision.ALLOW, queue.evaluate(request("a", SoundCategory.MOBS, 100, true)));
        assertEquals(VirtualizationDecision.ALLOW, evaluate("b", SoundCategory.MOBS, 8.0));
        // 8.0 is within the near range and passes even though MOBS is off; 8.5 is beyond it, so
        // the disabled category discards it.
        assertEquals(VirtualizationDecision.DISCARD, evaluate("c", SoundCategory.MOBS, 8.5));
    }

    @Test
    void soundsBeyondTheCullingDistanceAreDiscarded() {
        assertEquals(VirtualizationDecision.ALLOW, evaluate("a", SoundCategory.MOBS, 32.0));
        // The culling limit is inclusive: 32.0 passes and 32.5 is dropped.
        assertEquals(VirtualizationDecision.DISCARD, evaluate("b", SoundCategory.MOBS, 32.5));
    }

    @Test
    void duplicatesInOneTickAreBatchedUntilTheNextTick() {
        assertEquals(VirtualizationDecision.ALLOW, evaluate("a", SoundCategory.MOBS, 20));
        assertEquals(VirtualizationDecision.BATCH, evaluate("a", SoundCategory.MOBS, 25));
        // The same path in another category is not batched, so the batching key includes the
        // category.
        assertEquals(VirtualizationDecision.ALLOW, evaluate("a", SoundCategory.BLOCKS, 20));
        queue.onTickStart();
        // onTickStart clears the tick's keys, so the same request is allowed again.
        assertEquals(VirtualizationDecision.ALLOW, evaluate("a", SoundCategory.MOBS, 20));
    }

    @Test
    void thresholdRisesWithTheRecordedPopulation() {
        // Ambient at 24 of 32 blocks scores 0.45: above half of aggressiveness 0.5, below all of it.
        assertEquals(VirtualizationDecision.ALLOW, evaluate("a", SoundCategory.AMBIENT, 24));
        // Records a population equal to the cap and then starts a tick; after that, the ambient
        // request's score of 0.45 falls below the raised threshold.
        new ResidentPopulationSampler(queue).record(config.advanced.maxConcurrentSounds);
        queue.onTickStart();
        assertEquals(VirtualizationDecision.DISCARD, evaluate("a", SoundCategory.AMBIENT, 24));
        // The discarded request did not take the tick's key: a closer duplicate scores 0.79.
        assertEquals(VirtualizationDecision.ALLOW, evaluate("a", SoundCategory.AMBIENT, 10));
    }
}
