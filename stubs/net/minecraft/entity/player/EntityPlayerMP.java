// Stand-in of Minecraft 1.7.10's EntityPlayerMP, here so the mod can run without the game; not the real thing.
package net.minecraft.entity.player;

import net.minecraft.world.World;

public class EntityPlayerMP extends EntityPlayer {
    public EntityPlayerMP(World world, String name) {
        super(world, name);
    }
}
