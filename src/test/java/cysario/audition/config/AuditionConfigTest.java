/*
 * Checks how the config loads from files that are missing, unreadable, malformed or partial, and
 * how save writes the file and runs change listeners. Each test writes audition.json under the
 * launcher's temporary config folder and clears the cached instance so AuditionConfig.get reads
 * the file again.
 */
package cysario.audition.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.atomic.AtomicInteger;

import net.fabricmc.loader.api.FabricLoader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import cysario.audition.sound.SoundCategory;

/** Loads and saves through the game dir's config/audition.json (a temporary dir in tests). */
class AuditionConfigTest {
    private final Path file = FabricLoader.getInstance().getConfigDir().resolve("audition.json");

    @AfterEach
    void clean() throws IOException {
        Files.deleteIfExists(file);
        AuditionConfig.setInstanceForTesting(null);
    }

    private AuditionConfig load(String content) throws IOException {
        Files.createDirectories(file.getParent());
        Files.writeString(file, content);
        // Dropping the cached instance forces get to read the file just written.
        AuditionConfig.setInstanceForTesting(null);
        return AuditionConfig.get();
    }

    private static void assertDefaults(AuditionConfig config) {
        assertTrue(config.masterEnabled);
        assertEquals(64, config.advanced.maxConcurrentSounds);
        for (SoundCategory category : SoundCategory.values()) {
            assertTrue(config.isCategoryEnabled(category));
        }
    }

    @Test
    void missingOrUnreadableFileGivesDefaults() throws IOException {
        AuditionConfig.setInstanceForTesting(null);
        assertDefaults(AuditionConfig.get());

        // A directory where the file should be makes the read fail, which still yields defaults.
        Files.createDirectories(file);
        AuditionConfig.setInstanceForTesting(null);
        assertDefaults(AuditionConfig.get());
    }

    /**
     * The cases are a syntax error, a JSON null document, and an object whose two sections are
     * null.
     */
    @ParameterizedTest
    @ValueSource(strings = {"{ not json", "null", "{\"categoryToggles\": null, \"advanced\": null}"})
    void malformedOrNullContentGivesDefaults(String content) throws IOException {
        assertDefaults(load(content));
    }

    @Test
    void partialFileKeepsSavedValuesAndFillsTheRest() throws IOException {
        AuditionConfig config = load("{\"masterEnabled\": false, \"categoryToggles\": {\"MOBS\": false}}");
        assertFalse(config.masterEnabled);
        assertFalse(config.isCategoryEnabled(SoundCategory.MOBS));
        // Missing categories are filled in, so the map holds one entry per category, not just the
        // saved one.
        assertEquals(SoundCategory.values().length, config.categoryToggles.size());
        assertEquals(32.0, config.advanced.cullingDistance);
    }

    @Test
    void saveWritesTheFileAndRunsListenersEvenWhenTheWriteFails() throws IOException {
        AuditionConfig config = new AuditionConfig();
        AtomicInteger saves = new AtomicInteger();
        config.addChangeListener(saves::incrementAndGet);
        config.aggressiveness = 0.9;
        config.save();
        assertEquals(1, saves.get());
        // Reading the written file back gives the saved aggressiveness.
        assertEquals(0.9, load(Files.readString(file)).aggressiveness);

        Files.delete(file);
        // With a directory in the file's place the write fails, yet save does not throw and the
        // listener still runs, taking the count to 2.
        Files.createDirectories(file);
        config.save();
        assertEquals(2, saves.get());
    }
}
