/*
 * Runs at the start of SoundEngine.tickInGameSound on each tick. It passes the number of sound
 * instances that currently hold a channel to the shared sampler and then tells the shared queue
 * that a new tick has begun. The compat guard check comes first, so when the guard is disabled the
 * vanilla tick runs untouched.
 */
package cysario.audition.mixin;

import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import cysario.audition.sound.AuditionSoundSystem;
import cysario.audition.sound.CompatGuard;

/**
 * Hooks SoundEngine per-tick advancement to sample the number of resident sound instances
 * and to start the queue's tick.
 */
@Mixin(SoundEngine.class)
public class ResidentPopulationSamplerMixin {
    @Inject(method = "tickInGameSound", at = @At("HEAD"))
    private void audition$onTickInGameSound(CallbackInfo ci) {
        if (CompatGuard.isDisabled()) return;
        CompatGuard.guardVoid(() -> {
            SoundEngineAccessor accessor = (SoundEngineAccessor) this;
            // The count is read at the head of the method, so it reflects the instance-to-channel
            // map as the previous tick left it.
            int residentCount = accessor.audition$getInstanceToChannel().size();
            AuditionSoundSystem.sampler().record(residentCount);
            AuditionSoundSystem.queue().onTickStart();
        });
    }
}
