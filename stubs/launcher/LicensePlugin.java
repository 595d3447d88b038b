// Stand-in of the server's licence plugin that RN_DamageIndicator_LicensePluginBridge listens to; not the real thing.
// It always refuses: its answer on channel "rnlicense" is false.
package launcher;

import cpw.mods.fml.common.network.FMLEventChannel;
import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.common.network.internal.FMLProxyPacket;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.entity.player.EntityPlayerMP;

public final class LicensePlugin {
    private LicensePlugin() {
    }

    /** Answers a joining player on the channel the mod registered, when it did. */
    public static void onPlayerJoin(EntityPlayerMP player) {
        FMLEventChannel channel = NetworkRegistry.INSTANCE.eventChannel("rnlicense");
        if (channel == null) return;

        ByteBuf answer = Unpooled.buffer();
        answer.writeBoolean(false);
        channel.sendTo(new FMLProxyPacket(answer), player);
    }
}
