/*
 * Runs the mod on Fabric end to end: boots the loader, starts a server, joins a player and checks
 * that profiles are computed by striking reference targets, saved and restored through the cache
 * file, synced to the client store, shown in tooltips and corrected by real hits. Two weapons
 * registered under another namespace deal 5 by their attributes; BLADE adds 10 in its hit effect
 * and BOOM throws from it. Each test begins with an empty config folder, fresh config and empty
 * server and client caches, and stops its server afterwards.
 */
package net.lorviro.truesworddamage.fabric;

import static net.lorviro.truesworddamage.profile.TargetCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

import net.fabricmc.loader.impl.FabricHost;
import net.lorviro.truesworddamage.client.ClientProfileStore;
import net.lorviro.truesworddamage.config.Config;
import net.lorviro.truesworddamage.config.ModConfig;
import net.lorviro.truesworddamage.hash.ComponentHasher;
import net.lorviro.truesworddamage.platform.Services;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileKey;
import net.lorviro.truesworddamage.profile.ProfileSource;
import net.lorviro.truesworddamage.profile.TargetCategory;
import net.lorviro.truesworddamage.server.ProfileService;
import net.lorviro.truesworddamage.tier2.SandboxSimulator;
import net.lorviro.truesworddamage.tier3.EmpiricalObserver;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantments;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class FabricModTest {
    /**
     * Config and cache files live in the folder named by this system property; every test empties
     * it first.
     */
    static final Path DIR = Path.of(System.getProperty("fabric.configDir"));
    /**
     * Health the target had lost just after BLADE's extra hit, or -1 until that hit runs.
     */
    static float seenLoss;
    // Another mod's weapons (1 + 4 damage): the blade's hit effect deals 10 more, which only a strike sees.
    static final Item BLADE = item("blade", false), BOOM = item("boom", true);
    MinecraftServer server;

    /**
     * Adds 4 to main-hand attack damage, so with the player's base of 1 the analytic value is 5.
     */
    static Item item(String name, boolean fails) {
        Item.Properties properties = new Item.Properties().attributes(ItemAttributeModifiers.EMPTY.withModifierAdded(Attributes.ATTACK_DAMAGE,
                new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, 4, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND));
        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("othermod", name), new Item(properties) {
            @Override
            public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
                if (fails) throw new IllegalStateException("boom");
                // Clears the damage cooldown so this second hurt in the same strike is not
                // swallowed, then deals 10 and records the loss as seen from inside the hit.
                target.invulnerableTime = 0;
                target.hurt(attacker.damageSources().playerAttack((Player) attacker), 10);
                seenLoss = target.getMaxHealth() - target.getHealth();
            }
        });
    }

    @BeforeAll
    static void boot() {
        FabricHost.boot();
    }

    @BeforeEach
    void reset() throws IOException {
        // Emptying the config folder keeps a config or cache saved by one test from loading into
        // the next.
        try (var files = Files.list(DIR)) {
            for (Path file : files.toList()) Files.delete(file);
        }
        // The defaults for most tests: empty blacklist, a saturation health nothing reaches, and
        // no prewarm.
        config(List.of(), 1e6, false);
        ProfileService.get().clear();
        ClientProfileStore.clear();
        seenLoss = -1;
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    static void config(List<String> blacklist, double saturation, boolean prewarm) {
        // Only the blacklist, the saturation health and the prewarm flag vary between tests; the
        // other positions stay fixed.
        Config.overrideForTesting(new ModConfig(0.1, true, blacklist, true, saturation, false, prewarm, true));
    }

    void start() {
        server = new MinecraftServer();
        server.start();
    }

    ServerPlayer join(ItemStack... stacks) {
        // The UUID is derived from the name, so each test joins the same player identity.
        return server.joinPlayer(new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex"), List.of(stacks));
    }

    ProfileKey key(ItemStack stack) {
        return ComponentHasher.keyFor(stack, server.registryAccess());
    }

    DamageProfile cached(ItemStack stack) {
        // Throws when the server cache holds no profile for the stack, so a missing profile fails
        // the test.
        return ProfileService.get().cache().peek(key(stack)).orElseThrow();
    }

    boolean onClient(ItemStack stack) {
        return ClientProfileStore.get(key(stack)).isPresent();
    }

    static float vs(DamageProfile profile, TargetCategory category) {
        return profile.damageByCategory().get(category);
    }

    static String tooltip(ItemStack stack, Player player) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).collect(Collectors.joining("\n"));
    }

    void hit(ServerPlayer player) {
        LivingEntity zombie = EntityType.ZOMBIE.create(server.overworld());
        server.overworld().addFreshEntity(zombie);
        // Thirteen ticks let the attack recharge; an attack made at once is declined as not fully
        // charged, as the last test shows.
        for (int i = 0; i < 13; i++) server.tick();
        player.attack(zombie);
    }

    @Test
    void loadsAndSendsProfilesThroughTheCodec() {
        assertEquals("Fabric", Services.platform().platformName());
        start();
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        join(sword);
        // Joining computes the sword's profile and sends it, and the client copy after the codec
        // must equal the server's.
        assertEquals(cached(sword), ClientProfileStore.get(key(sword)).orElseThrow());
    }

    @Test
    void configIsWrittenWithDefaultsAndReadWithPerFieldFallbacks() throws IOException {
        Path file = DIR.resolve("truesworddamage.json");
        // The first reload writes the defaults and the second reads them back.
        Config.reload();
        Config.reload();
        assertTrue(Files.exists(file));
        assertEquals(ModConfig.defaults(), Config.get());
        // Only the out-of-range threshold 5 falls back to 0.1; the valid saturation 7 is kept.
        Files.writeString(file, "{\"deviationThreshold\": 5, \"saturationHealth\": 7}");
        Config.reload();
        assertEquals(0.1, Config.get().deviationThreshold());
        assertEquals(7, Config.get().saturationHealth());
    }

    @Test
    void profilesByStrikingReferenceTargetsThatKeepTheirHealth() {
        start();
        ItemStack diamond = new ItemStack(Items.DIAMOND_SWORD), smite = new ItemStack(Items.IRON_SWORD);
        ItemStack blade = new ItemStack(BLADE), boom = new ItemStack(BOOM);
        smite.enchant(Enchantments.SMITE, 2);
        join(diamond, smite, blade, boom);
        assertEquals(ProfileSource.SANDBOX, cached(diamond).source());
        // The armored target wears iron armor, so damage against it comes out lower.
        assertTrue(vs(cached(diamond), ARMORED) < vs(cached(diamond), HOSTILE));
        // Smite II adds 5 against undead, 2.5 per level.
        assertEquals(vs(cached(smite), HOSTILE) + 5, vs(cached(smite), UNDEAD));
        // 15 is the 5 from attributes plus the 10 dealt in hurtEnemy, which only a real strike
        // sees; seenLoss 0 shows the reference target lost no health inside the strike.
        assertEquals(15, vs(cached(blade), HOSTILE));
        assertEquals(0, seenLoss);
        // BOOM throws inside the strike, so its profile falls back to the analytic 5 and is
        // flagged as failed.
        DamageProfile failed = cached(boom);
        assertTrue(failed.simulationFailed());
        assertEquals(ProfileSource.ANALYTIC, failed.source());
        assertEquals(5, vs(failed, HOSTILE));
    }

    @Test
    void saturationShowsInstantKillInPlaceOfTheDamageLine() {
        // Saturation health 5 is below the diamond sword's 7, so the profile is saturated and the
        // tooltip drops the attack-damage line.
        config(List.of(), 5, false);
        start();
        ItemStack sword = new ItemStack(Items.DIAMOND_SWORD);
        String text = tooltip(sword, join(sword));
        assertTrue(cached(sword).saturated());
        assertTrue(text.contains(" Instant kill") && !text.contains("Attack Damage"), text);
    }

    @Test
    void prewarmFillsTheCacheAtStartUnlessTurnedOff() {
        start();
        // With prewarm off nothing is computed before a player needs it.
        assertEquals(0, ProfileService.get().cache().size());
        server.stop();
        config(List.of(), 1e6, true);
        start();
        // With prewarm on, the start fills eight profiles, among them the netherite sword.
        assertEquals(8, ProfileService.get().cache().size());
        assertTrue(ProfileService.get().cache().contains(key(new ItemStack(Items.NETHERITE_SWORD))));
        // A second pass on the same level finds the tabs already built and still reads them.
        ProfileService.get().clear();
        ProfileService.get().prewarm(server.overworld());
        assertEquals(8, ProfileService.get().cache().size());
    }

    @Test
    void stopSavesAndStartRestoresOnlyWithTheSameFingerprint() {
        start();
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        join(sword);
        DamageProfile before = cached(sword);
        server.stop();
        // Stopping writes the cache file into the config folder.
        assertTrue(Files.exists(DIR.resolve("truesworddamage-cache.json")));
        config(List.of(), 1e6, true);
        start();
        // With the same config the saved profile is restored, and the size of 1 shows prewarm did
        // not run on top of the restore.
        assertEquals(1, ProfileService.get().cache().size());
        assertEquals(before, cached(sword));
        server.stop();
        // Changing saturation health is enough for the saved file to be passed over, so prewarm
        // fills the cache instead.
        config(List.of(), 5e5, true);
        start();
        assertEquals(8, ProfileService.get().cache().size());
    }

    @Test
    void syncsOnJoinHeldItemAndContainerAndRewritesTheTooltip() {
        start();
        ItemStack sharp = new ItemStack(Items.DIAMOND_SWORD);
        sharp.enchant(Enchantments.SHARPNESS, 3);
        ServerPlayer player = join(sharp);
        String text = tooltip(sharp, player);
        // Sharpness III adds 2 (0.5 per level plus 0.5) to the diamond sword's 7, so the vanilla 7
        // line is replaced by 9.
        assertTrue(text.contains("\n 9 Attack Damage") && !text.contains("7 Attack Damage"), text);
        // Each change below is synced by the next tick: a newly held stack, then a stack shown in
        // an opened container.
        server.tick();
        ItemStack held = new ItemStack(Items.STONE_SWORD), shown = new ItemStack(Items.NETHERITE_SWORD);
        player.getInventory().setItem(0, held);
        server.tick();
        assertTrue(onClient(held));
        player.openMenu(List.of(shown));
        server.tick();
        assertTrue(onClient(shown));
    }

    @Test
    void realHitsThatContradictTheProfileMakeItEmpirical() {
        // Blacklisting the namespace keeps BLADE out of the sandbox, so it starts analytic at 5
        // and its extra 10 stays unseen.
        config(List.of("othermod"), 1e6, false);
        start();
        ItemStack blade = new ItemStack(BLADE);
        ServerPlayer player = join(blade);
        assertEquals(ProfileSource.ANALYTIC, cached(blade).source());
        assertEquals(5, vs(cached(blade), UNDEAD));
        long accepted = EmpiricalObserver.acceptedHits(), recorded = EmpiricalObserver.recordedObservations();
        // Eight hits are not yet enough to change the profile.
        for (int i = 0; i < 8; i++) hit(player);
        assertEquals(ProfileSource.ANALYTIC, cached(blade).source());
        hit(player);
        // Nine hits are accepted but only eight recorded, since the latest hit is still pending;
        // the eight samples at 15 contradict the expected 5, and the profile turns empirical with
        // 15 as its observed damage.
        assertEquals(accepted + 9, EmpiricalObserver.acceptedHits());
        assertEquals(recorded + 8, EmpiricalObserver.recordedObservations());
        DamageProfile corrected = cached(blade);
        assertEquals(ProfileSource.EMPIRICAL, corrected.source());
        assertEquals(15, corrected.observedDamage());
        // The corrected profile is pushed to the client and shows up in the tooltip.
        assertEquals(corrected, ClientProfileStore.get(key(blade)).orElseThrow());
        assertTrue(tooltip(blade, player).contains("Observed in combat: 15"));
    }

    @Test
    void leavingCommitsThePendingHitAndClearsTheClientStore() {
        start();
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        ServerPlayer player = join(sword);
        ProfileKey fresh = key(sword);
        assertTrue(ClientProfileStore.get(fresh).isPresent());
        hit(player);
        long recorded = EmpiricalObserver.recordedObservations();
        // Leaving records the pending hit's damage and clears the client store.
        server.leavePlayer(player);
        assertEquals(recorded + 1, EmpiricalObserver.recordedObservations());
        assertTrue(ClientProfileStore.get(fresh).isEmpty());
    }

    @Test
    void countersReportWhatHappened() {
        start();
        var before = ProfileService.get().cache().stats();
        long runs = SandboxSimulator.totalRuns();
        long declined = EmpiricalObserver.declineCounts().getOrDefault("swing not fully charged", 0L);
        ServerPlayer player = join(new ItemStack(Items.IRON_SWORD));
        server.tick();
        var after = ProfileService.get().cache().stats();
        // Joining misses the cache once and computes the profile in one sandbox run; the two later
        // lookups are hits.
        assertEquals(before.misses() + 1, after.misses());
        assertEquals(before.hits() + 2, after.hits());
        assertEquals(runs + 1, SandboxSimulator.totalRuns());
        assertTrue(SandboxSimulator.averageMicros() > 0);
        LivingEntity zombie = EntityType.ZOMBIE.create(server.overworld());
        server.overworld().addFreshEntity(zombie);
        // Attacking at once, with no ticks in between, is declined as not fully charged.
        player.attack(zombie);
        assertEquals(declined + 1, EmpiricalObserver.declineCounts().get("swing not fully charged"));
    }
}
