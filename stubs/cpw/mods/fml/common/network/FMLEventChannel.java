// Stand-in of FML's FMLEventChannel: a packet sent to a player on it reaches the client's handlers, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import net.minecraft.entity.player.EntityPlayerMP;

public class FMLEventChannel {
    private final EventBus bus = new EventBus();

    public void register(Object handler) {
        bus.register(handler);
    }

    public void sendTo(FMLProxyPacket packet, EntityPlayerMP player) {
        bus.post(new FMLNetworkEvent.ClientCustomPacketEvent(packet));
    }
}
