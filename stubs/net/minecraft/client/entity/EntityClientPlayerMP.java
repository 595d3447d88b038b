// Stand-in of Minecraft 1.7.10's client player: what it is told goes to its chat, printed on standard output, here so the mod can run without the game; not the real thing.
package net.minecraft.client.entity;

import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class EntityClientPlayerMP implements ICommandSender {
    @Override
    public void func_145747_a(ChatComponentText message) {
        System.out.println("[CHAT] " + message.func_150260_c());
    }
}
