/*
 * Overrides damage with SimulationGuard's value while a simulated attack is in flight, leaving
 * every other damage event alone.
 */
package net.lorviro.truesworddamage.neoforge;

import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.living.LivingDamageEvent;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.simulation.SimulationGuard;

/** Runs only while a simulation is in flight and lets {@link SimulationGuard} replace the damage. */
@EventBusSubscriber(modid = TrueSwordDamage.MOD_ID)
public final class SimulationDamageHandler {

    private SimulationDamageHandler() {}

    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void onLivingDamagePre(LivingDamageEvent.Pre event) {
        // Outside a simulation the event passes through unchanged.
        if (!SimulationGuard.isSimulating()) {
            return;
        }
        // At lowest priority the guard receives the amount after other listeners' changes, and its
        // return value becomes the event's new damage.
        event.setNewDamage(SimulationGuard.interceptDamage(event.getEntity(), event.getNewDamage()));
    }
}
