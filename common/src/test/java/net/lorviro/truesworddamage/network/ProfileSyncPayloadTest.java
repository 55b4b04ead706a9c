/*
 * Round-trips a sync payload through the stream codec and checks that decoding rejects enum
 * ordinals out of range.
 */
package net.lorviro.truesworddamage.network;

import static net.lorviro.truesworddamage.network.ProfileSyncPayload.STREAM_CODEC;
import static net.lorviro.truesworddamage.profile.TargetCategory.*;
import static org.junit.jupiter.api.Assertions.*;

import io.netty.buffer.Unpooled;
import java.util.*;
import net.lorviro.truesworddamage.network.ProfileSyncPayload.Entry;
import net.lorviro.truesworddamage.profile.*;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.*;
import net.minecraft.resources.Identifier;
import org.junit.jupiter.api.Test;

class ProfileSyncPayloadTest {
    static final Identifier ID = Identifier.fromNamespaceAndPath("m", "blade");

    static FriendlyByteBuf buf() {
        return new RegistryFriendlyByteBuf(Unpooled.buffer(), new RegistryAccess());
    }

    /**
     * Writes one entry by hand in the wire layout: count 1, item id, hash, a one-entry damage map
     * with a raw category byte and 2.0, three false flags, a raw source byte and a closing false;
     * only the two raw bytes vary.
     */
    static FriendlyByteBuf entry(int category, int source) {
        FriendlyByteBuf b = buf();
        b.writeVarInt(1);
        b.writeIdentifier(ID);
        b.writeLong(1);
        b.writeVarInt(1);
        b.writeByte(category);
        b.writeFloat(2f);
        for (int i = 0; i < 3; i++) b.writeBoolean(false);
        b.writeByte(source);
        b.writeBoolean(false);
        return b;
    }

    @Test
    void roundTripAndBadOrdinals() {
        // The first entry has a negative hash and an observed value and the second has neither, so
        // both forms cross the codec.
        var p = new ProfileSyncPayload(List.of(
                new Entry(new ProfileKey(ID, -5L), new DamageProfile(Map.of(UNDEAD, 8.5f, ARMORED, 2f), true, false, false, ProfileSource.EMPIRICAL, 7f)),
                new Entry(new ProfileKey(ID, 0L), new DamageProfile(Map.of(PASSIVE, 1f), false, true, true, ProfileSource.SANDBOX))));
        FriendlyByteBuf b = buf();
        STREAM_CODEC.encode(b, p);
        assertEquals(p, STREAM_CODEC.decode(b));
        // Category ordinals 5 and -1, and source ordinal 3, must each throw
        // IllegalArgumentException instead of decoding.
        assertThrows(IllegalArgumentException.class, () -> STREAM_CODEC.decode(entry(5, 0)));
        assertThrows(IllegalArgumentException.class, () -> STREAM_CODEC.decode(entry(-1, 0)));
        assertThrows(IllegalArgumentException.class, () -> STREAM_CODEC.decode(entry(0, 3)));
    }
}
