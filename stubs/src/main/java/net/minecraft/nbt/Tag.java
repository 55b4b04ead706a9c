// Stand-in for Minecraft's net.minecraft.nbt.Tag.
package net.minecraft.nbt;

public interface Tag {
    /** The NBT type id (3 int, 6 double, 7 byte array, 8 string, 9 list, 10 compound, 11 int array, 12 long array). */
    byte getId();
}
