// Stand-in for Fabric Loader's net.fabricmc.api.ModInitializer (plain, written from its callers).
package net.fabricmc.api;

public interface ModInitializer {
    void onInitialize();
}
