// Stand-in for Minecraft's net.minecraft.world.entity.Entity.
package net.minecraft.world.entity;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;

public abstract class Entity {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final int id = NEXT_ID.incrementAndGet();
    private final EntityType<?> type;
    private final Level level;
    protected UUID uuid = UUID.randomUUID();
    /**
     * Starts on the ground, while Minecraft entities start off it.
     */
    private boolean onGround = true;
    private boolean invulnerable;
    private boolean removed;
    public int tickCount;
    /** Ticks left of the cooldown after a hit (20 when hit); above 10 only damage beyond the last hit lands. */
    public int invulnerableTime;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
    }

    public EntityType<?> getType() {
        return type;
    }

    public boolean is(TagKey<EntityType<?>> tag) {
        return type.is(tag);
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public Level level() {
        return level;
    }

    public DamageSources damageSources() {
        return level.damageSources();
    }

    public boolean onGround() {
        return onGround;
    }

    public void setOnGround(boolean onGround) {
        this.onGround = onGround;
    }

    public boolean isInvulnerable() {
        return invulnerable;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public boolean isInvulnerableTo(ServerLevel level, DamageSource source) {
        // Ignores the source; Minecraft also lets damage that bypasses invulnerability through and
        // treats creative players apart.
        return invulnerable || removed;
    }

    public boolean isRemoved() {
        return removed;
    }

    public boolean isAlive() {
        return !removed;
    }

    /** Removes the entity from its level (the level drops it on its next tick). */
    public void discard() {
        removed = true;
    }

    public boolean hurt(DamageSource source, float amount) {
        return false;
    }

    public void tick() {
        tickCount++;
    }

    public String toString() {
        return type + "#" + id;
    }
}
