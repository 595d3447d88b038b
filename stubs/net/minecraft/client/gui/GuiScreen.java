// Stand-in of Minecraft 1.7.10's GuiScreen, here so the mod can run without the game; not the real thing.
package net.minecraft.client.gui;

public class GuiScreen {
    @Override
    public String toString() {
        return getClass().getSimpleName();
    }
}
