package net.lorviro.truesworddamage.hash;

import com.mojang.serialization.DataResult;

import java.util.Set;

import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponentPatch;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.RegistryOps;
import net.minecraft.world.item.ItemStack;
import net.lorviro.truesworddamage.TrueSwordDamage;
import net.lorviro.truesworddamage.profile.ProfileKey;

/**
 * Derives hashes for ItemStack's component state.
 */
public final class ComponentHasher {
	
	private ComponentHasher() {
	}

    // Components left out of the hash; each is dropped both as a set entry and as a removal ("!" + id).
    private static final Set<String> IGNORED_COMPONENT_IDS = Set.of(
        "minecraft:damage"
    );

    /**
     * The compound is copied only when a key is actually removed, so the codec's tag is never
     * mutated and the common case allocates nothing. Stacks differing only in damage hash equal. A
     * patch holding only damage is left empty and hashes to EMPTY_HASH, as an unmodified stack does.
     */
    private static Tag withoutIgnoredComponents(Tag encoded) {
        if (encoded instanceof CompoundTag compound) {
            CompoundTag filtered = null;
            for (String id : IGNORED_COMPONENT_IDS) {
                for (String key : new String[] { id, "!" + id }) {
                    if (compound.contains(key)) {
                        if (filtered == null) {
                            filtered = compound.copy();
                        }
                        filtered.remove(key);
                    }
                }
            }
            if (filtered != null && filtered.isEmpty()) {
                return null;
            }
            return filtered != null ? filtered : compound;
        }
        return encoded;
    }

    /** The profile-store key for a stack: its item id plus its hashed components. */
	public static ProfileKey keyFor(ItemStack stack, HolderLookup.Provider registries) {
		// The item is identified by its registry id, not by the Item instance.
		Identifier itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
		return new ProfileKey(itemId, hashComponents(stack, registries));
	}

    /**
     * A stable 64-bit id for {@code stack}'s components, via the registry-aware codec so it survives world
     * save/load and runs (unlike the run-local {@link DataComponentPatch#hashCode()}). An empty patch hashes
     * to {@link TagHasher#EMPTY_HASH}, the same value as {@link TagHasher#hash} of {@code null}.
     */
	public static long hashComponents(ItemStack stack, HolderLookup.Provider registries) {
		DataComponentPatch patch = stack.getComponentsPatch();
		// This short-circuit skips encoding for unmodified stacks and gives them the same value as
		// hash(null).
		if (patch.isEmpty()) {
			return TagHasher.EMPTY_HASH;
		}

		// Registry-aware ops let the codec encode components that refer to registry entries.
		RegistryOps<Tag> ops = RegistryOps.create(NbtOps.INSTANCE, registries);
		DataResult<Tag> encoded = DataComponentPatch.CODEC.encodeStart(ops, patch);
		// A failed encode does not throw. It takes the run-local fallback below.
		return encoded.result()
				.map(tag -> TagHasher.hash(withoutIgnoredComponents(tag)))
				.orElseGet(() -> unstableFallback(stack, patch, encoded));
	}

	private static long unstableFallback(ItemStack stack, DataComponentPatch patch, DataResult<Tag> encoded) {
		TrueSwordDamage.logger().debug("Could not encode components of {} for hashing ({}); falling back to a run-local hash",
				stack.getItem(), encoded.error().map(DataResult.Error::message).orElse("unknown error"));
		// This value holds only within the current run and still includes damage, so such stacks
		// may get different keys after a restart or when their damage changes.
		return patch.hashCode();
	}

}
