package cysario.audition.sound;

import java.util.function.Supplier;

import cysario.audition.Audition;

/**
 * Best-effort safety net around Audition's sound virtualization logic.
 *
 * <p>If the wrapped logic throws unexpectedly, the guard disables Audition's sound functionality
 * for the rest of the session and reverts to vanilla behavior, logging a single warning.
 *
 * <p>State is held in volatile fields so it is visible across threads.
 */
public final class CompatGuard {

	/**
	 * Once set, this stays set until reset(). The flags are read without locking, so a call that
	 * already passed the check may still run its logic.
	 */
	private static volatile boolean disabled = false;
	private static volatile boolean warned = false;

	private CompatGuard() {}

	/** Returns whether Audition was disabled (vanilla fallback) due to an unexpected error. */
	public static boolean isDisabled() {
		return disabled;
	}

	/**
	 * Runs the supplied virtualization decision logic behind a safety net.
	 *
	 * <p>When already disabled, returns {@link VirtualizationDecision#ALLOW} so vanilla behavior is
	 * untouched. Otherwise the supplied {@code decisionLogic} is invoked; if it throws any
	 * {@link RuntimeException}, Audition is fully disabled for the rest of the session and
	 * {@link VirtualizationDecision#ALLOW} is returned, falling back to unvirtualized vanilla sound.
	 *
	 * @param decisionLogic supplier producing the decision for the current sound processing step.
	 * @return either the produced decision, or {@code ALLOW} once Audition has been disabled.
	 */
	public static VirtualizationDecision guard(Supplier<VirtualizationDecision> decisionLogic) {
		// When disabled, the logic is never invoked, so it cannot throw again or return anything
		// but ALLOW.
		if (disabled) {
			return VirtualizationDecision.ALLOW;
		}
		try {
			return decisionLogic.get();
		} catch (RuntimeException e) {
			// Only RuntimeException is caught. An Error propagates to the caller and leaves the
			// guard enabled.
			disable(e);
			// ALLOW keeps the sound unvirtualized so vanilla behavior proceeds normally.
			return VirtualizationDecision.ALLOW;
		}
	}

	/**
	 * Runs the supplied virtualization logic that returns no decision behind the same safety net.
	 *
	 * <p>When already disabled, the action is skipped so vanilla behavior is untouched. Otherwise
	 * the supplied {@code action} is invoked; if it throws any {@link RuntimeException}, Audition is
	 * fully disabled for the rest of the session.
	 *
	 * @param action the virtualization logic to run for the current sound.
	 */
	public static void guardVoid(Runnable action) {
		if (disabled) {
			return;
		}
		try {
			// The same catch rule applies: Errors escape, and only RuntimeException disables.
			action.run();
		} catch (RuntimeException e) {
			disable(e);
		}
	}

	/** Disables Audition for the session, logging the cause only on the first occurrence. */
	private static synchronized void disable(RuntimeException e) {
		// disabled is set before logging so that other threads stop running the logic as soon as
		// possible. Synchronization ensures concurrent failures log only one warning.
		disabled = true;
		if (!warned) {
			warned = true;
			Audition.LOGGER.warn(
				"Audition virtualization disabled after an unexpected error (likely an incompatible mod); falling back to vanilla sound behavior.",
				e);
		}
	}

	/** Re-enables Audition (clears the disabled/warned flags). */
	public static void reset() {
		// Clearing warned lets the next failure after a reset log its own warning.
		disabled = false;
		warned = false;
	}
}
