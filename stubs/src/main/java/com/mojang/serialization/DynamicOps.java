// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

/** Builds values of one format (e.g. NBT tags). */
public interface DynamicOps<T> {
    T createString(String value);

    T createInt(int value);

    T createDouble(double value);

    T createList(List<T> values);

    T createMap(Map<String, T> entries);
}
