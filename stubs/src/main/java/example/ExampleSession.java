// Stand-in example, not part of the real game: one player's inputs through the stand-in game, printing what the player sees.
package example;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.component.ItemAttributeModifiers;
import net.minecraft.world.item.enchantment.Enchantments;

public class ExampleSession implements Runnable {
    public void run() {
        MinecraftServer server = new MinecraftServer();
        server.start();
        System.out.println("Server started.");

        ItemStack enchanted = new ItemStack(Items.DIAMOND_SWORD);
        enchanted.enchant(Enchantments.SHARPNESS, 3);
        GameProfile profile = new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex");
        ServerPlayer player = server.joinPlayer(profile, List.of(
                new ItemStack(Items.IRON_SWORD), enchanted, new ItemStack(Items.IRON_AXE), new ItemStack(Items.STICK)));
        System.out.println(profile.name() + " joined, carrying:");
        for (ItemStack stack : player.getInventory().getNonEquipmentItems()) {
            if (!stack.isEmpty()) {
                printTooltip(stack, player);
            }
        }

        player.getInventory().setSelectedSlot(1);
        server.tick();
        System.out.println("Holding: " + player.getMainHandItem().getHoverName().getString());

        player.openMenu(List.of(new ItemStack(Items.STONE_SWORD), new ItemStack(Items.NETHERITE_SWORD)));
        server.tick();
        System.out.println("Opened a chest (window " + player.containerMenu.containerId + "), containing:");
        printTooltip(player.containerMenu.getSlot(0).getItem(), player);
        printTooltip(player.containerMenu.getSlot(1).getItem(), player);
        player.closeContainer();
        server.tick();

        ServerLevel level = server.overworld();
        for (int hit = 1; hit <= 8; hit++) {
            LivingEntity zombie = EntityType.ZOMBIE.create(level);
            level.addFreshEntity(zombie);
            for (int tick = 0; tick < 13; tick++) {
                server.tick();
            }
            float before = zombie.getHealth();
            player.attack(zombie);
            System.out.println("Hit " + hit + " on a zombie: " + ItemAttributeModifiers.ATTRIBUTE_MODIFIER_FORMAT.format(before - zombie.getHealth()) + " damage");
            zombie.discard();
        }

        server.leavePlayer(player);
        System.out.println(profile.name() + " left.");
        server.stop();
        System.out.println("Server stopped.");

        MinecraftServer second = new MinecraftServer();
        second.start();
        System.out.println("Server started again (second run).");
        second.stop();
        System.out.println("Server stopped.");
    }

    private static void printTooltip(ItemStack stack, ServerPlayer player) {
        for (Component line : stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL)) {
            System.out.println("  | " + line.getString());
        }
    }
}
