/*
 * Registers the mod with Forge Mod Loader and passes each lifecycle event to a proxy. FML injects
 * that proxy into the static field before the handlers run: the client proxy on a client, the
 * common proxy on a dedicated server. Pre-initialization is forwarded before initialization,
 * following FML's event order.
 */
package com.peltato;

import com.peltato.proxy.RN_DamageIndicator_CommonProxy;

import cpw.mods.fml.common.Mod;
import cpw.mods.fml.common.SidedProxy;
import cpw.mods.fml.common.event.FMLInitializationEvent;
import cpw.mods.fml.common.event.FMLPreInitializationEvent;

@Mod(modid = "peltato", name = "RN Damage Indicator", version = "1.0.0", acceptableRemoteVersions = "*")
public final class RN_DamageIndicatorMOD {

    public static final String RN_MODID = "peltato";
    public static final String RN_NAME = "RN Damage Indicator";
    public static final String RN_VERSION = "1.0.0";

    @SidedProxy(
            clientSide = "com.peltato.proxy.RN_DamageIndicator_ClientProxy",
            serverSide = "com.peltato.proxy.RN_DamageIndicator_CommonProxy"
    )
    public static RN_DamageIndicator_CommonProxy rn_proxy;

    @Mod.EventHandler
    public void rn_preInit(FMLPreInitializationEvent rn_event) {
        rn_proxy.rn_preInit(rn_event);
    }

    @Mod.EventHandler
    public void rn_init(FMLInitializationEvent rn_event) {
        rn_proxy.rn_init(rn_event);
    }
}
