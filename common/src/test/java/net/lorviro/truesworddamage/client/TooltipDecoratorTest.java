/*
 * Checks the tooltip text once a damage profile for the stack has reached the client store:
 * whether the vanilla attack-damage line is replaced or kept, where category lines go and how an
 * observed value is shown.
 */
package net.lorviro.truesworddamage.client;

import static net.lorviro.truesworddamage.profile.TargetCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.authlib.GameProfile;
import java.util.*;
import net.lorviro.truesworddamage.config.*;
import net.lorviro.truesworddamage.hash.ComponentHasher;
import net.lorviro.truesworddamage.network.ProfileSyncPayload;
import net.lorviro.truesworddamage.profile.*;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.*;
import org.junit.jupiter.api.*;

class TooltipDecoratorTest {
    MinecraftServer server = new MinecraftServer();
    ServerPlayer player;

    @BeforeEach
    void start() {
        Config.overrideForTesting(ModConfig.defaults());
        ClientProfileStore.clear();
        server.start();
        player = server.joinPlayer(new GameProfile(UUID.randomUUID(), "A"));
    }

    /**
     * Stores the given profile under the stack's component key, builds the vanilla tooltip for a
     * real player, then lets the decorator rewrite it and returns the plain strings.
     */
    List<String> decorate(Item item, Map<TargetCategory, Float> damage, Float observed) {
        ItemStack s = new ItemStack(item);
        ClientProfileStore.accept(new ProfileSyncPayload(List.of(new ProfileSyncPayload.Entry(
                ComponentHasher.keyFor(s, server.registryAccess()),
                new DamageProfile(damage, false, false, false, ProfileSource.ANALYTIC, observed)))));
        List<Component> lines = new ArrayList<>(s.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL));
        TooltipDecorator.decorate(s, server.registryAccess(), lines);
        return lines.stream().map(Component::getString).toList();
    }

    @Test
    void decorate() {
        var m = Map.of(HOSTILE, 8.5f, UNDEAD, 11f);
        // With the defaults the vanilla 7 is replaced by the HOSTILE value 8.5, and the UNDEAD
        // value follows it as its own line.
        assertEquals(List.of("Diamond Sword", "", "When in Main Hand:", " 8.5 Attack Damage", " Against Undead: 11", " 1.6 Attack Speed"),
                decorate(Items.DIAMOND_SWORD, m, null));
        // An empty damage map leaves the vanilla 7 untouched, and the observed 9 is appended at
        // the end.
        assertEquals(List.of("Diamond Sword", "", "When in Main Hand:", " 7 Attack Damage", " 1.6 Attack Speed", "Observed in combat: 9"),
                decorate(Items.DIAMOND_SWORD, Map.of(), 9f));
        // This config turns its last flag off, which is on in the defaults; then the vanilla 6
        // stays and the profile's lines come after attack speed, the category line without the
        // leading space.
        Config.overrideForTesting(new ModConfig(0.1, true, List.of(), true, 1e6, false, true, false));
        assertEquals(List.of("Iron Sword", "", "When in Main Hand:", " 6 Attack Damage", " 1.6 Attack Speed", " 8.5 Attack Damage", "Against Undead: 11"),
                decorate(Items.IRON_SWORD, m, null));
    }
}
