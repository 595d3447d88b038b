// Stand-in of Minecraft 1.7.10's GuiMultiplayer, here so the mod can run without the game; not the real thing.
package net.minecraft.client.gui;

public class GuiMultiplayer extends GuiScreen {
    /** Returns to the parent screen when left; this stand-in is never left. */
    public GuiMultiplayer(GuiScreen parent) {
    }
}
