// Stand-in for NeoForge's net.neoforged.neoforge.network.handling.IPayloadContext (plain, written from its callers).
package net.neoforged.neoforge.network.handling;

import java.util.concurrent.CompletableFuture;

public interface IPayloadContext {
    /** Runs the work on the receiving side's main thread. */
    CompletableFuture<Void> enqueueWork(Runnable work);
}
