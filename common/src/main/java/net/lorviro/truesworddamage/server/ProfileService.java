package net.lorviro.truesworddamage.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.ItemTags;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.cache.ProfileCache;
import net.lorviro.truesworddamage.cache.ProfilePersistence;
import net.lorviro.truesworddamage.config.Config;
import net.lorviro.truesworddamage.config.ModConfig;
import net.lorviro.truesworddamage.hash.ComponentHasher;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;
import net.lorviro.truesworddamage.platform.Services;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileKey;
import net.lorviro.truesworddamage.profile.TargetCategory;
import net.lorviro.truesworddamage.simulation.ReferenceTargets;
import net.lorviro.truesworddamage.tier1.AnalyticDamageCalculator;
import net.lorviro.truesworddamage.tier2.SandboxSimulator;
import net.lorviro.truesworddamage.tier3.EmpiricalCorrection;
import net.lorviro.truesworddamage.tier3.EmpiricalObserver;
import net.lorviro.truesworddamage.tier3.EmpiricalStore;

/**
 * Thin façade over the profile cache.
 *
 * <ol>
 *   <li><b>Cache hit</b>: {@link #cache()} is consulted directly by callers.</li>
 *   <li><b>Cache miss</b>: {@link #syncSingle} and {@link #syncAll} compute missing profiles on
 *       demand and send them to the player.</li>
 *   <li><b>On load</b>: {@link #prewarm} profiles the weapon catalogue ahead of play.</li>
 * </ol>
 */
public final class ProfileService {

    /**
     * Created eagerly when the class loads, so one cache and store serve the whole server.
     */
    private static final ProfileService INSTANCE = new ProfileService();

    /** The load-time pass profiles at most this many weapons and leaves the rest to be found in
     *  play. */
    private static final int PREWARM_LIMIT = 1024;

    private final ProfileCache cache = new ProfileCache();
    private final EmpiricalStore observations = new EmpiricalStore();
    /** Set when the previous run's profiles came back from disk, so the load-time pass is
     *  skipped. */
    private boolean restoredFromDisk;

    private ProfileService() {
    }

    public static ProfileService get() {
        return INSTANCE;
    }

    public ProfileCache cache() {
        return cache;
    }

    /** Real hits observed on the server. */
    public EmpiricalStore observations() {
        return observations;
    }

    /** Forgets every profile and observation. */
    public void clear() {
        // Reset so the next prewarm runs, unless a later loadPersisted restores profiles.
        restoredFromDisk = false;
        cache.clear();
        observations.clear();
        EmpiricalObserver.clear();
    }

    /** Pulls the previous run's profiles off disk; when any come back, the load-time pass is
     *  skipped. */
    public void loadPersisted() {
        // Only a load that returns at least one profile skips the pass. Zero restored leaves
        // prewarm enabled.
        restoredFromDisk = ProfilePersistence.load(cacheFile(), cache, fingerprint()) > 0;
    }

    /** Writes this run's profiles to disk; the next run restores them. */
    public void savePersisted() {
        ProfilePersistence.save(cacheFile(), cache, fingerprint());
    }

    /** Profiles the weapon catalogue at load, unless disabled or restored from disk. */
    public void prewarm(ServerLevel level) {
        if (!Config.get().prewarmOnLoad()) {
            return;
        }
        if (restoredFromDisk) {
            TrueSwordDamage.logger().info("Skipping the load-time pass: {} profile(s) came back from the previous run",
                    cache.size());
            return;
        }
        List<ItemStack> weapons = WeaponCatalogue.weapons(level);
        if (weapons.isEmpty()) {
            return;
        }
        // Keeps catalogue order, so only the first 1024 entries are profiled. Duplicate stacks in
        // the catalogue still count toward the limit.
        if (weapons.size() > PREWARM_LIMIT) {
            TrueSwordDamage.logger().info("{} weapons found; profiling the first {} at load and leaving the rest to be found in play",
                    weapons.size(), PREWARM_LIMIT);
            weapons = weapons.subList(0, PREWARM_LIMIT);
        }
        double saturation = Config.get().saturationHealth();
        long startedAt = System.nanoTime();
        int profiled = 0;
        // One set of reference entities serves every weapon. The finally discards them even when a
        // computation throws.
        Map<TargetCategory, LivingEntity> targets = ReferenceTargets.create(level, saturation);
        try {
            for (ItemStack stack : weapons) {
                ProfileKey key = ComponentHasher.keyFor(stack, level.registryAccess());
                // Stacks sharing a key, or already computed on demand, are profiled only once.
                if (cache.contains(key)) {
                    continue;
                }
                cache.put(key, computeProfile(stack, level, targets, saturation));
                profiled++;
            }
        } finally {
            ReferenceTargets.discard(targets);
        }
        TrueSwordDamage.logger().info("Profiled {} weapon(s) at load in {} ms",
                profiled, (System.nanoTime() - startedAt) / 1_000_000L);
    }

    private static Path cacheFile() {
        return Services.configDirectory().configDirectory().resolve(ProfilePersistence.FILE_NAME);
    }

    /**
     * Identifies this exact configuration of the mod. A saved profile is trusted only when every
     * part of it still matches: the mod version, the installed mod set, and the settings that
     * change what a profile holds.
     */
    private static String fingerprint() {
        ModConfig config = Config.get();
        // Any change to these parts makes saved profiles stop matching. The blacklist is joined in
        // list order, so reordering it alone also changes the fingerprint.
        return Services.platform().modVersion()
                + "|" + Services.platform().modSetFingerprint()
                + "|sandbox=" + config.enableSandboxSimulation()
                + "|blacklist=" + String.join(",", config.sandboxBlacklist())
                + "|saturation=" + config.saturationHealth();
    }

    /**
     * Records a real hit and checks the observed medians against the cached profile. When they
     * contradict it, the profile is updated with the observed damage and sent to every player.
     */
    public void recordObservation(MinecraftServer server, ProfileKey key, TargetCategory category, float damage) {
        // Recorded even when no profile is cached, so observations accumulate before anyone asks
        // about the weapon.
        observations.record(key, category, damage);

        // Peek, so a weapon nobody has asked about is not computed here.
        DamageProfile profile = cache.peek(key).orElse(null);
        if (profile == null) {
            return;
        }
        EmpiricalCorrection.Mismatch mismatch = EmpiricalCorrection.detect(profile, observations.medians(key, EmpiricalCorrection.MIN_SAMPLES))
                .orElse(null);
        // Only a mismatch that moves more than 10% from the last reported number is applied. This
        // keeps repeated hits on the same weapon from rebroadcasting.
        if (mismatch != null && isNewsworthy(profile.observedDamage(), mismatch.observed())) {
            DamageProfile updated = profile.withObservedDamage(mismatch.observed());
            cache.put(key, updated);
            // Sent to every online player, not only the one whose hit was observed.
            broadcast(server, new ProfileSyncPayload(List.of(new ProfileSyncPayload.Entry(key, updated))));
            TrueSwordDamage.logger().info("Real combat contradicts the profile for {}: {} predicted {} against {}, observed {}",
                    key, profile.source(), mismatch.predicted(), mismatch.category(), mismatch.observed());
        }
    }

    /** Whether a newly detected disagreement differs by more than 10% from the observed damage
     *  already reported. */
    private static boolean isNewsworthy(Float alreadyReported, float observed) {
        if (alreadyReported == null) {
            return true;
        }
        // The floor avoids dividing by zero when 0 was reported. Example: after 10, an observed
        // 10.5 differs by 0.05 and is dropped, while 11.5 differs by 0.15 and is sent.
        float magnitude = Math.max(Math.abs(alreadyReported), 0.001f);
        return Math.abs(observed - alreadyReported) / magnitude > 0.10f;
    }

    private static void broadcast(MinecraftServer server, ProfileSyncPayload payload) {
        for (ServerPlayer player : server.getPlayerList().getPlayers()) {
            Services.network().sendToPlayer(player, payload);
        }
    }

    /** Computes (or fetches) a single weapon's profile and sends just that one to {@code player}. */
    public void syncSingle(ServerPlayer player, ItemStack stack) {
        // Goes through syncAll, so an empty or non-weapon stack sends nothing.
        syncAll(player, List.of(stack));
    }

    /**
     * Sends {@code player} the profile for every weapon-classified stack in {@code stacks} in a
     * single payload, computing any that aren't cached yet.
     */
    public void syncAll(ServerPlayer player, Collection<ItemStack> stacks) {
        // Outside a server level nothing is computed or sent.
        if (!(player.level() instanceof ServerLevel level)) return;

        // Keeps the first stack for each key in input order. Stacks with equal components collapse
        // into one entry.
        Map<ProfileKey, ItemStack> pending = new LinkedHashMap<>();
        for (ItemStack stack : stacks) {
            if (stack.isEmpty() || !isWeapon(stack)) continue;
            pending.putIfAbsent(ComponentHasher.keyFor(stack, level.registryAccess()), stack);
        }
        // No payload is sent when nothing qualifies.
        if (pending.isEmpty()) return;

        double saturation = Config.get().saturationHealth();
        // Create the reference entities at most once, and only if something needs computing.
        List<ProfileSyncPayload.Entry> entries = new ArrayList<>(pending.size());
        Map<TargetCategory, LivingEntity> targets = null;
        try {
            for (var candidate : pending.entrySet()) {
                DamageProfile profile = cache.get(candidate.getKey()).orElse(null);
                if (profile == null) {
                    if (targets == null) {
                        targets = ReferenceTargets.create(level, saturation);
                    }
                    profile = computeProfile(candidate.getValue(), level, targets, saturation);
                    cache.put(candidate.getKey(), profile);
                }
                entries.add(new ProfileSyncPayload.Entry(candidate.getKey(), profile));
            }
        } finally {
            // Entities exist only if some profile had to be computed.
            if (targets != null) {
                ReferenceTargets.discard(targets);
            }
        }
        // All entries travel in one payload, even when many were computed.
        Services.network().sendToPlayer(player, new ProfileSyncPayload(List.copyOf(entries)));
        TrueSwordDamage.logger().debug("Sent {} profile(s) to {}", entries.size(), player.getGameProfile().name());
    }

    /** Runs the analytic tier, then lets the sandbox simulation refine its result. */
    private static DamageProfile computeProfile(
            ItemStack stack,
            ServerLevel level,
            Map<TargetCategory, LivingEntity> targets,
            double saturation) {
        DamageProfile analytic = AnalyticDamageCalculator.compute(stack, level, targets, saturation);
        // The sandbox step receives the analytic result and the config, and its return value is
        // what gets cached.
        return SandboxSimulator.simulate(stack, level, targets, analytic, Config.get());
    }

    /**
     * Whether this stack should be profiled: it is in the sword/axe tag, or has an attack-damage
     * modifier on the main hand.
     */
    public static boolean isWeapon(ItemStack stack) {
        // The tag check comes first so tagged swords and axes skip the modifier walk.
        if (stack.is(ItemTags.SWORDS) || stack.is(ItemTags.AXES)) {
            return true;
        }
        // An array so the lambda can set the flag; a captured local could not be assigned.
        final boolean[] modded = {false};
        stack.forEachModifier(
                EquipmentSlot.MAINHAND,
                (attribute, modifier) -> {
                    // Any main-hand attack-damage modifier counts, whatever its amount or
                    // operation.
                    if (attribute.value() == Attributes.ATTACK_DAMAGE.value()) {
                        modded[0] = true;
                    }
                });
        return modded[0];
    }
}
