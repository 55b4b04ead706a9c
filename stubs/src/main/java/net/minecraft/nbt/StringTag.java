// Stand-in for Minecraft's net.minecraft.nbt.StringTag.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public byte getId() {
        return 8;
    }

    public String toString() {
        // Wraps the value in double quotes with no escaping; Minecraft's SNBT form escapes quotes
        // and backslashes.
        return '"' + value + '"';
    }
}
