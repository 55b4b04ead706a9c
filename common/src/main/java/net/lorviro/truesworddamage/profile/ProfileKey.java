package net.lorviro.truesworddamage.profile;

import net.minecraft.resources.Identifier;

/**
 * Identifies a weapon precisely enough to look up a cached damage profile.
 *
 * @param itemId        the item id, e.g. {@code minecraft:diamond_sword}
 * @param componentHash a hash of the stack's data components, so two stacks of the same item that
 *                      differ in their components get different keys
 */
public record ProfileKey(Identifier itemId, long componentHash) {

    @Override
    public String toString() {
        // Prints like minecraft:diamond_sword#1a2b, with the hash in unsigned hex and no leading
        // zeros.
        return itemId + "#" + Long.toHexString(componentHash);
    }
}
