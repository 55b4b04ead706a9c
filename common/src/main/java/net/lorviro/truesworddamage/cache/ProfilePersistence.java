package net.lorviro.truesworddamage.cache;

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
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.Identifier;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileKey;
import net.lorviro.truesworddamage.profile.ProfileSource;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * Saves the cache to a single JSON file and restores it on load.
 *
 * <h2>What the fingerprint protects against</h2>
 * The file records the fingerprint it was written with. When the caller's fingerprint differs, the
 * saved figures are discarded rather than restored, and are recomputed instead.
 */
public final class ProfilePersistence {
	public static final String FILE_NAME = "truesworddamage-cache.json";

	private static final int FORMAT_VERSION = 1;

	private ProfilePersistence() {}

	/**
	 * Restores the profiles {@code file} holds into {@code cache}, if the file exists, has the expected
	 * format and matches {@code fingerprint}. Any failure leaves the profiles to be recomputed.
	 *
	 * @return how many profiles were restored
	 */
	public static int load(Path file, ProfileCache cache, String fingerprint) {
		if (!Files.exists(file)) {
			return 0;
		}

		try (Reader reader = Files.newBufferedReader(file)) {
			JsonElement root = JsonParser.parseReader(reader);
			if (!(root instanceof JsonObject json)) {
				TrueSwordDamage.logger().warn("Profile cache {} is not a JSON object; ignoring it", file);
				return 0;
			}

			// A format we cannot read is not corruption, just an older (or newer) shape: recompute.
			if (json.get("formatVersion") == null || json.get("formatVersion").getAsInt() != FORMAT_VERSION) {
				TrueSwordDamage.logger().info("Profile cache was written in another format; recomputing");
				return 0;
			}

			// The whole file is discarded unless it was written with the current fingerprint.
			if (!fingerprint.equals(readString(json, "fingerprint"))) {
				TrueSwordDamage.logger().info(
					"Installed mods or settings changed since the profile cache was written; recomputing"
				);
				return 0;
			}

			JsonElement profiles = json.get("profiles");
			if (!(profiles instanceof JsonArray array)) {
				return 0;
			}

			// Entries are gathered apart from the cache, so a throw partway through leaves the
			// cache as it was. File order is kept, which is the oldest-first order save wrote.
			Map<ProfileKey, DamageProfile> restored = new LinkedHashMap<>();
			for (JsonElement element : array) {
				if (element instanceof JsonObject entry) {
					readEntry(entry, restored);
				}
			}
			// This replaces rather than merges: profiles already cached are dropped, even when the
			// file held no usable entries.
			cache.restore(restored);
			TrueSwordDamage.logger().info("Restored {} cached profile(s) from {}", restored.size(), file);
			// Duplicate keys in the file collapse to the last one. If more were read than the
			// cache holds, the cache keeps fewer than this count.
			return restored.size();
		} catch (IOException | RuntimeException e) {
			// A cache that will not read is not worth failing for; the profiles are recomputed.
			TrueSwordDamage.logger().warn("Could not read profile cache {}; recomputing", file, e);
			return 0;
		}
	}

	/**
	 * Writes the whole cache to {@code file}, replacing what was there.
	 */
	public static void save(Path file, ProfileCache cache, String fingerprint) {
		// The snapshot is taken under the cache's lock and written without it. Puts made during
		// the write are not in this file.
		Map<ProfileKey, DamageProfile> entries = cache.snapshot();

		JsonArray profiles = new JsonArray();
		for (Map.Entry<ProfileKey, DamageProfile> entry : entries.entrySet()) {
			DamageProfile profile = entry.getValue();
			// Profiles whose simulation failed are not written to disk.
			if (profile.simulationFailed()) {
				continue;
			}
			profiles.add(writeEntry(entry.getKey(), profile));
		}

		JsonObject json = new JsonObject();
		json.addProperty("formatVersion", FORMAT_VERSION);
		json.addProperty("fingerprint", fingerprint);
		json.add("profiles", profiles);

		try {
			// A bare file name has no parent and needs no directory.
			if (file.getParent() != null) {
				Files.createDirectories(file.getParent());
			}
			// The file is truncated and rewritten in place; a write cut short leaves JSON that
			// load rejects, so the profiles are recomputed.
			try (Writer writer = Files.newBufferedWriter(file)) {
				new GsonBuilder().setPrettyPrinting().create().toJson(json, writer);
			}
			TrueSwordDamage.logger().info("Wrote {} cached profile(s) to {}", profiles.size(), file);
		} catch (IOException | RuntimeException e) {
			TrueSwordDamage.logger().warn("Could not write profile cache {}", file, e);
		}
	}

	private static JsonObject writeEntry(ProfileKey key, DamageProfile profile) {
		JsonObject entry = new JsonObject();
		entry.addProperty("item", key.itemId().toString());
		// Written as a string and read back with Long.parseLong, so all 64 bits round-trip
		// exactly: -1 is stored as "-1".
		entry.addProperty("hash", Long.toString(key.componentHash()));
		entry.addProperty("source", profile.source().name());
		entry.addProperty("bypassesArmor", profile.bypassesArmor());
		entry.addProperty("saturated", profile.saturated());
		// Absent when null; load reads a missing key back as null.
		if (profile.observedDamage() != null) {
			entry.addProperty("observed", profile.observedDamage());
		}

		JsonObject damage = new JsonObject();
		// Keys are enum constant names, so a renamed constant is skipped on load and its figure is
		// recomputed.
		profile.damageByCategory().forEach((category, value) -> damage.addProperty(category.name(), value));
		entry.add("damage", damage);

		return entry;
	}

	private static void readEntry(JsonObject entry, Map<ProfileKey, DamageProfile> into) {
		String item = readString(entry, "item");
		String hash = readString(entry, "hash");
		// An unusable entry is skipped alone; the rest of the file still loads.
		if (item == null || hash == null) {
			return;
		}

		Identifier itemId = Identifier.tryParse(item);
		if (itemId == null) {
			return;
		}

		long componentHash;
		try {
			componentHash = Long.parseLong(hash);
		} catch (NumberFormatException e) {
			return;
		}

		Map<TargetCategory, Float> damage = new EnumMap<>(TargetCategory.class);
		if (entry.get("damage") instanceof JsonObject figures) {
			for (String name : figures.keySet()) {
				TargetCategory category = categoryOrNull(name);
				if (category != null) {
					// A value that is not a number throws here, and the catch in load abandons the
					// whole file, not just this entry.
					damage.put(category, figures.get(name).getAsFloat());
				}
			}
		}

		// A missing or unknown source falls back to ANALYTIC.
		ProfileSource source = sourceOrDefault(readString(entry, "source"));
		Float observed = entry.get("observed") == null ? null : entry.get("observed").getAsFloat();

		into.put(
			new ProfileKey(itemId, componentHash),
			new DamageProfile(damage, readBoolean(entry, "bypassesArmor"), readBoolean(entry, "saturated"), false, source, observed)
		);
	}

	/**
	 * Maps a persisted name back to a category, or {@code null} if this build does not know it.
	 * Unknown categories are skipped rather than guessed.
	 */
	private static TargetCategory categoryOrNull(String name) {
		// Searched by hand rather than with valueOf, which would throw on a name this build lacks.
		for (TargetCategory category : TargetCategory.values()) {
			if (category.name().equals(name)) {
				return category;
			}
		}
		return null;
	}

	private static ProfileSource sourceOrDefault(String name) {
		for (ProfileSource source : ProfileSource.values()) {
			if (source.name().equals(name)) {
				return source;
			}
		}
		return ProfileSource.ANALYTIC;
	}

	private static String readString(JsonObject json, String key) {
		JsonElement element = json.get(key);
		return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
	}

	private static boolean readBoolean(JsonObject json, String key) {
		JsonElement element = json.get(key);
		// A missing or non-primitive value reads as false.
		return element != null && element.isJsonPrimitive() && element.getAsBoolean();
	}
}
