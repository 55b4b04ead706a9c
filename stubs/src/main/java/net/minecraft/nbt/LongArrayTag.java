// Stand-in for Minecraft's net.minecraft.nbt.LongArrayTag.
package net.minecraft.nbt;

/**
 * Being a record, equality compares the array by reference, while Minecraft's LongArrayTag
 * compares the longs.
 */
public record LongArrayTag(long[] values) implements Tag {
    public byte getId() {
        return 12;
    }

    public long[] getAsLongArray() {
        return values;
    }
}
