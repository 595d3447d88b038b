/*
 * Client-only setup that runs on top of the common registrations. It adds the HUD renderer on the
 * Forge bus, a client command, the license tick listener on the FML bus, and the license packet
 * channel.
 */
package com.peltato.proxy;

import com.peltato.client.RN_DamageIndicator_ClientCommand;
import com.peltato.client.RN_DamageIndicator_HudRenderer;
import com.peltato.license.RN_DamageIndicator_LicenseClientEvents;
import com.peltato.license.RN_DamageIndicator_LicensePluginBridge;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

import net.minecraftforge.client.ClientCommandHandler;
import net.minecraftforge.common.MinecraftForge;

public final class RN_DamageIndicator_ClientProxy extends RN_DamageIndicator_CommonProxy {

    @Override
    public void rn_preInit(FMLPreInitializationEvent event) {
        super.rn_preInit(event);
    }

    @Override
    public void rn_init(FMLInitializationEvent event) {
        super.rn_init(event);

        MinecraftForge.EVENT_BUS.register(new RN_DamageIndicator_HudRenderer());
        ClientCommandHandler.instance.func_71560_a(new RN_DamageIndicator_ClientCommand());
        // Tick events are posted on the FML bus rather than the Forge event bus, so this listener
        // has to be registered there.
        FMLCommonHandler.instance().bus().register(new RN_DamageIndicator_LicenseClientEvents());

        RN_DamageIndicator_LicensePluginBridge.rn_init();
    }
}
