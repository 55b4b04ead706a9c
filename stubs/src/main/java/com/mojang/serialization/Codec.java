// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (encoding only).
package com.mojang.serialization;

import java.util.*;

/**
 * Encodes a value: {@link #plain} describes it with maps (string keys), lists, strings and
 * numbers, and {@link #encodeStart} builds that in the format of the given ops.
 */
public interface Codec<A> {
    Codec<Integer> INT = value -> value;

    Object plain(A value);

    default <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
        try {
            return DataResult.success(build(ops, plain(value)));
        } catch (RuntimeException e) {
            return DataResult.error("Cannot encode " + value + ": " + e.getMessage());
        }
    }

    private static <T> T build(DynamicOps<T> ops, Object plain) {
        if (plain instanceof String s) {
            return ops.createString(s);
        } else if (plain instanceof Number n) {
            return ops.createNumeric(n);
        } else if (plain instanceof List<?> list) {
            List<T> out = new ArrayList<>();
            for (Object element : list) {
                out.add(build(ops, element));
            }
            return ops.createList(out);
        } else if (plain instanceof Map<?, ?> map) {
            Map<String, T> out = new LinkedHashMap<>();
            map.forEach((key, element) -> out.put(String.valueOf(key), build(ops, element)));
            return ops.createMap(out);
        }
        throw new IllegalArgumentException("unsupported value " + plain);
    }
}
