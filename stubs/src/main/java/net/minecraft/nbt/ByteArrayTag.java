// Stand-in for Minecraft's net.minecraft.nbt.ByteArrayTag.
package net.minecraft.nbt;

/**
 * Being a record, equality compares the array by reference, while Minecraft's ByteArrayTag
 * compares the bytes.
 */
public record ByteArrayTag(byte[] values) implements Tag {
    public byte getId() {
        return 7;
    }

    public byte[] getAsByteArray() {
        return values;
    }
}
