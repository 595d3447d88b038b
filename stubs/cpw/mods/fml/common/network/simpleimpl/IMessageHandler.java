// Stand-in of FML's IMessageHandler, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network.simpleimpl;

public interface IMessageHandler<REQ extends IMessage, REPLY extends IMessage> {
    REPLY onMessage(REQ message, MessageContext ctx);
}
