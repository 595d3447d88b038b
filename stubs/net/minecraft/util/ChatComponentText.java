// Stand-in of Minecraft 1.7.10's ChatComponentText, here so the mod can run without the game; not the real thing.
package net.minecraft.util;

public class ChatComponentText {
    private final String text;

    public ChatComponentText(String text) {
        this.text = text;
    }

    public String func_150260_c() {
        return text;
    }
}
