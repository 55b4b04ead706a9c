// Stand-in for Minecraft's net.minecraft.locale.Language.
package net.minecraft.locale;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.jar.JarFile;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

/** The en_us table: every assets/<namespace>/lang/en_us.json on the class path, read once. */
public final class Language {
    private static Map<String, String> table;

    private static final Language INSTANCE = new Language();

    public static Language getInstance() {
        return INSTANCE;
    }

    public String getOrDefault(String key) {
        return table().getOrDefault(key, key);
    }

    /**
     * Always the en_us table, built once from every namespace on the class path and never
     * reloaded; in Minecraft the table follows the selected language and resource packs and is
     * rebuilt when they change.
     */
    private static synchronized Map<String, String> table() {
        if (table == null) {
            table = new HashMap<>();
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            try {
                for (URL root : Collections.list((loader != null ? loader : Language.class.getClassLoader()).getResources("assets"))) {
                    if (root.getProtocol().equals("jar")) {
                        try (JarFile jar = new JarFile(Path.of(((JarURLConnection) root.openConnection()).getJarFileURL().toURI()).toFile())) {
                            for (var entry : jar.stream().filter(e -> e.getName().matches("assets/[^/]+/lang/en_us\\.json")).toList()) {
                                read(jar.getInputStream(entry));
                            }
                        }
                    } else if (root.getProtocol().equals("file")) {
                        try (var namespaces = Files.list(Path.of(root.toURI()))) {
                            for (Path file : namespaces.map(dir -> dir.resolve("lang/en_us.json")).filter(Files::isRegularFile).toList()) {
                                read(Files.newInputStream(file));
                            }
                        }
                    }
                }
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            } catch (URISyntaxException e) {
                throw new IllegalStateException(e);
            }
        }
        return table;
    }

    private static void read(InputStream in) throws IOException {
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                table.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
    }
}
