/*
 * Parses a client-side chat command that reads or changes the HUD visual mode kept in
 * RN_DamageIndicator_ClientSettings, and reports the outcome in chat. Sub-commands are trimmed and
 * matched case-insensitively, with Portuguese and English synonyms, and input that matches none of
 * them prints the help text. Tab completion offers only the English words. Replies go to the
 * sender, or to the local player when the sender is null or sending throws.
 */
package com.peltato.client;

import java.util.Arrays;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.command.CommandBase;
import net.minecraft.command.ICommandSender;
import net.minecraft.util.ChatComponentText;

/**
 * Comando client-side para alternar visuais do HUD RN Damage Indicator.
 *
 * Uso:
 * - /rndmg visual classic
 * - /rndmg visual clean
 * - /rndmg toggle
 */
public final class RN_DamageIndicator_ClientCommand extends CommandBase {

    @Override
    public String func_71517_b() {
        return "rndmg";
    }

    @Override
    public String func_71518_a(ICommandSender rn_sender) {
        return "/rndmg visual <classic|clean> ou /rndmg toggle";
    }

    @Override
    public int func_82362_a() {
        return 0;
    }

    @Override
    public boolean func_71519_b(ICommandSender rn_sender) {
        return true;
    }

    @Override
    public void func_71515_b(ICommandSender rn_sender, String[] rn_args) {
        // A bare command prints help plus the current mode.
        if (rn_args == null || rn_args.length <= 0) {
            rn_sendHelp(rn_sender);
            return;
        }

        // Lowercased so TOGGLE and Toggle both match.
        String rn_action = rn_args[0].trim().toLowerCase();

        // toggle and alternar both switch modes, and the reply uses the mode returned by the
        // toggle.
        if ("toggle".equals(rn_action) || "alternar".equals(rn_action)) {
            String rn_mode = RN_DamageIndicator_ClientSettings.rn_toggleVisualMode();
            rn_sendModeChanged(rn_sender, rn_mode);
            return;
        }

        // visual, modo and mode are the same sub-command; any other word prints help.
        if (!"visual".equals(rn_action) && !"modo".equals(rn_action) && !"mode".equals(rn_action)) {
            rn_sendHelp(rn_sender);
            return;
        }

        // visual with no value reports the current mode instead of changing it.
        if (rn_args.length <= 1) {
            rn_sendCurrentMode(rn_sender);
            return;
        }

        String rn_requestedMode = rn_args[1].trim().toLowerCase();
        if (!RN_DamageIndicator_ClientSettings.rn_isValidVisualMode(rn_requestedMode)) {
            rn_send(rn_sender, "§c[RN Damage] Modo inválido. Use: §fclassic§c ou §fclean§c.");
            return;
        }

        RN_DamageIndicator_ClientSettings.rn_setVisualMode(rn_requestedMode);
        // Echoes the mode read back from settings, not the requested text.
        rn_sendModeChanged(rn_sender, RN_DamageIndicator_ClientSettings.rn_getVisualMode());
    }

    @Override
    public List func_71516_a(ICommandSender rn_sender, String[] rn_args) {
        if (rn_args == null) {
            return null;
        }

        if (rn_args.length == 1) {
            return func_71530_a(rn_args, new String[]{ "visual", "toggle" });
        }

        if (rn_args.length == 2 && ("visual".equalsIgnoreCase(rn_args[0]) || "modo".equalsIgnoreCase(rn_args[0]) || "mode".equalsIgnoreCase(rn_args[0]))) {
            return func_71530_a(rn_args, new String[]{ "classic", "clean" });
        }

        return null;
    }

    @Override
    public List func_71514_a() {
        return Arrays.asList("rndamage", "damageindicator", "dmgvisual");
    }

    private void rn_sendHelp(ICommandSender rn_sender) {
        // The § sequences are Minecraft chat formatting codes that set text color.
        rn_send(rn_sender, "§6[RN Damage] §fComandos disponíveis:");
        rn_send(rn_sender, "§e/rndmg visual classic §7- visual completo atual");
        rn_send(rn_sender, "§e/rndmg visual clean §7- visual simples à direita da mira");
        rn_send(rn_sender, "§e/rndmg toggle §7- alterna entre os dois visuais");
        rn_sendCurrentMode(rn_sender);
    }

    private void rn_sendCurrentMode(ICommandSender rn_sender) {
        rn_send(rn_sender, "§6[RN Damage] §fVisual atual: §e" + RN_DamageIndicator_ClientSettings.rn_getVisualMode());
    }

    /**
     * Any mode other than clean, in any letter case, is reported as Classic.
     */
    private void rn_sendModeChanged(ICommandSender rn_sender, String rn_mode) {
        if ("clean".equalsIgnoreCase(rn_mode)) {
            rn_send(rn_sender, "§6[RN Damage] §fVisual alterado para: §aClean/Vanilla§f.");
        } else {
            rn_send(rn_sender, "§6[RN Damage] §fVisual alterado para: §aClassic/Completo§f.");
        }
    }

    /**
     * Tries the sender first; if it is null or throws, falls back to the local player. If neither
     * is available the message is dropped without error.
     */
    private void rn_send(ICommandSender rn_sender, String rn_message) {
        try {
            if (rn_sender != null) {
                rn_sender.func_145747_a(new ChatComponentText(rn_message));
                return;
            }
        } catch (Throwable ignored) {
        }

        try {
            Minecraft rn_mc = Minecraft.func_71410_x();
            if (rn_mc != null && rn_mc.field_71439_g != null) {
                rn_mc.field_71439_g.func_145747_a(new ChatComponentText(rn_message));
            }
        } catch (Throwable ignored2) {
        }
    }
}
