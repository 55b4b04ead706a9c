// Stand-in for Minecraft's net.minecraft.nbt.NumericTag.
package net.minecraft.nbt;

public interface NumericTag extends Tag {
    double doubleValue();
}
