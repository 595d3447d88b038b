// Stand-in of FML's Side, here so the mod can run without the game; not the real thing.
package cpw.mods.fml.relauncher;

public enum Side {
    CLIENT, SERVER
}
