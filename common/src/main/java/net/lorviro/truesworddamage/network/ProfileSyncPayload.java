/*
 * Serializes a batch of item damage profiles into a custom packet payload and rebuilds them on the
 * receiving side. The codec sends encoding through the instance write method and decoding through
 * the static read method. read must consume fields in exactly the order write produced them. Enum
 * values travel as byte ordinals looked up in cached values() arrays, so both ends need the same
 * TargetCategory and ProfileSource declaration order.
 */
package net.lorviro.truesworddamage.network;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.Identifier;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.profile.DamageProfile;
import net.lorviro.truesworddamage.profile.ProfileKey;
import net.lorviro.truesworddamage.profile.ProfileSource;
import net.lorviro.truesworddamage.profile.TargetCategory;

/**
 * Batch of resolved profiles sent from server to client.
 *
 * <p>Profiles are encoded by hand as a length-prefixed list of entries and re-collected with
 * {@code List.copyOf} / {@code EnumMap} on arrival.
 */
public record ProfileSyncPayload(List<Entry> entries) implements CustomPacketPayload {

    public static final Type<ProfileSyncPayload> TYPE =
            new Type<>(Identifier.fromNamespaceAndPath(TrueSwordDamage.MOD_ID, "profile_sync"));

    /**
     * Pairs write and read into one codec; a field added to one of them must sit at the same
     * position in the other, or every later field is misread.
     */
    public static final StreamCodec<FriendlyByteBuf, ProfileSyncPayload> STREAM_CODEC =
            CustomPacketPayload.codec(ProfileSyncPayload::write, ProfileSyncPayload::read);

    /**
     * Cached once because values() returns a fresh array on each call, and read looks up one
     * category per damage row.
     */
    private static final TargetCategory[] CATEGORIES = TargetCategory.values();
    private static final ProfileSource[] SOURCES = ProfileSource.values();

    /**
     * @param key     the item this profile belongs to
     * @param profile the resolved profile
     */
    public record Entry(ProfileKey key, DamageProfile profile) {}

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    /**
     * Per entry this writes the item id, the component hash, a varint row count, then an ordinal
     * byte and a float for each row, three flag booleans, the source ordinal byte, and a presence
     * boolean. For one entry with two rows and an observed value, the buffer holds varint 1, id,
     * long, varint 2, byte+float twice, three booleans, a byte, true and a float.
     */
    private void write(FriendlyByteBuf buf) {
        buf.writeVarInt(entries.size());
        for (Entry entry : entries) {
            buf.writeIdentifier(entry.key().itemId());
            buf.writeLong(entry.key().componentHash());

            DamageProfile profile = entry.profile();
            Map<TargetCategory, Float> damage = profile.damageByCategory();
            // The row count tells read exactly how many pairs follow; an empty map writes 0 and
            // comes back as an empty EnumMap.
            buf.writeVarInt(damage.size());
            for (Map.Entry<TargetCategory, Float> row : damage.entrySet()) {
                buf.writeByte(row.getKey().ordinal());
                buf.writeFloat(row.getValue());
            }

            buf.writeBoolean(profile.bypassesArmor());
            buf.writeBoolean(profile.saturated());
            buf.writeBoolean(profile.simulationFailed());
            buf.writeByte(profile.source().ordinal());

            // Null is sent as a lone false with no float after it, since a float by itself cannot
            // express absence.
            Float observed = profile.observedDamage();
            buf.writeBoolean(observed != null);
            if (observed != null) {
                buf.writeFloat(observed);
            }
        }
    }

    /**
     * Rebuilds entries in write's field order and wraps the result with List.copyOf, so the
     * payload's list cannot be modified.
     */
    private static ProfileSyncPayload read(FriendlyByteBuf buf) {
        int count = buf.readVarInt();
        List<Entry> entries = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ProfileKey key = new ProfileKey(buf.readIdentifier(), buf.readLong());

            int rows = buf.readVarInt();
            // If the same category ordinal arrived twice, put would let the later float replace
            // the earlier one.
            Map<TargetCategory, Float> damage = new EnumMap<>(TargetCategory.class);
            for (int row = 0; row < rows; row++) {
                // Java evaluates arguments left to right, so the ordinal byte is consumed before
                // its float, matching write.
                damage.put(readEnum(buf, CATEGORIES), buf.readFloat());
            }

            boolean bypassesArmor = buf.readBoolean();
            boolean saturated = buf.readBoolean();
            boolean simulationFailed = buf.readBoolean();
            ProfileSource source = readEnum(buf, SOURCES);
            Float observed = buf.readBoolean() ? buf.readFloat() : null;

            entries.add(new Entry(key,
                    new DamageProfile(damage, bypassesArmor, saturated, simulationFailed, source, observed)));
        }
        return new ProfileSyncPayload(List.copyOf(entries));
    }

    /**
     * Reads a byte ordinal and resolves it against {@code values}, rejecting ordinals outside the
     * array with an {@link IllegalArgumentException}.
     */
    private static <E> E readEnum(FriendlyByteBuf buf, E[] values) {
        // readByte is signed, so only ordinals 0 to 127 survive the round trip. A negative value,
        // or one past the local enum's length, throws instead of picking a wrong constant.
        int ordinal = buf.readByte();
        if (ordinal < 0 || ordinal >= values.length) {
            throw new IllegalArgumentException("Unknown ordinal " + ordinal + " in profile sync payload");
        }
        return values[ordinal];
    }
}
