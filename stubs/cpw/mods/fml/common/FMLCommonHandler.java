// Stand-in of FML's FMLCommonHandler, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common;

import cpw.mods.fml.common.eventhandler.EventBus;
import cpw.mods.fml.relauncher.Side;

public class FMLCommonHandler {
    private static final FMLCommonHandler INSTANCE = new FMLCommonHandler();
    private final EventBus bus = new EventBus();
    /** The side the game was loaded on; set by the stand-in loader. */
    public Side side = Side.CLIENT;

    public static FMLCommonHandler instance() {
        return INSTANCE;
    }

    public EventBus bus() {
        return bus;
    }

    /**
     * Returns the stored side, whereas FML's decides by the calling thread.
     */
    public Side getEffectiveSide() {
        return side;
    }
}
