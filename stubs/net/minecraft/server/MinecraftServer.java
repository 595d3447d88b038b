// Stand-in of Minecraft 1.7.10's MinecraftServer, here so the mod can run without the game; not the real thing.
package net.minecraft.server;

import net.minecraft.server.management.ServerConfigurationManager;
import net.minecraft.world.WorldServer;

public class MinecraftServer {
    private static MinecraftServer instance;

    public final WorldServer[] field_71305_c;
    private final ServerConfigurationManager configurationManager = new ServerConfigurationManager(this);

    public MinecraftServer(WorldServer... worlds) {
        this.field_71305_c = worlds;
        instance = this;
    }

    public static MinecraftServer func_71276_C() {
        return instance;
    }

    public ServerConfigurationManager func_71203_ab() {
        return configurationManager;
    }
}
