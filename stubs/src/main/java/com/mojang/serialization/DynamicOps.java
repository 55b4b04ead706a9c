// Stand-in for DataFixerUpper's com.mojang.serialization.DynamicOps.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T createString(String value);

    /** An int stays an int; other numbers become doubles. */
    T createNumeric(Number value);

    T createList(List<T> values);

    T createMap(Map<String, T> entries);
}
