package net.fabricmc.loader.api;

import java.nio.file.Path;

/** Stand-in for Fabric Loader's API: only the game and config folders. */
public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    /** The working directory until the launcher is given a game dir. */
    private volatile Path gameDir = Path.of("");

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    /** Host: set by the launcher from its --gameDir argument. */
    public void setGameDir(Path gameDir) {
        this.gameDir = gameDir;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }
}
