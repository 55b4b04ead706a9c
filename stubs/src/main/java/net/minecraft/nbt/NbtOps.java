// Stand-in for Minecraft's net.minecraft.nbt.NbtOps.
package net.minecraft.nbt;

import java.util.List;
import java.util.Map;

import com.mojang.serialization.DynamicOps;

public class NbtOps implements DynamicOps<Tag> {
    public static final NbtOps INSTANCE = new NbtOps();

    protected NbtOps() {
    }

    public Tag createString(String value) {
        return new StringTag(value);
    }

    public Tag createNumeric(Number value) {
        // Integer gives IntTag here; Minecraft's NbtOps.createNumeric gives DoubleTag for every
        // number.
        return value instanceof Integer i ? new IntTag(i) : new DoubleTag(value.doubleValue());
    }

    public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }

    public Tag createMap(Map<String, Tag> entries) {
        CompoundTag compound = new CompoundTag();
        entries.forEach(compound::put);
        return compound;
    }
}
