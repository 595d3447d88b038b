// Stand-in of FML's EventPriority: handlers run from HIGHEST to LOWEST, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.common.eventhandler;

public enum EventPriority {
    HIGHEST, HIGH, NORMAL, LOW, LOWEST
}
