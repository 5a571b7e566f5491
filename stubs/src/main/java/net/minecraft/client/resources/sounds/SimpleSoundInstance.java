package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/** Stand-in for the game's plain sound instance; each one is its own sound (identity, not value). */
public class SimpleSoundInstance implements SoundInstance {
    private final Identifier identifier;
    private final SoundSource source;
    private final double x;
    private final double y;
    private final double z;
    private final boolean relative;

    /**
     * Takes no volume, pitch, looping or attenuation, all of which the game's sound instance also
     * carries.
     */
    public SimpleSoundInstance(Identifier identifier, SoundSource source, double x, double y, double z, boolean relative) {
        this.identifier = identifier;
        this.source = source;
        this.x = x;
        this.y = y;
        this.z = z;
        this.relative = relative;
    }

    @Override
    public Identifier getIdentifier() {
        return identifier;
    }

    @Override
    public SoundSource getSource() {
        return source;
    }

    @Override
    public boolean isRelative() {
        return relative;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }
}
