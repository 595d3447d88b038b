// Stand-in of Minecraft 1.7.10's World, here so the mod can run without the game; not the real thing.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.player.EntityPlayer;

public class World {
    public final boolean field_72995_K;
    public final List field_73010_i = new ArrayList();

    public World(boolean isRemote) {
        this.field_72995_K = isRemote;
    }

    public EntityPlayer func_72924_a(String name) {
        for (Object player : field_73010_i) {
            if (name.equals(((EntityPlayer) player).func_70005_c_())) return (EntityPlayer) player;
        }
        return null;
    }
}
