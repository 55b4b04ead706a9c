// Stand-in for Fabric Loader's launcher: boots the mods the way the loader does, then plays a session.
package net.fabricmc.loader.impl;

import net.fabricmc.loader.impl.mixin.MixinAgent;
import net.minecraft.LoaderHooks;

public final class FabricHost {
    public static final String DEFAULT_SESSION = "example.ExampleSession";

    private static boolean booted;

    private FabricHost() {
    }

    /**
     * Installs the Fabric events into the game and runs every mod's entrypoints, main then client.
     * Needs the JVM started with {@code -javaagent:<stubs jar>} so the mixins apply. Runs once per JVM.
     */
    public static synchronized void boot() {
        if (booted) {
            return;
        }
        if (!MixinAgent.isRunning()) {
            throw new IllegalStateException("Mixins are not applied: start Java with -javaagent:<stubs jar>");
        }
        booted = true;
        LoaderHooks.install(new FabricHooks());
        FabricLoaderImpl.INSTANCE.runEntrypoints();
    }

    /** args[0]: the session class to play (a Runnable), default example.ExampleSession. */
    public static void main(String[] args) throws ReflectiveOperationException {
        boot();
        String session = args.length > 0 ? args[0] : DEFAULT_SESSION;
        ((Runnable) Class.forName(session).getDeclaredConstructor().newInstance()).run();
    }
}
