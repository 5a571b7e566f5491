package cysario.audition.sound;

/**
 * Swappable source of world/listener state used to evaluate sound importance.
 *
 * <p>{@link ClientWorldStateProvider} reads live client state; {@link FakeWorldStateProvider}
 * lets the queue's policy be tested without a running game.
 */
public interface WorldStateProvider {

    /** Distance from the listener (player) to this sound. */
    double distanceToListener(SoundRequest request);

    /** Logical category of this sound for category gating and priority scoring. */
    SoundCategory categoryOf(SoundRequest request);
}
