/*
 * Feeds server-side player attacks, and the damage that finally lands, into EmpiricalObserver. An
 * attack by a server player opens a context for that player and target. The lowest-priority damage
 * event then reports the amount left after other listeners. Logging out drops the player's
 * observer state.
 */
package net.lorviro.truesworddamage.neoforge;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.neoforged.neoforge.event.entity.player.AttackEntityEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.tier3.EmpiricalObserver;

/** Tier 3 event wiring: open an attack context and observe the post-mitigation damage. */
@EventBusSubscriber(modid = TrueSwordDamage.MOD_ID)
public final class EmpiricalObservationHandler {

    private EmpiricalObservationHandler() {}

    @SubscribeEvent
    public static void onAttackEntity(AttackEntityEvent event) {
        // Only server players get an attack context; other entities raising the event are ignored.
        if (event.getEntity() instanceof ServerPlayer player) {
            EmpiricalObserver.beginAttack(player, event.getTarget());
        }
    }

    /**
     * Fires for every damaged living entity, not only attack targets; the entity and source go
     * along with the adjusted amount.
     */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        // Lowest priority, so other listeners have already adjusted the damage.
        EmpiricalObserver.observeDamage(event.getEntity(), event.getSource(), event.getNewDamage());
    }

    @SubscribeEvent
    public static void onPlayerLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            // Releases whatever EmpiricalObserver keeps for this player once they leave.
            EmpiricalObserver.forget(player);
        }
    }
}
