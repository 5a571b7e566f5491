/*
 * Runs at the start of SoundEngine.play for each sound instance. It marks whether the sound is
 * critical, wraps it in a SoundRequest and asks the shared queue for a VirtualizationDecision.
 * When the compat guard is disabled, it returns before any evaluation.
 */
package cysario.audition.mixin;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import cysario.audition.sound.AuditionSoundSystem;
import cysario.audition.sound.ClientWorldStateProvider;
import cysario.audition.sound.CompatGuard;
import cysario.audition.sound.SoundRequest;
import cysario.audition.sound.VirtualizationDecision;

/**
 * Intercepts SoundEngine.play(SoundInstance) to apply Audition's virtualization decisions.
 */
@Mixin(SoundEngine.class)
public class SoundManagerMixin {
    @Inject(method = "play", at = @At("HEAD"), cancellable = true)
    private void audition$onPlay(SoundInstance soundInstance, CallbackInfoReturnable<SoundEngine.PlayResult> cir) {
        if (CompatGuard.isDisabled()) return;

        // Discarded or batched sounds are reported as not started.
        VirtualizationDecision decision = CompatGuard.guard(() -> {
            boolean critical = ClientWorldStateProvider.isCritical(soundInstance);
            SoundRequest request = new SoundRequest(soundInstance, critical);
            return AuditionSoundSystem.queue().evaluate(request);
        });
        // For DISCARD or BATCH, setting the return value on this cancellable callback skips the
        // vanilla play and reports NOT_STARTED. Any other decision, including null, lets the sound
        // start normally.
        if (decision == VirtualizationDecision.DISCARD || decision == VirtualizationDecision.BATCH) { cir.setReturnValue(SoundEngine.PlayResult.NOT_STARTED); }
    }
}
