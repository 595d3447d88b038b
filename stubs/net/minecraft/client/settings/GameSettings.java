// Stand-in of Minecraft 1.7.10's GameSettings, here so the mod can run without the game; not the real thing.
package net.minecraft.client.settings;

public class GameSettings {
    /** The debug screen (F3). */
    public boolean field_74330_P;
    /** The GUI hidden (F1). */
    public boolean field_74319_N;
}
