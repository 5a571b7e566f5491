package net.minecraft.client.player;

/** Stand-in for the game's player: its position alone. */
public class LocalPlayer {
    /**
     * Fixed once built, while the game's player moves.
     */
    private final double x;
    private final double y;
    private final double z;

    public LocalPlayer(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
