// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources.
package net.minecraft.world.damagesource;

import java.util.Set;

import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    private static final DamageType PLAYER_ATTACK = new DamageType("player", Set.of());
    /**
     * Untagged here, so armor applies; Minecraft tags generic damage bypasses_armor.
     */
    private static final DamageType GENERIC = new DamageType("generic", Set.of());
    private static final DamageType MAGIC = new DamageType("magic", Set.of(DamageTypeTags.BYPASSES_ARMOR));

    public DamageSource playerAttack(Player player) {
        return new DamageSource(PLAYER_ATTACK, player);
    }

    public DamageSource generic() {
        return new DamageSource(GENERIC, null);
    }

    public DamageSource magic() {
        return new DamageSource(MAGIC, null);
    }
}
