/*
 * Owns the mod's simple network channel and registers the combo packet under discriminator 0, to
 * be handled on the client. The flag turns repeated calls to rn_registerPackets into no-ops.
 */
package com.peltato.network;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.simpleimpl.SimpleNetworkWrapper;
import cpw.mods.fml.relauncher.Side;

public final class RN_DamageIndicator_Network {

    public static final SimpleNetworkWrapper RN_CHANNEL = NetworkRegistry.INSTANCE.newSimpleChannel("peltato");

    private static boolean rn_registered = false;

    private RN_DamageIndicator_Network() {}

    public static void rn_registerPackets() {
        if (rn_registered) return;
        rn_registered = true;

        RN_CHANNEL.registerMessage(RN_DamageIndicator_PacketCombo.Handler.class, RN_DamageIndicator_PacketCombo.class, 0, Side.CLIENT);
    }
}
