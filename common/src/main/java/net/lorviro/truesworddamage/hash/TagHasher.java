/*
 * Turns an NBT tree into a 64-bit fingerprint by serialising it into a canonical byte stream and
 * taking the first eight bytes of its SHA-256 digest. write walks the tree recursively, prefixing
 * every value with its tag id and every container with its size, and sorting compound keys so
 * insertion order does not change the result. Numbers pass through quantise first, so readings
 * that differ only below its precision or within one logarithmic bucket hash equal. Each call
 * builds its own buffer and digest, so calls share no state.
 */
package net.lorviro.truesworddamage.hash;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import net.minecraft.nbt.ByteArrayTag;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.IntArrayTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.LongArrayTag;
import net.minecraft.nbt.NumericTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/**
 * Deterministic hashing over NBT values.
 */
public final class TagHasher {

    // Numbers up to this magnitude are kept at fixed precision; larger ones are bucketed logarithmically.
    public static final double EXACT_MAGNITUDE_LIMIT = 4096.0;
    public static final double SMALL_VALUE_PRECISION = 10_000.0; // resolution of 10^-4
    public static final double BUCKETS_PER_DECADE = 10.0;

	/**
	 * The largest exact reading is 4096 × 10,000 = 40,960,000, far below 2^40, so a bucketed value
	 * can never equal an exact one.
	 */
	private static final long LARGE_VALUE_OFFSET = 1L << 40; // Keeps bucketed values far from any exact (unbucketed) reading.
	public static final long EMPTY_HASH = 0L;

	private TagHasher() {
	}

    /**
     * A 64-bit structural fingerprint of {@code tag}: equal tags hash equal, different ones
     * almost always don't (SHA-256, truncated to 64 bits). {@code null} hashes to
     * {@link #EMPTY_HASH}.
     */
	public static long hash(Tag tag) {
		if (tag == null) {
			return EMPTY_HASH;
		}

		ByteArrayOutputStream buffer = new ByteArrayOutputStream(256);
		// ByteArrayOutputStream itself does not fail, but writeUTF throws for strings longer than
		// 65535 encoded bytes; that surfaces here as an unchecked exception.
		try (DataOutputStream out = new DataOutputStream(buffer)) {
			write(out, tag);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return digest(buffer.toByteArray());
	}

	private static void write(DataOutputStream out, Tag tag) throws IOException {
		// The id byte keeps tags of different types apart even when their payloads encode
		// identically, such as an int and a double with the same quantised value.
		out.writeByte(tag.getId());

		if (tag instanceof CompoundTag compound) {
			List<String> keys = new ArrayList<>(compound.keySet());
			// Sorting makes two compounds with the same entries produce identical bytes whatever
			// order their keys were inserted in.
			keys.sort(Comparator.naturalOrder());
			out.writeInt(keys.size());
			for (String key : keys) {
				out.writeUTF(key);
				write(out, Objects.requireNonNull(compound.get(key)));
			}
		} else if (tag instanceof ListTag list) {
			// Length prefixes keep the stream unambiguous, so a list of two elements cannot
			// produce the same bytes as one element followed by sibling data.
			out.writeInt(list.size());
			for (Tag element : list) {
				write(out, element);
			}
		} else if (tag instanceof ByteArrayTag array) {
			byte[] values = array.getAsByteArray();
			out.writeInt(values.length);
			out.write(values);
		} else if (tag instanceof IntArrayTag array) {
			int[] values = array.getAsIntArray();
			out.writeInt(values.length);
			for (int value : values) {
				out.writeInt(value);
			}
		} else if (tag instanceof LongArrayTag array) {
			long[] values = array.getAsLongArray();
			out.writeInt(values.length);
			for (long value : values) {
				out.writeLong(value);
			}
		} else if (tag instanceof NumericTag number) {
			// Every numeric tag type goes through the same double-based quantisation, so the id
			// byte written above is what separates them.
			out.writeLong(quantise(number.doubleValue()));
		} else if (tag instanceof StringTag string) {
			out.writeUTF(string.value());
		} else {
            // Remaining tag types, such as the end tag.
			out.writeUTF(tag.toString());
		}
	}

	static long quantise(double value) {
		if (Double.isNaN(value)) {
			// NaN gets Long.MIN_VALUE, and negative infinity uses -Long.MAX_VALUE instead, so the
			// two stay distinct.
			return Long.MIN_VALUE;
		}
		if (Double.isInfinite(value)) {
			return value > 0 ? Long.MAX_VALUE : -Long.MAX_VALUE;
		}

		double magnitude = Math.abs(value);
		if (magnitude <= EXACT_MAGNITUDE_LIMIT) {
			// For example, 1.5 becomes 15000, and 2.00004 rounds to 20000, the same as 2.0.
			return Math.round(value * SMALL_VALUE_PRECISION);
		}

		// Each bucket spans a factor of about 1.26: 5000 gives log10 ≈ 3.699, so 36.99 rounds to
		// 37, and 5500 gives 37.40, which also rounds to 37, so the two hash equal; 6000 gives
		// 37.78, which rounds to 38.
		long bucket = Math.round(Math.log10(magnitude) * BUCKETS_PER_DECADE) + LARGE_VALUE_OFFSET;
		return value < 0 ? -bucket : bucket;
	}

	private static long digest(byte[] payload) {
		MessageDigest digest;
		try {
			digest = MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException("SHA-256 is required by every Java platform", e);
		}
		// getLong reads the first 8 of the 32 digest bytes in big-endian order.
		return ByteBuffer.wrap(digest.digest(payload)).getLong();
	}
}
