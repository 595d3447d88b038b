// Stand-in of FML's MessageContext, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network.simpleimpl;

import cpw.mods.fml.relauncher.Side;

public class MessageContext {
    public final Side side;

    public MessageContext(Side side) {
        this.side = side;
    }
}
