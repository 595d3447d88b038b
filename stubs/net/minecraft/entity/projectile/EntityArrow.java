// Stand-in of Minecraft 1.7.10's EntityArrow, here so the mod can run without the game; not the real thing.
package net.minecraft.entity.projectile;

import net.minecraft.entity.Entity;
import net.minecraft.entity.IProjectile;
import net.minecraft.world.World;

public class EntityArrow extends Entity implements IProjectile {
    public Entity field_70235_a;

    public EntityArrow(World world, Entity shooter) {
        super(world);
        this.field_70235_a = shooter;
    }
}
