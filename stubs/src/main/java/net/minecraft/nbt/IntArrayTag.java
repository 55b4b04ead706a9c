// Stand-in for Minecraft's net.minecraft.nbt.IntArrayTag.
package net.minecraft.nbt;

/**
 * Being a record, equality compares the array by reference, while Minecraft's IntArrayTag compares
 * the ints.
 */
public record IntArrayTag(int[] values) implements Tag {
    public byte getId() {
        return 11;
    }

    public int[] getAsIntArray() {
        return values;
    }
}
