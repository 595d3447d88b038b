// Stand-in of Forge's MinecraftForge, here so the mod can run without the game; not the real thing.
package net.minecraftforge.common;

import cpw.mods.fml.common.eventhandler.EventBus;

public class MinecraftForge {
    public static final EventBus EVENT_BUS = new EventBus();
}
