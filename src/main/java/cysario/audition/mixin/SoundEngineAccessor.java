package cysario.audition.mixin;

import java.util.Map;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

/**
 * Accessor mixin to expose SoundEngine private fields for sampling and inspection.
 */
@Mixin(SoundEngine.class)
public interface SoundEngineAccessor {
    /**
     * Returns the engine's own map from playing instances to their channels. Its size is the
     * resident sound count.
     */
    @Accessor("instanceToChannel")
    Map<SoundInstance, ChannelAccess.ChannelHandle> audition$getInstanceToChannel();
}
