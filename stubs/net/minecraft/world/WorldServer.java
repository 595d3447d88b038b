// Stand-in of Minecraft 1.7.10's WorldServer, here so the mod can run without the game; not the real thing.
package net.minecraft.world;

public class WorldServer extends World {
    public WorldServer() {
        super(false);
    }
}
