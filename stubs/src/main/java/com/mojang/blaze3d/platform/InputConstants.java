package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Stand-in for Minecraft's key input: keys are down when the host says so for a window. */
public final class InputConstants {
    private InputConstants() {}

    public static final int KEY_H = 72;
    public static final int KEY_O = 79;
    public static final int KEY_ESCAPE = 256;

    private static final Map<Long, Set<Integer>> DOWN = new HashMap<>();

    /**
     * Unlike the real class, which asks GLFW, this only reads what setKeyDown recorded.
     */
    public static boolean isKeyDown(long window, int key) {
        return DOWN.getOrDefault(window, Set.of()).contains(key);
    }

    public static void setKeyDown(long window, int key, boolean down) {
        Set<Integer> keys = DOWN.computeIfAbsent(window, w -> new HashSet<>());
        if (down) keys.add(key);
        else keys.remove(key);
    }
}
