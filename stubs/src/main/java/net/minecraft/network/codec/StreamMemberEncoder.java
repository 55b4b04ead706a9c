// Stand-in for Minecraft's net.minecraft.network.codec.StreamMemberEncoder.
package net.minecraft.network.codec;

/** An encoder written as a method of the value: value.write(buffer). */
public interface StreamMemberEncoder<O, T> {
    void encode(T value, O buffer);
}
