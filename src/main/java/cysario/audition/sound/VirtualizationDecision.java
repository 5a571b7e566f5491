package cysario.audition.sound;

/** Outcome for a sound request inside the virtualization queue. */
public enum VirtualizationDecision {
    /** Play normally and unbatched (critical sounds, or admitted normally). */
    ALLOW,
    /** A duplicate of an already-admitted sound this tick; batch it instead of replaying. */
    BATCH,
    /** Drop it in favor of better / more critical sounds. */
    DISCARD
}
