package net.minecraft.resources;

/** Stand-in for a namespaced id, {@code namespace:path}, with the game's character rules. */
public record ResourceLocation(String namespace, String path) {
    public ResourceLocation {
        if (!namespace.matches("[a-z0-9_.-]*") || !path.matches("[a-z0-9_./-]*")) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in location: " + namespace + ":" + path);
        }
    }

    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        return new ResourceLocation(namespace, path);
    }

    /** Parses {@code namespace:path}, or a bare path in the minecraft namespace; null if it breaks the rules. */
    public static ResourceLocation tryParse(String id) {
        int colon = id.indexOf(':');
        try {
            // ":path" keeps an empty namespace here; Minecraft reads it as minecraft:path.
            return colon < 0 ? new ResourceLocation("minecraft", id) : new ResourceLocation(id.substring(0, colon), id.substring(colon + 1));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    @Override
    public String toString() { return namespace + ":" + path; }
}
