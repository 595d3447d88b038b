// Stand-in of FML's FMLPreInitializationEvent, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.event;

public class FMLPreInitializationEvent {}
