// Stand-in for NeoForge's net.neoforged.api.distmarker.Dist (plain, written from its callers).
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
