/*
 * Reads and writes the mod's JSON settings file in the game's config directory, with Gson
 * converting it to and from PikaPvPConfig. load creates the file from defaults when it is absent,
 * upgrades an older configVersion, sanitizes, and writes back only when something changed. Any
 * read or parse failure copies the bad file aside and replaces it with defaults. save writes to a
 * sibling temporary file and then moves it over the real one, so a failed write leaves the
 * previous file in place. Both methods lock on the class, and the save calls nested inside load
 * re-enter that same lock.
 */
package net.calmedex.pikapvp;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.AtomicMoveNotSupportedException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import net.minecraftforge.fml.loading.FMLPaths;

public final class PikaPvPConfigIO {
    private PikaPvPConfigIO() {}

    private static final String FILE_NAME = "pikapvp.json";
    private static final int CURRENT_VERSION = 2;

    private static final Gson GSON = new GsonBuilder()
            .setPrettyPrinting()
            .disableHtmlEscaping()
            .create();

    private static final DateTimeFormatter TS =
            DateTimeFormatter.ofPattern("yyyyMMdd-HHmmss");

    public static Path getConfigPath() {
        return FMLPaths.CONFIGDIR.get().resolve(FILE_NAME);
    }

    public static synchronized PikaPvPConfig load() {
        Path path = getConfigPath();

        if (!Files.exists(path)) {
            PikaPvPConfig cfg = PikaPvPConfig.defaults();
            cfg.sanitize();
            save(cfg);
            return cfg;
        }

        try (BufferedReader br = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
            PikaPvPConfig cfg = GSON.fromJson(br, PikaPvPConfig.class);
            // Gson returns null for an empty file. Keys absent from the JSON keep their declared
            // initial values, because Gson builds the object through its no-argument constructor.
            if (cfg == null) cfg = PikaPvPConfig.defaults();

            boolean changed = false;

            // Migrate old files (assume v2 default "always show" for everyone)
            if (cfg.configVersion < CURRENT_VERSION) {
                cfg.configVersion = CURRENT_VERSION;
                cfg.alwaysShow = true;
                changed = true;
            } else if (cfg.configVersion != CURRENT_VERSION) {
                cfg.configVersion = CURRENT_VERSION;
                changed = true;
            }

            cfg.sanitize();
            // Unchanged files are not rewritten, although sanitize may still have corrected values
            // in the returned object.
            if (changed) save(cfg);

            return cfg;
        } catch (Throwable t) {
            backupBroken(path);
            PikaPvPConfig cfg = PikaPvPConfig.defaults();
            cfg.sanitize();
            save(cfg);
            return cfg;
        }
    }

    public static synchronized void save(PikaPvPConfig cfg) {
        if (cfg == null) return;
        // This sanitizes the caller's own object rather than a copy.
        cfg.sanitize();

        Path path = getConfigPath();
        try {
            Path parent = path.getParent();
            if (parent != null) Files.createDirectories(parent);
        } catch (Throwable ignored) {}

        Path tmp = path.resolveSibling(FILE_NAME + ".tmp");

        try (BufferedWriter bw = Files.newBufferedWriter(
                tmp,
                StandardCharsets.UTF_8,
                StandardOpenOption.CREATE,
                StandardOpenOption.TRUNCATE_EXISTING,
                StandardOpenOption.WRITE
        )) {
            GSON.toJson(cfg, bw);
        } catch (Throwable ignored) {
            tryDelete(tmp);
            return;
        }

        try {
            // REPLACE_EXISTING is needed because the target normally exists. Failures here are
            // silent and leave the old file untouched.
            Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (AtomicMoveNotSupportedException e) {
            try {
                Files.move(tmp, path, StandardCopyOption.REPLACE_EXISTING);
            } catch (Throwable ignored) {
                tryDelete(tmp);
            }
        } catch (Throwable ignored) {
            tryDelete(tmp);
        }
    }

    private static void backupBroken(Path path) {
        try {
            if (!Files.exists(path)) return;
            // The stamp has one-second resolution, so two failures within the same second
            // overwrite the same backup.
            String ts = LocalDateTime.now().format(TS);
            Path broken = path.resolveSibling(FILE_NAME + ".broken-" + ts);
            Files.copy(path, broken, StandardCopyOption.REPLACE_EXISTING);
        } catch (Throwable ignored) {}
    }

    private static void tryDelete(Path p) {
        try {
            Files.deleteIfExists(p);
        } catch (Throwable ignored) {}
    }
}
