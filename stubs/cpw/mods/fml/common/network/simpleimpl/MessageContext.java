// Stand-in of FML's MessageContext, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.network.simpleimpl;

/**
 * Empty here, whereas FML's context carries the side and net handler.
 */
public class MessageContext {
}
