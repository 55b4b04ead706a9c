// Stand-in for Minecraft's net.minecraft.nbt.DoubleTag.
package net.minecraft.nbt;

public record DoubleTag(double value) implements NumericTag {
    public byte getId() {
        return 6;
    }

    public double doubleValue() {
        return value;
    }
}
