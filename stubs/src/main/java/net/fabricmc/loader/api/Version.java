// Stand-in for Fabric Loader's net.fabricmc.loader.api.Version (plain, written from its callers).
package net.fabricmc.loader.api;

public interface Version {
    String getFriendlyString();
}
