// Stand-in of Forge's ClientCommandHandler, here so the mod can run without the game; not the real thing.
package net.minecraftforge.client;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

public class ClientCommandHandler {
    public static final ClientCommandHandler instance = new ClientCommandHandler();

    private final Map<String, CommandBase> commands = new HashMap<String, CommandBase>();

    /** Registers the command under its name and its aliases. */
    public CommandBase func_71560_a(CommandBase command) {
        commands.put(command.func_71517_b(), command);
        for (Object alias : command.func_71514_a()) {
            commands.put((String) alias, command);
        }
        return command;
    }

    public Map<String, CommandBase> func_71555_a() {
        return commands;
    }

    /** Runs a typed "/name word word" line as the chat does; 1 when a command ran. */
    public int func_71556_a(ICommandSender sender, String line) {
        String[] words = line.replaceFirst("^/", "").trim().split(" +");
        CommandBase command = commands.get(words[0]);
        if (command == null) {
            sender.func_145747_a(new ChatComponentText("Unknown command. Try /help for a list of commands"));
            return 0;
        }
        if (!command.func_71519_b(sender)) {
            sender.func_145747_a(new ChatComponentText("You do not have permission to use this command."));
            return 0;
        }
        command.func_71515_b(sender, Arrays.copyOfRange(words, 1, words.length));
        return 1;
    }
}
