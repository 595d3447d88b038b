// Stand-in of Minecraft 1.7.10's CommandBase, here so the mod can run without the game; not the real thing.
package net.minecraft.command;

import java.util.ArrayList;
import java.util.List;

public abstract class CommandBase {
    public abstract String func_71517_b();

    public abstract String func_71518_a(ICommandSender sender);

    public abstract int func_82362_a();

    public abstract boolean func_71519_b(ICommandSender sender);

    public abstract void func_71515_b(ICommandSender sender, String[] args);

    public abstract List func_71516_a(ICommandSender sender, String[] args);

    public abstract List func_71514_a();

    /** The options that start with the last word, ignoring case. */
    public static List func_71530_a(String[] args, String... options) {
        String last = args[args.length - 1];
        List<String> matching = new ArrayList<String>();
        for (String option : options) {
            if (option.regionMatches(true, 0, last, 0, last.length())) matching.add(option);
        }
        return matching;
    }
}
