// Stand-in of Minecraft 1.7.10's EntityLivingBase, here so the mod can run without the game; not the real thing.
package net.minecraft.entity;

import net.minecraft.world.World;

public class EntityLivingBase extends Entity {
    public EntityLivingBase(World world) {
        super(world);
    }
}
