package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundSource;

/** Stand-in for the game's sound instance: what is played, where, and from which source. */
public interface SoundInstance {
    Identifier getIdentifier();

    SoundSource getSource();

    /** A relative sound is placed relative to the listener (e.g. UI clicks). */
    boolean isRelative();

    double getX();

    double getY();

    double getZ();
}
