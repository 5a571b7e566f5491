/*
 * Holds the user's settings as a singleton that loads on first use and is stored as pretty-printed
 * JSON in the Fabric config directory. get() loads the file once, using double-checked locking on
 * a volatile field. load() falls back to defaults when the file is missing, unreadable, malformed
 * or empty. fillMissingCategories() fills in absent toggles and replaces a null advanced section.
 * save() writes the file and then runs the change listeners, and it runs them even when the write
 * fails.
 */
package cysario.audition.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import net.fabricmc.loader.api.FabricLoader;

import cysario.audition.Audition;
import cysario.audition.sound.SoundCategory;

public final class AuditionConfig {
    /**
     * Gson writes every non-static, non-transient field, so any field added here shows up in
     * audition.json, while listeners is left out.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static Path configPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("audition.json");
    }

    public boolean masterEnabled = true;

    /** Aggressiveness, 0.0 ~ 1.0. */
    public double aggressiveness = 0.5;

    /** Per-category toggles; missing entries default to enabled. */
    public Map<SoundCategory, Boolean> categoryToggles = defaultCategoryToggles();

    /** Advanced numeric settings. */
    public static final class AdvancedSettings {
        public int maxConcurrentSounds = 64;
        public double cullingDistance = 32.0;
        public double distanceWeight = 1.0;
        public double categoryWeight = 1.0;
        public double alwaysAudibleDistance = 8.0;
    }

    public AdvancedSettings advanced = new AdvancedSettings();

    /**
     * EnumMap keeps its keys in enum declaration order, and every constant starts out enabled.
     */
    private static Map<SoundCategory, Boolean> defaultCategoryToggles() {
        Map<SoundCategory, Boolean> defaults = new EnumMap<>(SoundCategory.class);
        for (SoundCategory category : SoundCategory.values()) {
            defaults.put(category, true);
        }
        return defaults;
    }

    /** Listeners notified after the config is saved. */
    private final transient List<Runnable> listeners = new CopyOnWriteArrayList<>();

    /**
     * Volatile, so a thread that reads a non-null value sees a fully loaded object without taking
     * the lock.
     */
    private static volatile AuditionConfig instance;

    public static AuditionConfig get() {
        AuditionConfig result = instance;
        if (result == null) {
            synchronized (AuditionConfig.class) {
                // The second check inside the lock stops two racing threads from both loading the
                // file.
                if (instance == null) {
                    instance = load();
                }
                result = instance;
            }
        }
        return result;
    }

    /** Test seam: replace the singleton for the duration of a test. */
    public static void setInstanceForTesting(AuditionConfig testInstance) {
        // Assigned without the lock. Passing null makes the next get() read the file again.
        instance = testInstance;
    }

    private static AuditionConfig load() {
        Path configPath = configPath();
        if (Files.exists(configPath)) {
            try (Reader reader = Files.newBufferedReader(configPath, StandardCharsets.UTF_8)) {
                // Gson builds the object with its no-arg constructor, so keys missing from the
                // file keep their initializer values. fromJson returns null for an empty file, and
                // that case falls through to the defaults.
                AuditionConfig loaded = GSON.fromJson(reader, AuditionConfig.class);
                if (loaded != null) {
                    loaded.fillMissingCategories();
                    return loaded;
                }
            } catch (IOException | JsonSyntaxException e) {
                // Only I/O and syntax errors are caught here. Any other exception propagates out
                // through get().
                Audition.LOGGER.warn("Failed to load audition.json, using defaults", e);
            }
        }
        return new AuditionConfig();
    }

    /** Ensure any newly-added enum constants get a category entry after a load. */
    private void fillMissingCategories() {
        if (categoryToggles == null) {
            categoryToggles = defaultCategoryToggles();
        }
        for (SoundCategory category : SoundCategory.values()) {
            // putIfAbsent keeps the values read from the file and only adds enum constants that
            // are missing, each set to enabled.
            categoryToggles.putIfAbsent(category, true);
        }
        if (advanced == null) {
            advanced = new AdvancedSettings();
        }
    }

    public boolean isCategoryEnabled(SoundCategory category) {
        return categoryToggles.getOrDefault(category, true);
    }

    public void save() {
        try {
            Path configPath = configPath();
            // createDirectories does not fail when the directory already exists.
            Files.createDirectories(configPath.getParent());
            try (Writer writer = Files.newBufferedWriter(configPath, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (IOException e) {
            Audition.LOGGER.warn("Failed to save audition.json", e);
        }
        // Listeners run on the thread that called save. The copy-on-write list lets a listener add
        // another listener while this loop runs, without an exception; the new listener does not
        // run in this pass.
        for (Runnable listener : listeners) {
            listener.run();
        }
    }

    public void addChangeListener(Runnable listener) {
        listeners.add(listener);
    }
}
