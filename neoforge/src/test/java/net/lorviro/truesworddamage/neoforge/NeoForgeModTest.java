/*
 * Runs the mod on NeoForge against a started server with one joined player. It checks the sandbox
 * profiles built at login, profile sync to the client store on equipment changes and opened menus,
 * the rewritten tooltip, hits recorded by EmpiricalObserver, and the profile cache across a
 * restart. Before each test the config directory is emptied, a fixed config is set, and both
 * profile stores and seenLoss are reset; after each test the started server is stopped. Keys come
 * from ComponentHasher applied to a stack with the running server's registries, so key and cached
 * need a started server.
 */
package net.lorviro.truesworddamage.neoforge;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.UUID;
import java.util.stream.Collectors;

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
import net.neoforged.fml.loading.FmlHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class NeoForgeModTest {
    static final Path DIR = Path.of(System.getProperty("fml.configDir"));
    /**
     * Health the target had lost just after BLADE's extra hit; reset sets it to -1, and only
     * hurtEnemy changes it, so -1 means the hit effect never ran.
     */
    static float seenLoss;
    // Another mod's weapon (1 + 4 damage) whose hit effect deals 10 more, which only a strike sees.
    static final Item BLADE = Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("othermod", "blade"),
            new Item(new Item.Properties().attributes(ItemAttributeModifiers.EMPTY.withModifierAdded(Attributes.ATTACK_DAMAGE,
                    new AttributeModifier(Item.BASE_ATTACK_DAMAGE_ID, 4, AttributeModifier.Operation.ADD_VALUE), EquipmentSlot.MAINHAND))) {
                @Override
                public void hurtEnemy(ItemStack stack, LivingEntity target, LivingEntity attacker) {
                    // Clears the hurt cooldown left by the strike that triggered this callback, so
                    // the extra 10 damage is not ignored as a repeat hit.
                    target.invulnerableTime = 0;
                    target.hurt(attacker.damageSources().playerAttack((Player) attacker), 10);
                    seenLoss = target.getMaxHealth() - target.getHealth();
                }
            });
    MinecraftServer server;

    @BeforeAll
    static void boot() throws Exception {
        FmlHost.boot(true);
    }

    @BeforeEach
    void reset() throws Exception {
        // Deletes every file in the config directory, so a file saved by an earlier test's server
        // cannot be read by this one; the try closes the listing stream.
        try (var files = Files.list(DIR)) {
            for (Path file : files.toList()) Files.delete(file);
        }
        config(List.of(), false);
        ProfileService.get().clear();
        ClientProfileStore.clear();
        seenLoss = -1;
    }

    @AfterEach
    void stop() {
        if (server != null) server.stop();
    }

    static void config(List<String> blacklist, boolean prewarm) {
        // Only the blacklist and the prewarm flag vary between tests; the other constructor
        // arguments stay fixed.
        Config.overrideForTesting(new ModConfig(0.1, true, blacklist, true, 1e6, false, prewarm, true));
    }

    ServerPlayer startAndJoin(ItemStack... stacks) {
        server = new MinecraftServer();
        server.start();
        // The UUID is derived from the name's bytes, so Alex has the same id in every test.
        return server.joinPlayer(new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex"), List.of(stacks));
    }

    ProfileKey key(ItemStack stack) {
        return ComponentHasher.keyFor(stack, server.registryAccess());
    }

    DamageProfile cached(ItemStack stack) {
        // Fails the test when peek finds no profile under the stack's key.
        return ProfileService.get().cache().peek(key(stack)).orElseThrow();
    }

    void hit(ServerPlayer player) {
        LivingEntity zombie = EntityType.ZOMBIE.create(server.overworld());
        server.overworld().addFreshEntity(zombie);
        // Runs 13 server ticks between spawning the zombie and attacking, so every hit follows the
        // same number of ticks.
        for (int i = 0; i < 13; i++) server.tick();
        player.attack(zombie);
    }

    @Test
    void loadsAndSendsSandboxProfilesOnLogin() {
        assertEquals("NeoForge", Services.platform().platformName());
        ItemStack blade = new ItemStack(BLADE);
        startAndJoin(blade);
        DamageProfile profile = cached(blade);
        assertEquals(ProfileSource.SANDBOX, profile.source());
        // 15 is the blade's 1 + 4 attribute damage plus the 10 its hit effect adds, so the sandbox
        // profile includes on-hit damage.
        assertEquals(15, profile.damageByCategory().get(TargetCategory.HOSTILE));
        // 0 rather than -1 shows that hurtEnemy ran while profiling, yet the target showed no lost
        // health after the extra hit.
        assertEquals(0, seenLoss);
        assertEquals(profile, ClientProfileStore.get(key(blade)).orElseThrow());
    }

    @Test
    void syncsOnEquipmentChangeAndContainerOpenAndRewritesTheTooltip() {
        ServerPlayer player = startAndJoin();
        server.tick();
        ItemStack held = new ItemStack(Items.DIAMOND_SWORD), shown = new ItemStack(Items.NETHERITE_SWORD);
        held.enchant(Enchantments.SHARPNESS, 3);
        player.getInventory().setItem(0, held);
        // The tooltip is read only after the tick that follows setItem.
        server.tick();
        String text = held.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).stream()
                .map(Component::getString).collect(Collectors.joining("\n"));
        // The diamond sword's vanilla line reads 7; Sharpness III adds 2, so the rewritten line
        // must read 9, and no line may still show 7.
        assertTrue(text.contains("\n 9 Attack Damage") && !text.contains("7 Attack Damage"), text);
        player.openMenu(List.of(shown));
        // The netherite sword appears only in the opened menu, so its client profile can only have
        // come from opening it.
        assertTrue(ClientProfileStore.get(key(shown)).isPresent());
    }

    @Test
    void realHitsAreObservedThroughTheDamageEvent() {
        config(List.of("othermod"), false);
        ItemStack blade = new ItemStack(BLADE);
        ServerPlayer player = startAndJoin(blade);
        long recorded = EmpiricalObserver.recordedObservations();
        for (int i = 0; i < 9; i++) hit(player);
        // Nine hits add only eight observations; as the logout test shows, the latest hit is
        // recorded only when something later commits it.
        assertEquals(recorded + 8, EmpiricalObserver.recordedObservations());
        assertEquals(15, cached(blade).observedDamage());
    }

    @Test
    void logoutCommitsThePendingHitAndClearsTheClientStore() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        ServerPlayer player = startAndJoin(sword);
        ProfileKey fresh = key(sword);
        assertTrue(ClientProfileStore.get(fresh).isPresent());
        hit(player);
        long recorded = EmpiricalObserver.recordedObservations();
        // Leaving commits the single hit made above, adding exactly one observation, and removes
        // the profile sent at login from the client store.
        server.leavePlayer(player);
        assertEquals(recorded + 1, EmpiricalObserver.recordedObservations());
        assertTrue(ClientProfileStore.get(fresh).isEmpty());
    }

    @Test
    void stoppingSavesTheCacheAndStartingRestoresIt() {
        ItemStack sword = new ItemStack(Items.IRON_SWORD);
        startAndJoin(sword);
        DamageProfile before = cached(sword);
        // Stopped by hand; the field is then reassigned, so stop() after the test stops only the
        // second server.
        server.stop();
        // The second start runs with prewarm on.
        config(List.of(), true);
        server = new MinecraftServer();
        server.start();
        assertEquals(1, ProfileService.get().cache().size());
        assertEquals(before, cached(sword));
    }
}
