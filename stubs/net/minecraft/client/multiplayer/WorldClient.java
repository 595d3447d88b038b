// Stand-in of Minecraft 1.7.10's WorldClient, here so the mod can run without the game; not the real thing.
package net.minecraft.client.multiplayer;

import net.minecraft.world.World;

public class WorldClient extends World {
    public boolean connectionClosed;

    public WorldClient() {
        super(true);
    }

    /** Sends the quitting packet: the connection to the server is closed. */
    public void func_72882_A() {
        connectionClosed = true;
    }
}
