package net.lorviro.truesworddamage.neoforge;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.lorviro.truesworddamage.TrueSwordDamage;

/**
 * NeoForge entry point. Event-bus subscribers are opted in with {@code @EventBusSubscriber} and
 * registered by the framework, so no manual bus wiring is required here.
 */
@Mod(TrueSwordDamage.MOD_ID)
public final class TrueSwordDamageNeoForge {

    /**
     * Both parameters are supplied by the loader; only the common init is needed here.
     */
    public TrueSwordDamageNeoForge(IEventBus modEventBus, ModContainer modContainer) {
        TrueSwordDamage.init();
    }
}
