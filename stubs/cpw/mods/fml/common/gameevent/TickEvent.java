// Stand-in of FML's TickEvent, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.gameevent;

import cpw.mods.fml.relauncher.Side;

public class TickEvent {
    public enum Phase { START, END }

    public final Side side;
    public final Phase phase;

    public TickEvent(Side side, Phase phase) {
        this.side = side;
        this.phase = phase;
    }

    public static class ServerTickEvent extends TickEvent {
        public ServerTickEvent(Phase phase) {
            super(Side.SERVER, phase);
        }
    }

    public static class ClientTickEvent extends TickEvent {
        public ClientTickEvent(Phase phase) {
            super(Side.CLIENT, phase);
        }
    }
}
