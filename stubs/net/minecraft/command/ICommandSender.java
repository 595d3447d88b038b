// Stand-in of Minecraft 1.7.10's ICommandSender, here so the mod can run without the game; not the real thing.
package net.minecraft.command;

import net.minecraft.util.ChatComponentText;

public interface ICommandSender {
    void func_145747_a(ChatComponentText message);
}
