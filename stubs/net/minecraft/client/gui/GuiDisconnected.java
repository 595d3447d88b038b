// Stand-in of Minecraft 1.7.10's GuiDisconnected, here so the mod can run without the game; not the real thing.
package net.minecraft.client.gui;

import net.minecraft.util.ChatComponentText;

public class GuiDisconnected extends GuiScreen {
    public final String reasonKey;
    public final ChatComponentText message;

    public GuiDisconnected(GuiScreen parent, String reasonKey, ChatComponentText message) {
        this.reasonKey = reasonKey;
        this.message = message;
    }

    @Override
    public String toString() {
        return "GuiDisconnected " + reasonKey + ": " + message.func_150260_c();
    }
}
