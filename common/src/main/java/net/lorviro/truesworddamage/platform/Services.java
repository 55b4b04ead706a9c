package net.lorviro.truesworddamage.platform;

import java.util.ServiceLoader;

import net.lorviro.truesworddamage.config.ConfigDirectory;
import net.lorviro.truesworddamage.network.ProfileNetwork;
import net.lorviro.truesworddamage.simulation.SimulationAttacker;

/**
 * Loads each loader-specific implementation with {@link ServiceLoader}.
 *
 * <p>Each loader module carries its own implementation classes and registers them under
 * {@code META-INF/services}.
 *
 * <p>Everything else in the mod calls the loader-neutral interfaces and never names a loader.
 */
public final class Services {

    /**
     * These fields load when the class first initializes, so a missing implementation throws there
     * and every later call into this class fails too.
     */
    private static final Platform PLATFORM = load(Platform.class);
    private static final ProfileNetwork NETWORK = load(ProfileNetwork.class);
    private static final ConfigDirectory CONFIG_DIRECTORY = load(ConfigDirectory.class);
    private static final SimulationAttacker SIMULATION_ATTACKER = load(SimulationAttacker.class);

    private Services() {
    }

    public static Platform platform() {
        return PLATFORM;
    }

    /** The profile-sync channel. */
    public static ProfileNetwork network() {
        return NETWORK;
    }

    /** The directory that holds the mod's config files. */
    public static ConfigDirectory configDirectory() {
        return CONFIG_DIRECTORY;
    }

    /** The attacker used by the sandbox simulation. */
    public static SimulationAttacker simulationAttacker() {
        return SIMULATION_ATTACKER;
    }

    private static <T> T load(Class<T> type) {
        // Searches with the interface's own class loader and takes the first registration found;
        // any further implementations are ignored.
        return ServiceLoader.load(type, type.getClassLoader()).findFirst()
                .orElseThrow(() -> new IllegalStateException("No implementation of " + type.getName()
                        + " on the classpath. Each loader module must declare one in META-INF/services."));
    }
}
