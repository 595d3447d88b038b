// Stand-in of Minecraft 1.7.10's SharedMonsterAttributes, here so the mod can run without the game; not the real thing.
package net.minecraft.entity;

import net.minecraft.entity.ai.attributes.IAttribute;

public class SharedMonsterAttributes {
    public static final IAttribute field_111264_e = () -> "generic.attackDamage";
}
