// Stand-in of Minecraft 1.7.10's EntityPlayer, here so the mod can run without the game; not the real thing.
package net.minecraft.entity.player;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

public class EntityPlayer extends EntityLivingBase {
    private final String field_146106_i;
    public ItemStack heldItem;

    public EntityPlayer(World world, String name) {
        super(world);
        this.field_146106_i = name;
    }

    public String func_70005_c_() {
        return field_146106_i;
    }

    public ItemStack func_70694_bm() {
        return heldItem;
    }
}
