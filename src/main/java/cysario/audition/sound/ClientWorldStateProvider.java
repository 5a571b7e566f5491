package cysario.audition.sound;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundSource;

/**
 * Real {@link WorldStateProvider} backed by Minecraft client state.
 *
 * <p>Provides the straight-line distance from the listener ({@link Minecraft#player}), falling
 * back to 0 when no client/player is available (see {@link #distanceToListener}), and a
 * {@link SoundCategory} mapping derived from the sound's {@link SoundSource} (see
 * {@link #categoryOf}).
 */
public final class ClientWorldStateProvider implements WorldStateProvider {

    @Override
    public double distanceToListener(SoundRequest request) {
        SoundInstance instance = request.instance();

        // Relative 2D sounds (e.g. UI clicks, button sounds) don't carry meaningful world positions.
        if (instance.isRelative()) {
            return 0.0D;
        }

        Minecraft client = Minecraft.getInstance();
        // With no player the distance is 0. That is within alwaysAudibleDistance whenever the
        // setting is not negative, so the queue allows the sound.
        if (client == null || client.player == null) {
            return 0.0D;
        }

        double dx = instance.getX() - client.player.getX();
        double dy = instance.getY() - client.player.getY();
        double dz = instance.getZ() - client.player.getZ();
        // Straight-line distance in blocks. For example, an offset of (3, 0, 4) gives 5.0.
        return Math.sqrt(dx * dx + dy * dy + dz * dz);
    }

    @Override
    public SoundCategory categoryOf(SoundRequest request) {
        SoundSource source = request.instance().getSource();
        // There is no default branch, so a SoundSource with more constants will not compile until
        // each constant is mapped here.
        return switch (source) {
            case UI -> SoundCategory.UI;
            case PLAYERS, VOICE -> SoundCategory.PLAYERS;
            case HOSTILE, NEUTRAL -> SoundCategory.MOBS;
            case BLOCKS -> SoundCategory.BLOCKS;
            case WEATHER -> SoundCategory.WEATHER;
            case MUSIC, RECORDS -> SoundCategory.MUSIC;
            // MASTER has no category of its own and scores as ambient, the lowest category weight.
            case AMBIENT, MASTER -> SoundCategory.AMBIENT;
        };
    }

    /**
     * Returns whether the given concrete {@link SoundInstance} should be treated as critical:
     * true for anything from {@link SoundSource#UI}, {@link SoundSource#PLAYERS},
     * {@link SoundSource#VOICE}, or any relative 2D sound.
     *
     * <p>This is a pure helper keyed on the {@code SoundSource}, usable as the classifier when
     * constructing a {@link SoundRequest}. {@link VirtualizationQueue#evaluate} itself only honors
     * the {@link SoundRequest#isCritical()} flag as set — callers decide what they pass in.
     */
    public static boolean isCritical(SoundInstance instance) {
        SoundSource source = instance.getSource();
        // Relative sounds are critical whatever their source. This matches the zero distance they
        // get in distanceToListener.
        return source == SoundSource.UI
            || source == SoundSource.PLAYERS
            || source == SoundSource.VOICE
            || instance.isRelative();
    }
}
