package net.lorviro.truesworddamage.tier3;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.LongAdder;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.config.Config;
import net.lorviro.truesworddamage.hash.ComponentHasher;
import net.lorviro.truesworddamage.profile.ProfileKey;
import net.lorviro.truesworddamage.profile.TargetCategory;
import net.lorviro.truesworddamage.server.ProfileService;
import net.lorviro.truesworddamage.simulation.SimulationGuard;
import net.lorviro.truesworddamage.tier1.AnalyticDamageCalculator;

/**
 * Watches combat and records the damage that eligible hits actually deal.
 *
 * An attack event opens a pending hit for the attacker if the hit is eligible. Damage the
 * attacker deals to that target in the same tick is added to the hit's total. The hit is
 * committed when the attacker starts another attack or is forgotten.
 */
public final class EmpiricalObserver {
    /** A swing this far along is at full strength. */
    private static final float FULL_CHARGE = 0.999F;

    /** How closely the attacker's attack damage must match the weapon's own. */
    private static final double ATTACK_DAMAGE_TOLERANCE = 1.0e-4;

    /** Keyed by attacker. A player has at most one hit in flight. */
    private static final Map<UUID, PendingHit> PENDING = new ConcurrentHashMap<>();

    /** Why candidate hits were declined, counted per reason. */
    private static final Map<String, Long> DECLINES = new ConcurrentHashMap<>();

    /** Hits that passed every test and were opened. */
    private static final LongAdder ACCEPTED = new LongAdder();

    /** Accepted hits with positive measured damage that were recorded. */
    private static final LongAdder COMMITTED = new LongAdder();

    private EmpiricalObserver() {}

    public static void beginAttack(ServerPlayer attacker, Entity target) {
        // Sandbox swings run under the guard and must not open pending hits.
        if (!Config.get().enableEmpiricalTracking() || SimulationGuard.isSimulating()) {
            return;
        }

        // A new attack ends the attacker's previous pending hit.
        commit(attacker.level().getServer(), PENDING.remove(attacker.getUUID()));

        PendingHit hit = openHit(attacker, target);
        if (hit != null) {
            ACCEPTED.increment();
            PENDING.put(attacker.getUUID(), hit);
        }
    }

    /** Adds damage dealt by a player with a pending hit to that hit's target. */
    public static void observeDamage(LivingEntity target, DamageSource source, float amount) {
        // The empty check is a cheap exit for the common case where no player has a hit in flight.
        if (PENDING.isEmpty() || SimulationGuard.isSimulating()) {
            return;
        }
        if (!Float.isFinite(amount) || amount <= 0) {
            return;
        }
        // Damage is credited to the entity responsible for the source, so a player's indirect
        // damage to the same target also counts.
        if (!(source.getEntity() instanceof ServerPlayer attacker)) {
            return;
        }

        PendingHit hit = PENDING.get(attacker.getUUID());
        // Only the target chosen at attack time counts. Damage the attacker deals to any other
        // entity is ignored.
        if (hit == null || hit.targetId != target.getId()) {
            return;
        }
        if (hit.gameTime != target.level().getGameTime()) {
            // Damage from a later tick does not belong to this hit.
            return;
        }
        hit.total += amount;
    }

    /** Commits and drops the player's pending hit. */
    public static void forget(ServerPlayer player) {
        commit(player.level().getServer(), PENDING.remove(player.getUUID()));
    }

    public static void clear() {
        // Drops pending hits without recording them.
        PENDING.clear();
    }

    private static PendingHit openHit(ServerPlayer attacker, Entity target) {
        if (!(target instanceof LivingEntity living) || !(attacker.level() instanceof ServerLevel level)) {
            return null;
        }

        // A spin attack is declined before any charge or weapon check.
        if (attacker.isAutoSpinAttack()) {
            return decline("spin attack");
        }

        // Only fully charged swings are measured.
        if (attacker.getAttackStrengthScale(0.5F) < FULL_CHARGE) {
            return decline("swing not fully charged");
        }

        // An airborne attacker may land a critical hit, which multiplies the damage.
        if (!attacker.onGround()) {
            return decline("attacker airborne, so the hit may be critical");
        }

        ItemStack weapon = attacker.getMainHandItem();
        // Missing weapons are not counted as declines, so they never appear in the decline counts.
        if (weapon.isEmpty() || !ProfileService.isWeapon(weapon)) {
            // No weapon in hand is not worth counting: there is nothing for a profile to describe.
            return null;
        }

        // Attack damage from anything other than the weapon would skew the sample.
        if (!damageComesFromTheWeaponAlone(attacker, weapon)) {
            return decline("attacker's damage does not come from the weapon alone");
        }

        TargetCategory category = TargetClassifier.classify(living).orElse(null);
        if (category == null) {
            return decline("target is not comparable with any reference target");
        }

        // The game time is taken when the hit opens. Only damage in that same tick is added later.
        return new PendingHit(ComponentHasher.keyFor(weapon, level.registryAccess()), living.getId(), category, level.getGameTime());
    }

    private static PendingHit decline(String reason) {
        TrueSwordDamage.logger().debug("Tier 3 declined an observation: {}", reason);
        DECLINES.merge(reason, 1L, Long::sum);
        return null;
    }

    public static Map<String, Long> declineCounts() {
        // The copy is a snapshot, so later declines do not change a map already returned.
        return Map.copyOf(DECLINES);
    }

    /** Hits that passed every test and were opened. */
    public static long acceptedHits() {
        return ACCEPTED.sum();
    }

    /** Accepted hits that were recorded with positive damage. */
    public static long recordedObservations() {
        return COMMITTED.sum();
    }

    /** Whether the attacker's current attack damage equals the weapon's base attack damage. */
    private static boolean damageComesFromTheWeaponAlone(ServerPlayer attacker, ItemStack weapon) {
        // Any attribute modifier not contributed by the weapon, from effects or other gear, breaks
        // this equality.
        double fromWeapon = AnalyticDamageCalculator.baseAttackDamage(weapon);
        double actual = attacker.getAttributeValue(Attributes.ATTACK_DAMAGE);
        return Math.abs(actual - fromWeapon) < ATTACK_DAMAGE_TOLERANCE;
    }

    private static void commit(MinecraftServer server, PendingHit hit) {
        // Without a server the hit is dropped unrecorded.
        if (hit == null || server == null) {
            return;
        }
        // Hits that dealt no damage are not recorded.
        if (hit.total <= 0) {
            return;
        }

        // Counted just before the hit is handed on for recording.
        COMMITTED.increment();
        ProfileService.get().recordObservation(server, hit.key, hit.category, hit.total);
    }

    /** Mutable, because damage is added to the total as it arrives. */
    private static final class PendingHit {
        private final ProfileKey key;
        private final int targetId;
        private final TargetCategory category;
        private final long gameTime;
        private float total;

        private PendingHit(ProfileKey key, int targetId, TargetCategory category, long gameTime) {
            this.key = key;
            this.targetId = targetId;
            this.category = category;
            this.gameTime = gameTime;
        }
    }
}
