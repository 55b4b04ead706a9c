// Stand-in for Fabric Loader's Mixin bootstrap: a java agent that applies every mod's mixin configs
// with the real Mixin library while classes load.
package net.fabricmc.loader.impl.mixin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import com.google.gson.JsonObject;

import net.fabricmc.loader.impl.ModJsonFiles;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    private static final String[] SKIPPED = {"java/", "jdk/", "sun/", "com/sun/", "org/spongepowered/",
            "org/objectweb/", "net/fabricmc/loader/impl/mixin/"};

    private static volatile boolean running;

    private MixinAgent() {
    }

    /** Whether the JVM was started with this agent, so mixins apply. */
    public static boolean isRunning() {
        return running;
    }

    public static void premain(String args, Instrumentation instrumentation) {
        MixinBootstrap.init();
        for (JsonObject json : ModJsonFiles.readAll()) {
            for (String config : ModJsonFiles.strings(json, "mixins")) {
                Mixins.addConfiguration(config);
            }
        }
        HostMixinService service = (HostMixinService) MixinService.getService();
        service.enterDefaultPhase();
        IMixinTransformer transformer = service.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (className == null || redefined != null || skipped(className)) {
                    return null;
                }
                String name = className.replace('/', '.');
                try {
                    byte[] result = transformer.transformClassBytes(name, name, bytes);
                    return result == bytes ? null : result;
                } catch (Throwable t) {
                    // The JVM drops exceptions from transformers silently; say what failed.
                    System.err.println("Mixin failed on " + name + ": " + t);
                    t.printStackTrace();
                    // The JVM ignores the rethrown error and defines the class from its untouched
                    // bytes, so a failed mixin leaves the class unchanged instead of stopping the
                    // game as under Fabric Loader.
                    throw t;
                }
            }
        });
        running = true;
    }

    private static boolean skipped(String className) {
        for (String prefix : SKIPPED) {
            if (className.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }
}
