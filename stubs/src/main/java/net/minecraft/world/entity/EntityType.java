// Stand-in for Minecraft's net.minecraft.world.entity.EntityType.
package net.minecraft.world.entity;

import java.util.Set;

import net.minecraft.resources.Identifier;
import net.minecraft.tags.EntityTypeTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Monster> ZOMBIE = new EntityType<>("zombie", Monster::new, 20, Set.of(EntityTypeTags.SENSITIVE_TO_SMITE));
    public static final EntityType<Monster> SPIDER =
            new EntityType<>("spider", Monster::new, 16, Set.of(EntityTypeTags.SENSITIVE_TO_BANE_OF_ARTHROPODS));
    public static final EntityType<Monster> CREEPER = new EntityType<>("creeper", Monster::new, 20, Set.of());
    public static final EntityType<Mob> PIG = new EntityType<>("pig", Mob::new, 10, Set.of());
    /**
     * No factory is given here, so create throws NullPointerException; in Minecraft, create on the
     * player type returns null.
     */
    public static final EntityType<Player> PLAYER = new EntityType<>("player", null, 20, Set.of());

    private final Identifier id;
    private final EntityFactory<T> factory;
    private final float maxHealth;
    private final Set<TagKey<EntityType<?>>> tags;

    private EntityType(String name, EntityFactory<T> factory, float maxHealth, Set<TagKey<EntityType<?>>> tags) {
        this.id = Identifier.withDefaultNamespace(name);
        this.factory = factory;
        this.maxHealth = maxHealth;
        this.tags = tags;
    }

    /** A new entity of this type in the level, not yet added to it (see ServerLevel.addFreshEntity). */
    public T create(Level level) {
        return factory.create(this, level);
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return tags.contains(tag);
    }

    /**
     * Minecraft takes an entity's default max health from its attribute set, not from its type.
     */
    public float getDefaultMaxHealth() {
        return maxHealth;
    }

    public String toString() {
        return id.toString();
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }
}
