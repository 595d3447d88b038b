/*
 * Holds the setup shared by both sides. Packets are registered in preInit, so the channel is ready
 * before init, and init registers a single damage handler instance.
 */
package com.peltato.proxy;

import com.peltato.network.RN_DamageIndicator_Network;
import com.peltato.server.RN_DamageIndicator_ServerDamageHandler;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraftforge.common.MinecraftForge;

public class RN_DamageIndicator_CommonProxy {

    public void rn_preInit(FMLPreInitializationEvent event) {
        RN_DamageIndicator_Network.rn_registerPackets();
    }

    public void rn_init(FMLInitializationEvent event) {
        RN_DamageIndicator_ServerDamageHandler handler = new RN_DamageIndicator_ServerDamageHandler();
        MinecraftForge.EVENT_BUS.register(handler);
        // The same instance is put on both buses so that one object receives the events of each.
        FMLCommonHandler.instance().bus().register(handler);
    }
}
