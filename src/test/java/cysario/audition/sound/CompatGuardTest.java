/*
 * Checks that the static compatibility guard passes results through until a RuntimeException, then
 * answers ALLOW until reset, while Errors propagate and leave it on.
 */
package cysario.audition.sound;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class CompatGuardTest {
    @AfterEach
    void reset() {
        CompatGuard.reset();
    }

    @Test
    void runtimeExceptionTurnsItOffUntilReset() {
        // While the guard is on, the supplier's result comes back unchanged.
        assertEquals(VirtualizationDecision.DISCARD, CompatGuard.guard(() -> VirtualizationDecision.DISCARD));
        CompatGuard.guardVoid(() -> {
            throw new IllegalStateException("boom");
        });
        assertTrue(CompatGuard.isDisabled());
        // Once disabled, guard returns ALLOW in place of the supplier's DISCARD.
        assertEquals(VirtualizationDecision.ALLOW, CompatGuard.guard(() -> VirtualizationDecision.DISCARD));

        CompatGuard.reset();
        assertEquals(VirtualizationDecision.ALLOW, CompatGuard.guard(() -> {
            throw new IllegalStateException("boom");
        }));
        assertTrue(CompatGuard.isDisabled());
    }

    @Test
    void errorEscapesAndLeavesItOn() {
        // An AssertionError is an Error, not a RuntimeException, so it escapes the guard.
        assertThrows(AssertionError.class, () -> CompatGuard.guard(() -> {
            throw new AssertionError("not caught");
        }));
        assertFalse(CompatGuard.isDisabled());
    }
}
