package net.lorviro.truesworddamage;

import com.mojang.logging.LogUtils;

import net.lorviro.truesworddamage.config.Config;
import net.lorviro.truesworddamage.config.ModConfig;
import net.lorviro.truesworddamage.platform.Platform;
import net.lorviro.truesworddamage.platform.Services;

import org.slf4j.Logger;

/**
 * Entry point for the True Sword Damage mod.
 *
 * <p>Holds the mod id and name, the shared logger, and the common {@link #init()} step.
 */
public final class TrueSwordDamage {
	public static final String MOD_ID = "truesworddamage";
	public static final String MOD_NAME = "True Sword Damage";

	/**
	 * Created once when the class loads; every caller of logger() shares this instance.
	 */
	private static final Logger LOGGER = LogUtils.getLogger();

	/**
	 * Holds only static members and is never instantiated.
	 */
	private TrueSwordDamage() {
	}

	/**
	 * The shared logger. Other classes in this mod should log through this so that all output shares
	 * a single tag rather than each class minting its own.
	 */
	public static Logger logger() {
		return LOGGER;
	}

	/**
	 * Performs the common initialisation: logs the platform and loads the config.
	 */
	public static void init() {
		Platform platform = Services.platform();
		// Logged before the config is read, so this line still reaches the log if reading the
		// config throws.
		LOGGER.info(
			"{} v{} initialising on {} ({} environment)",
			MOD_NAME,
			platform.modVersion(),
			platform.platformName(),
			platform.isDevelopmentEnvironment() ? "development" : "production"
		);

		// Loading the config here puts its values in the log at startup.
		ModConfig config = Config.get();
		LOGGER.info(
			"Config loaded: deviationThreshold={}, sandbox={}, empirical={}",
			config.deviationThreshold(),
			config.enableSandboxSimulation(),
			config.enableEmpiricalTracking()
		);
	}
}
