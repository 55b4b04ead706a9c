// Stand-in for NeoForge SPI's net.neoforged.neoforgespi.language.IModInfo (plain, written from its callers).
package net.neoforged.neoforgespi.language;

import org.apache.maven.artifact.versioning.ArtifactVersion;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    ArtifactVersion getVersion();
}
