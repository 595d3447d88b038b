// Stand-in of FML's FMLNetworkEvent, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.network.internal.FMLProxyPacket;

public class FMLNetworkEvent {
    public static class ClientCustomPacketEvent extends FMLNetworkEvent {
        public final FMLProxyPacket packet;

        public ClientCustomPacketEvent(FMLProxyPacket packet) {
            this.packet = packet;
        }
    }
}
