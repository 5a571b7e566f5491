package net.fabricmc.api;

/** Stand-in for Fabric Loader's main entrypoint type: the launcher calls it once at start. */
public interface ModInitializer {
    void onInitialize();
}
