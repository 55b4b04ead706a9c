// Stand-in example, not part of the real game: one player's inputs through the stand-in game, printing what the player sees.
package example;

import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.*;
import net.minecraft.world.item.enchantment.Enchantments;

public class ExampleSession implements Runnable {
    public void run() {
        MinecraftServer server = new MinecraftServer();
        server.start();
        System.out.println("Server started.");

        ItemStack enchanted = new ItemStack(Items.DIAMOND_SWORD);
        enchanted.enchant(Enchantments.SHARPNESS, 3);
        ItemStack smite = new ItemStack(Items.IRON_SWORD);
        smite.enchant(Enchantments.SMITE, 2);
        ServerPlayer player = server.joinPlayer(new GameProfile(UUID.nameUUIDFromBytes("Alex".getBytes()), "Alex"),
                List.of(new ItemStack(Items.IRON_SWORD), enchanted, smite, new ItemStack(Items.IRON_AXE), new ItemStack(Items.STICK)));
        System.out.println("Alex joined, carrying:");
        player.getInventory().getNonEquipmentItems().stream().filter(stack -> !stack.isEmpty()).forEach(stack -> printTooltip(stack, player));

        player.getInventory().setSelectedSlot(1);
        server.tick();
        System.out.println("Holding: " + player.getMainHandItem().getHoverName().getString());

        player.openMenu(List.of(new ItemStack(Items.STONE_SWORD), new ItemStack(Items.NETHERITE_SWORD)));
        server.tick();
        System.out.println("Opened a chest (window " + player.containerMenu.containerId + "), containing:");
        printTooltip(player.containerMenu.getSlot(0).getItem(), player);
        printTooltip(player.containerMenu.getSlot(1).getItem(), player);
        player.closeContainer();

        for (int hit = 1; hit <= 8; hit++) {
            LivingEntity zombie = EntityType.ZOMBIE.create(server.overworld());
            server.overworld().addFreshEntity(zombie);
            for (int tick = 0; tick < 13; tick++) {
                server.tick();
            }
            float before = zombie.getHealth();
            player.attack(zombie);
            System.out.println("Hit " + hit + " on a zombie: " + (before - zombie.getHealth()) + " damage");
            zombie.discard();
        }

        server.leavePlayer(player);
        System.out.println("Alex left.");
        server.stop();
        System.out.println("Server stopped.");

        MinecraftServer second = new MinecraftServer();
        second.start();
        System.out.println("Server started again (second run).");
        second.stop();
        System.out.println("Server stopped.");
    }

    private static void printTooltip(ItemStack stack, ServerPlayer player) {
        stack.getTooltipLines(Item.TooltipContext.EMPTY, player, TooltipFlag.NORMAL).forEach(line -> System.out.println("  | " + line.getString()));
    }
}
