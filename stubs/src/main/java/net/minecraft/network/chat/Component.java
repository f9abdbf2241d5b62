package net.minecraft.network.chat;

import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

/**
 * Stand-in for Minecraft's chat text: literal or translatable parts with appended siblings.
 * Translations come from {@code assets/<namespace>/lang/en_us.json} on the classpath, for the
 * minecraft namespace and every mod id a {@code META-INF/mods.toml} names; a missing key shows as is.
 */
public class Component {
    private static Map<String, String> language;

    private final String text;
    private final boolean translatable;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    private Component(String text, boolean translatable, Object[] args) {
        this.text = text;
        this.translatable = translatable;
        this.args = args;
    }

    public static Component literal(String text) { return new Component(text, false, new Object[0]); }

    public static Component translatable(String key, Object... args) { return new Component(key, true, args); }

    public static Component empty() { return literal(""); }

    public Component copy() {
        Component c = new Component(text, translatable, args);
        c.siblings.addAll(siblings);
        return c;
    }

    public Component append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public String getString() {
        StringBuilder sb = new StringBuilder(translatable ? translate() : text);
        for (Component s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    private String translate() {
        String template = language().getOrDefault(text, text);
        Object[] values = new Object[args.length];
        for (int i = 0; i < args.length; i++) values[i] = args[i] instanceof Component c ? c.getString() : args[i];
        try {
            // String.format accepts any Java conversion, such as %d; Minecraft's translations
            // accept only %s, %1$s and %%, and show the raw template otherwise.
            return String.format(Locale.ROOT, template, values);
        } catch (IllegalFormatException e) {
            return template;
        }
    }

    /**
     * Always English and read only once; Minecraft loads the selected language from resource packs
     * and reloads it when they change.
     */
    private static synchronized Map<String, String> language() {
        if (language != null) return language;
        Map<String, String> lang = new HashMap<>();
        ClassLoader loader = Component.class.getClassLoader();
        Set<String> namespaces = new LinkedHashSet<>(List.of("minecraft"));
        Pattern modId = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"");
        try {
            for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
                try (var in = toml.openStream()) {
                    Matcher m = modId.matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    while (m.find()) namespaces.add(m.group(1));
                }
            }
            for (String ns : namespaces) {
                for (URL file : Collections.list(loader.getResources("assets/" + ns + "/lang/en_us.json"))) {
                    try (var reader = new InputStreamReader(file.openStream(), StandardCharsets.UTF_8)) {
                        lang.putAll(new Gson().fromJson(reader, new TypeToken<Map<String, String>>() {}.getType()));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read language files", e);
        }
        language = lang;
        return lang;
    }
}
