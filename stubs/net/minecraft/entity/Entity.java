// Stand-in of Minecraft 1.7.10's Entity (SRG names; Forge's entity data), here so the mod can run without the game; not the real thing.
package net.minecraft.entity;

import java.util.UUID;

import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.world.World;

// Members keep SRG or neutral names: the mod's damage handler reads entity members by name.
public class Entity {
    private static int nextId = 0;

    private final NBTTagCompound customEntityData = new NBTTagCompound();
    private final int field_145783_c = nextId++;
    private final UUID field_96093_i = UUID.randomUUID();
    public World field_70170_p;
    public int field_71093_bK = 0;

    public Entity(World world) {
        this.field_70170_p = world;
    }

    public NBTTagCompound getEntityData() {
        return customEntityData;
    }

    public int func_145782_y() {
        return field_145783_c;
    }

    public UUID func_110124_au() {
        return field_96093_i;
    }
}
