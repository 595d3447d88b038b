// Stand-in of Minecraft 1.7.10's ItemStack, here so the mod can run without the game; not the real thing.
package net.minecraft.item;

import com.google.common.collect.HashMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.entity.ai.attributes.AttributeModifier;

public class ItemStack {
    /** Attribute name to modifier, as the item's attributes give them. */
    public final Multimap<String, AttributeModifier> attributeModifiers = HashMultimap.create();

    /**
     * Returns the same live map on every call. Minecraft builds a fresh map per call.
     */
    public Multimap func_111283_C() {
        return attributeModifiers;
    }
}
