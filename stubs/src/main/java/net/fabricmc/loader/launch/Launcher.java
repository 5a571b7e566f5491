package net.fabricmc.loader.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.loader.api.FabricLoader;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

/**
 * Stand-in for Fabric Loader's launch: reads each fabric.mod.json on the class path, sets up the
 * real Mixin with the mods' configs, loads game, Fabric API and mod classes through a class loader
 * that applies Mixin, calls each main entrypoint, then runs the stand-in game.
 */
public final class Launcher {
    private Launcher() {}

    public static void main(String[] args) throws Exception {
        Path gameDir = Path.of("");
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--gameDir")) {
                gameDir = Path.of(args[i + 1]);
            }
        }
        ClassLoader loader = start(gameDir);
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass("net.minecraft.client.main.Main").getMethod("main", String[].class)
                .invoke(null, (Object) args);
    }

    /** Steps 1 to 4 of the start; returns the loader that game and mod classes come from. */
    public static ClassLoader start(Path gameDir) throws Exception {
        FabricLoader.getInstance().setGameDir(gameDir);
        ClassLoader parent = Launcher.class.getClassLoader();
        List<String> entrypoints = new ArrayList<>();
        List<String> ownPackages = new ArrayList<>(List.of("net.minecraft.", "net.fabricmc.fabric."));

        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        for (URL url : Collections.list(parent.getResources("fabric.mod.json"))) {
            JsonObject mod;
            try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                mod = JsonParser.parseReader(reader).getAsJsonObject();
            }
            for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                String name = entrypoint.getAsString();
                entrypoints.add(name);
                // The mod's classes are those under its entrypoint's package.
                ownPackages.add(name.substring(0, name.lastIndexOf('.') + 1));
            }
            for (JsonElement config : mod.getAsJsonArray("mixins")) {
                Mixins.addConfiguration(config.getAsString());
            }
        }
        // Configs are applied only once the environment has reached the DEFAULT phase.
        MixinServiceStandIn service = (MixinServiceStandIn) MixinService.getService();
        service.phaseConsumer.accept(MixinEnvironment.Phase.DEFAULT);
        GameClassLoader loader = new GameClassLoader(parent, ownPackages,
                service.transformerFactory.createTransformer());
        service.gameLoader = loader;

        for (String name : entrypoints) {
            ((ModInitializer) loader.loadClass(name).getDeclaredConstructor().newInstance()).onInitialize();
        }
        return loader;
    }

    /** Defines game, Fabric API and mod classes itself, each passed through Mixin. */
    private static final class GameClassLoader extends ClassLoader {
        private final List<String> ownPackages;
        private final IMixinTransformer transformer;

        GameClassLoader(ClassLoader parent, List<String> ownPackages, IMixinTransformer transformer) {
            super(parent);
            this.ownPackages = ownPackages;
            this.transformer = transformer;
        }

        @Override
        protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
            if (ownPackages.stream().noneMatch(name::startsWith)) {
                return super.loadClass(name, resolve);
            }
            synchronized (getClassLoadingLock(name)) {
                Class<?> loaded = findLoadedClass(name);
                if (loaded == null) {
                    byte[] bytes;
                    try {
                        bytes = transformer.transformClassBytes(name, name,
                                MixinServiceStandIn.classBytes(getParent(), name));
                    } catch (IOException e) {
                        throw new ClassNotFoundException(name, e);
                    }
                    loaded = defineClass(name, bytes, 0, bytes.length);
                }
                if (resolve) {
                    resolveClass(loaded);
                }
                return loaded;
            }
        }
    }
}
