/*
 * Tests that parsing keeps each valid field and falls back to its default one field at a time, and
 * that loadOrCreate writes defaults when the file is missing and returns them when it cannot be
 * read.
 */
package net.lorviro.truesworddamage.config;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonParser;
import java.nio.file.*;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigLoaderTest {
    static final ModConfig D = ModConfig.defaults();
    @TempDir Path dir;

    static ModConfig p(String json) {
        return ConfigLoader.parse(JsonParser.parseString(json));
    }

    @Test
    void parseFallsBackPerField() {
        // The threshold 1.5 is out of range and falls back to 0.1, while the blacklist keeps only
        // its string entries, 'a' and 'b'.
        ModConfig c = p("{deviationThreshold:1.5,enableSandboxSimulation:false,saturationHealth:50,sandboxBlacklist:['a',1,null,'b']}");
        assertEquals(new ModConfig(0.1, false, List.of("a", "b"), true, 50, false, true, true), c);
        // Both ends, 1.0 and 0, are accepted; a negative value or a string is not.
        assertEquals(1.0, p("{deviationThreshold:1.0}").deviationThreshold());
        assertEquals(0.0, p("{deviationThreshold:0}").deviationThreshold());
        assertEquals(0.1, p("{deviationThreshold:-0.01}").deviationThreshold());
        assertEquals(0.1, p("{deviationThreshold:'0.5'}").deviationThreshold());
        // Values of the wrong JSON type, and a saturation health of zero, each fall back, leaving
        // exactly the defaults.
        assertEquals(D, p("{enableSandboxSimulation:'false',replaceVanillaDamageLine:0,saturationHealth:0,sandboxBlacklist:'a'}"));
        assertEquals(D.saturationHealth(), p("{saturationHealth:-3}").saturationHealth());
        // A root that is not an object yields the defaults outright.
        assertEquals(D, p("[{deviationThreshold:0.5}]"));
    }

    @Test
    void loadOrCreate() throws Exception {
        // The parent folder does not exist yet, so loadOrCreate must create it along with the
        // file.
        Path f = dir.resolve("sub/c.json");
        assertEquals(D, ConfigLoader.loadOrCreate(f));
        assertTrue(Files.exists(f));
        ModConfig c = new ModConfig(0.3, false, List.of("x", "y"), false, 42, true, false, false);
        ConfigLoader.save(f, c);
        assertEquals(c, ConfigLoader.loadOrCreate(f));
        // A truncated file is read as the defaults rather than failing.
        Files.writeString(f, "{\"deviationThreshold\":0.5,");
        assertEquals(D, ConfigLoader.loadOrCreate(f));
    }
}
