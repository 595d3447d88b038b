// Stand-in of Minecraft 1.7.10's ServerConfigurationManager, here so the mod can run without the game; not the real thing.
package net.minecraft.server.management;

import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.WorldServer;

public class ServerConfigurationManager {
    private final MinecraftServer server;

    public ServerConfigurationManager(MinecraftServer server) {
        this.server = server;
    }

    public EntityPlayerMP func_152612_a(String name) {
        for (WorldServer world : server.field_71305_c) {
            for (Object player : world.field_73010_i) {
                if (((EntityPlayerMP) player).func_70005_c_().equalsIgnoreCase(name)) return (EntityPlayerMP) player;
            }
        }
        return null;
    }
}
