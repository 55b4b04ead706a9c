/*
 * Reads and writes the mod's JSON config file, turning it into a ModConfig and back. loadOrCreate
 * is the entry point: a missing file gets defaults written and returned, while an existing one
 * goes through parse, which pulls each key through typed readers. Each reader falls back to that
 * key's default and logs a warning when the key is present but has the wrong type or range, so one
 * bad setting does not discard the rest. Only an unreadable or malformed file falls back to
 * defaults as a whole. save writes the same key names that parse reads.
 */
package net.lorviro.truesworddamage.config;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.lorviro.truesworddamage.TrueSwordDamage;

/**
 * File I/O and schema handling for the config. {@link Config} is the thin
 * piece that resolves the real game's path and lazily caches the result.
 */
public final class ConfigLoader {

    public static final String FILE_NAME = "truesworddamage.json";

    private ConfigLoader() {
    }

    /**
     * Loads the config from {@code file}, writing out defaults first if the
     * file doesn't exist yet. Any problem reading or parsing the file falls
     * back to {@link ModConfig#defaults()} instead of propagating an error.
     */
    public static ModConfig loadOrCreate(Path file) {
        try {
            // A missing file is the fresh-install case: defaults are persisted so the user has a
            // file to edit, and they are returned without reading the file back.
            if (!Files.exists(file)) {
                ModConfig defaults = ModConfig.defaults();
                // If this write fails, the IOException lands in the catch below, which still
                // returns defaults, so a read-only config directory does not stop loading.
                save(file, defaults);
                TrueSwordDamage.logger().info("Wrote default config to {}", file);
                return defaults;
            }
            try (Reader reader = Files.newBufferedReader(file)) {
                // JsonParser throws a RuntimeException on malformed JSON, which the catch below
                // handles like an I/O error.
                return parse(JsonParser.parseReader(reader));
            }
        } catch (IOException | RuntimeException e) {
            // RuntimeException is caught as well as IOException so that a parse failure yields
            // defaults instead of propagating into the first caller of the config.
            TrueSwordDamage.logger().error("Could not read config {}; using defaults", file, e);
            return ModConfig.defaults();
        }
    }

    public static void save(Path file, ModConfig config) throws IOException {
        // getParent is null for a bare file name with no directory part; there is nothing to
        // create in that case.
        if (file.getParent() != null) {
            Files.createDirectories(file.getParent());
        }
        JsonObject json = new JsonObject();
        json.addProperty("deviationThreshold", config.deviationThreshold());
        json.addProperty("enableSandboxSimulation", config.enableSandboxSimulation());
        JsonArray blacklist = new JsonArray();
        config.sandboxBlacklist().forEach(blacklist::add);
        json.add("sandboxBlacklist", blacklist);
        json.addProperty("enableEmpiricalTracking", config.enableEmpiricalTracking());
        json.addProperty("saturationHealth", config.saturationHealth());
        json.addProperty("showLowChargeEstimate", config.showLowChargeEstimate());
        json.addProperty("prewarmOnLoad", config.prewarmOnLoad());
        json.addProperty("replaceVanillaDamageLine", config.replaceVanillaDamageLine());

        // newBufferedWriter truncates an existing file, so the whole config is rewritten each time
        // rather than merged.
        try (Writer writer = Files.newBufferedWriter(file)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
        }
    }

    static ModConfig parse(JsonElement element) {
        ModConfig defaults = ModConfig.defaults();
        // An empty file or a top-level array or primitive is not a JsonObject and ends here, as
        // does a null element.
        if (!(element instanceof JsonObject json)) {
            TrueSwordDamage.logger().warn("Config root is not a JSON object; using defaults");
            return defaults;
        }
        return new ModConfig(
                readThreshold(json, defaults.deviationThreshold()),
                readBoolean(json, "enableSandboxSimulation", defaults.enableSandboxSimulation()),
                readStringList(json, "sandboxBlacklist", defaults.sandboxBlacklist()),
                readBoolean(json, "enableEmpiricalTracking", defaults.enableEmpiricalTracking()),
                readPositiveDouble(json, "saturationHealth", defaults.saturationHealth()),
                readBoolean(json, "showLowChargeEstimate", defaults.showLowChargeEstimate()),
                readBoolean(json, "prewarmOnLoad", defaults.prewarmOnLoad()),
                readBoolean(json, "replaceVanillaDamageLine", defaults.replaceVanillaDamageLine())
        );
    }

    private static double readThreshold(JsonObject json, double fallback) {
        double value = readDouble(json, "deviationThreshold", fallback);
        // Both ends are inclusive: 0.0 and 1.0 are accepted, while 1.5 logs a warning and yields
        // the fallback.
        if (value < 0.0 || value > 1.0) {
            TrueSwordDamage.logger().warn(
                    "deviationThreshold {} is outside [0, 1]; using {}", value, fallback);
            return fallback;
        }
        return value;
    }

    private static double readPositiveDouble(JsonObject json, String key, double fallback) {
        double value = readDouble(json, key, fallback);
        // Zero is rejected along with negatives; a missing key already yields the fallback, which
        // is expected to be positive.
        if (value <= 0.0) {
            TrueSwordDamage.logger().warn(
                    "{} must be positive, got {}; using {}", key, value, fallback);
            return fallback;
        }
        return value;
    }

    private static double readDouble(JsonObject json, String key, double fallback) {
        JsonElement value = json.get(key);
        // A missing key and a key of the wrong type both return the fallback, but only the
        // wrong-type case is logged, so omitted keys stay silent. A numeric string such as "0.2"
        // counts as the wrong type.
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
            if (value != null) {
                TrueSwordDamage.logger().warn("{} is not a number; using {}", key, fallback);
            }
            return fallback;
        }
        return value.getAsDouble();
    }

    private static boolean readBoolean(JsonObject json, String key, boolean fallback) {
        JsonElement value = json.get(key);
        // Same rule as readDouble: the string "true" is not a JSON boolean, so it is rejected with
        // a warning.
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isBoolean()) {
            if (value != null) {
                TrueSwordDamage.logger().warn("{} is not a boolean; using {}", key, fallback);
            }
            return fallback;
        }
        return value.getAsBoolean();
    }

    private static List<String> readStringList(JsonObject json, String key, List<String> fallback) {
        JsonElement value = json.get(key);
        // Only a non-array aborts the whole list; bad entries inside an array are skipped one by
        // one below.
        if (value == null || !value.isJsonArray()) {
            if (value != null) {
                TrueSwordDamage.logger().warn("{} is not an array; using {}", key, fallback);
            }
            return fallback;
        }
        List<String> entries = new ArrayList<>();
        for (JsonElement entry : value.getAsJsonArray()) {
            // For example, ["a", 3, "b"] yields ["a", "b"] with one warning for the 3.
            if (entry.isJsonPrimitive() && entry.getAsJsonPrimitive().isString()) {
                entries.add(entry.getAsString());
            } else {
                TrueSwordDamage.logger().warn("Ignoring non-string entry in {}: {}", key, entry);
            }
        }
        // The result is an unmodifiable list.
        return List.copyOf(entries);
    }
}
