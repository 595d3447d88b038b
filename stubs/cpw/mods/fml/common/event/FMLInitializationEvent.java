// Stand-in of FML's FMLInitializationEvent, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.event;

public class FMLInitializationEvent {}
