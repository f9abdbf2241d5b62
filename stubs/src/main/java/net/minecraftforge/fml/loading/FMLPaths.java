package net.minecraftforge.fml.loading;

import java.nio.file.Path;

/** Stand-in for Forge's game paths: the game dir comes from the fml.gameDir system property, else the working directory. */
public enum FMLPaths {
    CONFIGDIR;

    public Path get() {
        // Recomputed on every call here, whereas Forge fixes this path once at loader setup.
        return Path.of(System.getProperty("fml.gameDir", "")).toAbsolutePath().resolve("config");
    }
}
