// Stand-in of Minecraft 1.7.10's GuiMainMenu, here so the mod can run without the game; not the real thing.
package net.minecraft.client.gui;

public class GuiMainMenu extends GuiScreen {
}
