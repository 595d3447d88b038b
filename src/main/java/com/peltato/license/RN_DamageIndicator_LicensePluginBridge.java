/*
 * Listens on a raw event-driven channel for a license status packet from the server. It reads the
 * first byte of the payload as a boolean and hands it to the license guard. rn_init must run
 * before packets arrive; repeated calls are ignored, so only one channel and listener exist.
 */
package com.peltato.license;

import cpw.mods.fml.common.eventhandler.SubscribeEvent;
import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.FMLNetworkEvent;
import cpw.mods.fml.common.network.NetworkRegistry;

import io.netty.buffer.ByteBuf;

public final class RN_DamageIndicator_LicensePluginBridge {
    public static final String RN_LICENSE_CHANNEL_NAME = "rnlicense";

    private static FMLEventChannel rn_channel;
    private static boolean rn_initialized = false;

    private RN_DamageIndicator_LicensePluginBridge() {
    }

    public static void rn_init() {
        if (rn_initialized) {
            return;
        }
        rn_initialized = true;
        rn_channel = NetworkRegistry.INSTANCE.newEventDrivenChannel(RN_LICENSE_CHANNEL_NAME);
        rn_channel.register(new RN_DamageIndicator_LicensePluginBridge());
    }

    @SubscribeEvent
    public void rn_onClientCustomPacket(FMLNetworkEvent.ClientCustomPacketEvent event) {
        try {
            // Null or empty payloads are dropped, and any exception is swallowed inside the
            // handler. A bad packet therefore leaves the client's status unchanged.
            if (event == null || event.packet == null) {
                return;
            }

            ByteBuf buf = event.packet.payload();
            if (buf == null) {
                return;
            }
            if (!buf.isReadable()) {
                return;
            }

            boolean allowed = buf.readBoolean();
            RN_DamageIndicator_LicenseGuard.rn_onServerLicenseStatus(allowed);
        } catch (Throwable ignored) {
        }
    }
}
