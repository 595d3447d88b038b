// Stand-in of FML's SimpleNetworkWrapper: a message sent to a player is encoded, decoded and handled on the client side of this one game, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.entity.player.EntityPlayerMP;

public class SimpleNetworkWrapper {
    private final Map<Integer, Class<?>[]> byId = new HashMap<Integer, Class<?>[]>();
    private final Map<Class<?>, Integer> idOf = new HashMap<Class<?>, Integer>();

    public <REQ extends IMessage, REPLY extends IMessage> void registerMessage(Class<? extends IMessageHandler<REQ, REPLY>> handler, Class<REQ> message, int id, Side side) {
        byId.put(id, new Class<?>[] { handler, message });
        idOf.put(message, id);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void sendTo(IMessage message, EntityPlayerMP player) {
        ByteBuf wire = Unpooled.buffer();
        wire.writeByte(idOf.get(message.getClass()));
        message.toBytes(wire);

        Class<?>[] entry = byId.get((int) wire.readByte());
        try {
            IMessage received = (IMessage) entry[1].newInstance();
            received.fromBytes(wire);
            ((IMessageHandler) entry[0].newInstance()).onMessage(received, new MessageContext());
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
