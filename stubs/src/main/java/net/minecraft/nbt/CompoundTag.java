// Stand-in for Minecraft's net.minecraft.nbt.CompoundTag.
package net.minecraft.nbt;

import java.util.LinkedHashMap;

public class CompoundTag extends LinkedHashMap<String, Tag> implements Tag {
    public byte getId() {
        return 10;
    }

    public boolean contains(String key) {
        return containsKey(key);
    }

    public CompoundTag copy() {
        CompoundTag copy = new CompoundTag();
        // Shallow copy: both compounds share the same value tags, while Minecraft's copy
        // duplicates each tag.
        copy.putAll(this);
        return copy;
    }
}
