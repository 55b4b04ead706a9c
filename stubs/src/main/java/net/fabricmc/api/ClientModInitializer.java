// Stand-in for Fabric Loader's net.fabricmc.api.ClientModInitializer (plain, written from its callers).
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
