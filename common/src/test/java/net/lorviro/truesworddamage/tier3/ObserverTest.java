/*
 * Drives attacks through the empirical observer to see which hits it declines, counted by reason,
 * and checks how targets are classified into categories or rejected. Each test starts from default
 * config, an empty observer and a player joined with an iron sword.
 */
package net.lorviro.truesworddamage.tier3;

import static net.lorviro.truesworddamage.profile.TargetCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.lorviro.truesworddamage.config.*;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.*;
import net.minecraft.world.entity.*;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class ObserverTest {
    MinecraftServer server = new MinecraftServer();
    ServerPlayer player;

    @BeforeEach
    void start() {
        Config.overrideForTesting(ModConfig.defaults());
        EmpiricalObserver.clear();
        server.start();
        player = server.joinPlayer(new GameProfile(UUID.randomUUID(), "A"), List.of(new ItemStack(Items.IRON_SWORD)));
    }

    LivingEntity mob(EntityType<? extends LivingEntity> type) {
        LivingEntity e = type.create(server.overworld());
        server.overworld().addFreshEntity(e);
        return e;
    }

    /**
     * Counts the declines added while attack runs, summed over every reason whose text begins with
     * prefix; the empty prefix sums them all.
     */
    static long declined(String prefix, Runnable attack) {
        long before = count(prefix);
        attack.run();
        return count(prefix) - before;
    }

    static long count(String prefix) {
        return EmpiricalObserver.declineCounts().entrySet().stream()
                .filter(e -> e.getKey().startsWith(prefix)).mapToLong(Map.Entry::getValue).sum();
    }

    @Test
    void beginAttackDeclines() {
        LivingEntity z = mob(EntityType.ZOMBIE);
        Runnable hit = () -> EmpiricalObserver.beginAttack(player, z);
        // Right after joining the swing has not recharged, so the hit is declined for that.
        assertEquals(1, declined("swing not", hit));
        // Fourteen ticks recharge the swing, so each later decline comes from the one condition
        // changed just before it.
        for (int i = 0; i < 14; i++) server.tick();
        player.setOnGround(false);
        assertEquals(1, declined("attacker airborne", hit));
        player.setOnGround(true);
        // A Strength effect alters the attacker's damage; it is removed again before the next
        // check.
        player.addEffect(new MobEffectInstance(MobEffects.STRENGTH, -1, 0));
        assertEquals(1, declined("attacker's damage", hit));
        player.removeEffect(MobEffects.STRENGTH);
        z.addEffect(new MobEffectInstance(MobEffects.RESISTANCE, -1, 0));
        assertEquals(1, declined("target is not", hit));
        long accepted = EmpiricalObserver.acceptedHits();
        // A fresh pig, with the player on the ground and no effects, is accepted with no decline.
        assertEquals(0, declined("", () -> EmpiricalObserver.beginAttack(player, mob(EntityType.PIG))));
        assertEquals(accepted + 1, EmpiricalObserver.acceptedHits());
        // From slot 1 the attack is neither declined nor accepted, even though the swing was just
        // spent on the pig.
        player.getInventory().setSelectedSlot(1);
        assertEquals(0, declined("", hit));
        assertEquals(accepted + 1, EmpiricalObserver.acceptedHits());
    }

    @Test
    void classify() {
        assertEquals(Optional.of(UNDEAD), TargetClassifier.classify(mob(EntityType.ZOMBIE)));
        assertEquals(Optional.of(ARTHROPOD), TargetClassifier.classify(mob(EntityType.SPIDER)));
        assertEquals(Optional.of(HOSTILE), TargetClassifier.classify(mob(EntityType.CREEPER)));
        LivingEntity pig = mob(EntityType.PIG);
        // A held weapon does not rule the pig out, and invulnerableTime 10 is still allowed while
        // 11 is not.
        pig.setItemSlot(EquipmentSlot.MAINHAND, new ItemStack(Items.IRON_SWORD));
        pig.invulnerableTime = 10;
        assertEquals(Optional.of(PASSIVE), TargetClassifier.classify(pig));
        pig.invulnerableTime = 11;
        assertEquals(Optional.empty(), TargetClassifier.classify(pig));
        // Any armor value, any head item (even a stick), absorption, or being a player rules a
        // target out.
        LivingEntity armored = mob(EntityType.CREEPER);
        armored.getAttribute(Attributes.ARMOR).setBaseValue(2);
        LivingEntity hatted = mob(EntityType.CREEPER);
        hatted.setItemSlot(EquipmentSlot.HEAD, new ItemStack(Items.STICK));
        LivingEntity shielded = mob(EntityType.CREEPER);
        shielded.setAbsorptionAmount(2);
        for (LivingEntity e : List.of(player, armored, hatted, shielded))
            assertEquals(Optional.empty(), TargetClassifier.classify(e));
    }
}
