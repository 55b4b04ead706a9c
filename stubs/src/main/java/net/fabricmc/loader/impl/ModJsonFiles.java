// Stand-in for Fabric Loader's mod discovery: reads every fabric.mod.json on the class path.
package net.fabricmc.loader.impl;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ModJsonFiles {
    private ModJsonFiles() {
    }

    public static List<JsonObject> readAll() {
        List<JsonObject> files = new ArrayList<>();
        try {
            for (URL url : Collections.list(ClassLoader.getSystemClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    files.add(JsonParser.parseReader(reader).getAsJsonObject());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return files;
    }

    /** The strings of an array member (e.g. "mixins", or "main" inside "entrypoints"); empty when absent. */
    public static List<String> strings(JsonObject json, String key) {
        List<String> values = new ArrayList<>();
        if (json != null && json.has(key)) {
            // Every element must be a string: the object entries that fabric.mod.json also allows
            // for mixins and entrypoints make getAsString throw here.
            for (JsonElement element : json.getAsJsonArray(key)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }
}
