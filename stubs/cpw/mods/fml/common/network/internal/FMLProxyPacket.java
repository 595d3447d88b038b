// Stand-in of FML's FMLProxyPacket: a custom payload, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network.internal;

import io.netty.buffer.ByteBuf;

public class FMLProxyPacket {
    private final ByteBuf payload;

    /**
     * Has no channel name here, unlike FML's packet.
     */
    public FMLProxyPacket(ByteBuf payload) {
        this.payload = payload;
    }

    public ByteBuf payload() {
        return payload;
    }
}
