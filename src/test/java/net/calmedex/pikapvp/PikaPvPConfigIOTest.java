/*
 * Checks how the config is loaded from disk: a missing file, a version 1 file, an unparsable file
 * and out-of-range values. Before each test the config folder is emptied, so every load starts
 * from whatever file the test writes, or from none.
 */
package net.calmedex.pikapvp;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PikaPvPConfigIOTest {
    private final Path file = PikaPvPConfigIO.getConfigPath();

    @BeforeEach
    void clearConfigDir() throws Exception {
        Files.createDirectories(file.getParent());
        try (Stream<Path> files = Files.list(file.getParent())) {
            // This also deletes backups left by earlier tests; Files.delete would throw on a
            // non-empty subfolder.
            for (Path p : files.toList()) Files.delete(p);
        }
    }

    @Test
    void missingFileIsCreatedWithDefaults() throws Exception {
        PikaPvPConfig cfg = PikaPvPConfigIO.load();
        assertTrue(Files.exists(file));
        assertEquals(2, cfg.configVersion);
        assertEquals(PikaPvPConfig.Anchor.CROSSHAIR, cfg.anchor);
        assertTrue(Files.readString(file).contains("\"offsetX\": 12"));
    }

    @Test
    void versionOneFileIsMigratedAndSaved() throws Exception {
        // Migrating from version 1 resets alwaysShow to true but keeps padding at 9, and the file
        // is rewritten as version 2.
        Files.writeString(file, "{\"configVersion\": 1, \"alwaysShow\": false, \"padding\": 9}");
        PikaPvPConfig cfg = PikaPvPConfigIO.load();
        assertEquals(2, cfg.configVersion);
        assertTrue(cfg.alwaysShow);
        assertEquals(9, cfg.padding);
        assertTrue(Files.readString(file).contains("\"configVersion\": 2"));
    }

    @Test
    void unparsableFileIsBackedUpAndReplacedWithDefaults() throws Exception {
        // The broken text is moved to exactly one backup named pikapvp.json.broken-..., and a file
        // with the defaults replaces it.
        Files.writeString(file, "{ not json");
        PikaPvPConfig cfg = PikaPvPConfigIO.load();
        assertEquals(6, cfg.padding);
        try (Stream<Path> files = Files.list(file.getParent())) {
            List<Path> backups = files.filter(p -> p.getFileName().toString().startsWith("pikapvp.json.broken-")).toList();
            assertEquals(1, backups.size());
            assertEquals("{ not json", Files.readString(backups.get(0)));
        }
        assertTrue(Files.readString(file).contains("\"padding\": 6"));
    }

    @Test
    void handEditedValuesComeBackSanitized() throws Exception {
        // Each value is out of range or invalid. margin 500 becomes 64, offsetY -9000 becomes
        // -2000, opacity 3.5 becomes 1.0, NaN distance becomes 64.0, a perpendicular limit of 0
        // becomes 0.05, maxEffects -3 becomes 0, and an unknown anchor falls back to CROSSHAIR.
        Files.writeString(file, "{\"configVersion\": 2, \"margin\": 500, \"offsetY\": -9000, \"bgOpacityMul\": 3.5,"
                + " \"targetMaxDist\": NaN, \"targetMaxPerp\": 0.0, \"maxEffects\": -3, \"anchor\": \"NOWHERE\"}");
        PikaPvPConfig cfg = PikaPvPConfigIO.load();
        assertEquals(64, cfg.margin);
        assertEquals(-2000, cfg.offsetY);
        assertEquals(1.0f, cfg.bgOpacityMul);
        assertEquals(64.0, cfg.targetMaxDist);
        assertEquals(0.05, cfg.targetMaxPerp);
        assertEquals(0, cfg.maxEffects);
        assertEquals(PikaPvPConfig.Anchor.CROSSHAIR, cfg.anchor);
    }
}
