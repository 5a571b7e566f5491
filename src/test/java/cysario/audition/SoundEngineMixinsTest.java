/*
 * Runs the game's sound engine with the mod's mixins applied. Play must be cancelled for discarded
 * or batched sounds, each tick must feed what is playing into the threshold, and a failure inside
 * the queue must hand later sounds back to the game. The player stands at (0, 64, 0), and the
 * static guard is reset after each test so a disabled state does not carry into the next one.
 */
package cysario.audition;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.client.sounds.ChannelAccess;
import net.minecraft.client.sounds.SoundEngine.PlayResult;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import cysario.audition.config.AuditionConfig;
import cysario.audition.mixin.SoundEngineAccessor;
import cysario.audition.sound.CompatGuard;
import cysario.audition.sound.SoundCategory;

// Outside the mixin package: Mixin refuses to load other classes from it.
/** The mixins as the launcher applies them to the game's sound engine. */
class SoundEngineMixinsTest {
    private final AuditionConfig config = new AuditionConfig();
    private Minecraft minecraft;

    @BeforeEach
    void startGame() {
        AuditionConfig.setInstanceForTesting(config);
        minecraft = new Minecraft();
        minecraft.player = new LocalPlayer(0, 64, 0);
        minecraft.tick();
    }

    @AfterEach
    void reset() {
        CompatGuard.reset();
        AuditionConfig.setInstanceForTesting(null);
    }

    private static SoundInstance sound(SoundSource source, String path, double x) {
        // The sound sits on the x axis at the player's height, so its distance is x blocks; 20 is
        // inside the default culling distance of 32.
        return new SimpleSoundInstance(Identifier.fromNamespaceAndPath("minecraft", path), source, x, 64, 0, false);
    }

    private Map<SoundInstance, ChannelAccess.ChannelHandle> playing() {
        // The accessor mixin exposes the engine's map from playing instances to channels; a sound
        // counts as playing while it is a key there.
        return ((SoundEngineAccessor) minecraft.soundEngine).audition$getInstanceToChannel();
    }

    @Test
    void playIsCancelledForDiscardedAndBatchedSounds() {
        config.categoryToggles.put(SoundCategory.BLOCKS, false);
        SoundInstance disabled = sound(SoundSource.BLOCKS, "block.stone.break", 20);
        // With BLOCKS off the play is cancelled, and no channel entry is made for the sound.
        assertEquals(PlayResult.NOT_STARTED, minecraft.soundEngine.play(disabled));
        assertFalse(playing().containsKey(disabled));

        assertEquals(PlayResult.STARTED, minecraft.soundEngine.play(sound(SoundSource.UI, "ui.button.click", 20)));

        SoundInstance first = sound(SoundSource.HOSTILE, "entity.zombie.ambient", 20);
        assertEquals(PlayResult.STARTED, minecraft.soundEngine.play(first));
        assertTrue(playing().containsKey(first));
        // The same path and category within one tick is batched, so this later request gets
        // NOT_STARTED.
        assertEquals(PlayResult.NOT_STARTED, minecraft.soundEngine.play(sound(SoundSource.HOSTILE, "entity.zombie.ambient", 25)));
    }

    @Test
    void tickSamplesPlayingSoundsIntoTheThreshold() {
        config.advanced.maxConcurrentSounds = 2;
        // Ambient at 24 of 32 blocks scores 0.45: above the idle threshold (0.25), below the full one (0.5).
        assertEquals(PlayResult.STARTED, minecraft.soundEngine.play(sound(SoundSource.AMBIENT, "ambient.cave", 24)));
        minecraft.soundEngine.play(sound(SoundSource.BLOCKS, "block.stone.step", 1));
        minecraft.soundEngine.play(sound(SoundSource.BLOCKS, "block.stone.step", 2));

        // This tick records the playing sounds against the cap of 2; afterwards the same ambient
        // request is refused, because the threshold has risen past its score.
        minecraft.tick();
        assertEquals(PlayResult.NOT_STARTED, minecraft.soundEngine.play(sound(SoundSource.AMBIENT, "ambient.cave", 24)));
    }

    @Test
    void failureInsideTheQueueLeavesSoundsToTheGame() {
        AuditionConfig broken = new AuditionConfig();
        broken.advanced = null;
        AuditionConfig.setInstanceForTesting(broken);
        // With advanced null, evaluating the request fails inside the guard; the guard switches
        // off and the sound starts as the game would play it.
        assertEquals(PlayResult.STARTED, minecraft.soundEngine.play(sound(SoundSource.HOSTILE, "entity.zombie.ambient", 20)));
        assertTrue(CompatGuard.isDisabled());

        // Off for the session: even a sound the queue would discard now plays.
        config.categoryToggles.put(SoundCategory.MOBS, false);
        AuditionConfig.setInstanceForTesting(config);
        // Neither restoring a working config nor a tick switches the guard back on; it stays off
        // until CompatGuard.reset runs in the after-each step.
        minecraft.tick();
        assertEquals(PlayResult.STARTED, minecraft.soundEngine.play(sound(SoundSource.HOSTILE, "entity.zombie.ambient", 20)));
    }
}
