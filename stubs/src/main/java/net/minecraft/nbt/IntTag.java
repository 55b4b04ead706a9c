// Stand-in for Minecraft's net.minecraft.nbt.IntTag.
package net.minecraft.nbt;

public record IntTag(int value) implements NumericTag {
    public byte getId() {
        return 3;
    }

    public double doubleValue() {
        return value;
    }
}
