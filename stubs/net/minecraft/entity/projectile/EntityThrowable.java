// Stand-in of Minecraft 1.7.10's EntityThrowable, here so the mod can run without the game; not the real thing.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.IProjectile;
import net.minecraft.world.World;

public class EntityThrowable extends Entity implements IProjectile {
    private EntityLivingBase field_70192_c;

    public EntityThrowable(World world, EntityLivingBase thrower) {
        super(world);
        this.field_70192_c = thrower;
    }

    public EntityLivingBase func_85052_h() {
        return field_70192_c;
    }
}
