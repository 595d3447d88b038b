/*
 * Decides whether the client may stay in a world. Either a server status packet or a static flag
 * in one of two peer classes marks the client authorized; otherwise it is disconnected after a
 * fixed number of in-world ticks. All state is held in static fields, and these are cleared
 * whenever the world or player is absent, so each join starts a fresh count. rn_onClientTick must
 * be called once per client tick for the timing to hold.
 */
package com.peltato.license;

import cpw.mods.fml.common.FMLCommonHandler;
import cpw.mods.fml.relauncher.Side;

import java.lang.reflect.Field;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.gui.GuiMultiplayer;
import net.minecraft.util.ChatComponentText;

public final class RN_DamageIndicator_LicenseGuard {

    private static final boolean RN_LICENSE_DEBUG = false;

    private static final int RN_LICENSE_CHECK_START_TICKS = 40;

    private static final int RN_LICENSE_KICK_AFTER_TICKS = 200;

    /**
     * Only ever set to true while in a world; rn_reset is the only place that clears it.
     */
    private static boolean rn_authorized = false;
    private static int rn_ticks_in_world = 0;
    private static boolean rn_kicked_this_world = false;

    private static boolean rn_peer_check_done = false;

    private RN_DamageIndicator_LicenseGuard() {
    }

    /**
     * Only a true status is recorded. A false packet never revokes an earlier grant and does not
     * cause a kick by itself; the tick timeout still decides.
     */
    public static void rn_onServerLicenseStatus(boolean allowed) {
        if (allowed) {
            rn_authorized = true;
        }
    }

    public static void rn_reset() {
        rn_authorized = false;
        rn_ticks_in_world = 0;
        rn_kicked_this_world = false;
        rn_peer_check_done = false;
    }

    public static void rn_onClientTick() {
        if (FMLCommonHandler.instance().getEffectiveSide() != Side.CLIENT) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) {
            return;
        }

        // Outside a world the state is cleared so the next join counts from zero. The condition
        // avoids rewriting already-cleared fields on every menu tick.
        if (mc.field_71441_e == null || mc.field_71439_g == null) {
            if (rn_ticks_in_world != 0 || rn_authorized || rn_kicked_this_world || rn_peer_check_done) {
                rn_reset();
            }
            return;
        }

        // Once authorized or kicked, the counter stops until the next reset.
        if (rn_authorized || rn_kicked_this_world) {
            return;
        }

        rn_ticks_in_world++;

        if (rn_ticks_in_world < RN_LICENSE_CHECK_START_TICKS) {
            return;
        }

        // With the values 40 and 200, both early returns are taken until the 200th in-world tick,
        // which is about ten seconds at 20 ticks per second.
        if (rn_ticks_in_world < RN_LICENSE_KICK_AFTER_TICKS) {
            return;
        }

        // The peer lookup runs at most once per world. If it fails it is not retried, and the kick
        // follows on the same tick.
        if (!rn_peer_check_done) {
            rn_peer_check_done = true;
            if (rn_isAnyPeerAuthorized()) {
                rn_authorized = true;
                return;
            }
        }

        if (rn_authorized) {
            return;
        }

        rn_kicked_this_world = true;

        ChatComponentText reason = new ChatComponentText("de uso exclusivo pra Grupo Exemplo.");

        // When func_71387_A is true, the reason goes to chat, the world is left and the main menu
        // opens. Otherwise a disconnect screen shows the reason, and its back target is the
        // multiplayer list.
        if (mc.func_71387_A()) {
            mc.field_71439_g.func_145747_a(reason);
            mc.field_71441_e.func_72882_A();
            mc.func_71403_a(null);
            mc.func_147108_a(new GuiMainMenu());
            return;
        }

        mc.field_71441_e.func_72882_A();
        GuiMainMenu mainMenu = new GuiMainMenu();
        GuiMultiplayer multiplayerMenu = new GuiMultiplayer(mainMenu);
        mc.func_147108_a(new GuiDisconnected(multiplayerMenu, "disconnect.license", reason));
    }

    private static boolean rn_isAnyPeerAuthorized() {
        if (rn_isBooleanStaticFieldTrue("com.rnoverlays.license.LicenseGuard", "authorized")) {
            return true;
        }
        if (rn_isBooleanStaticFieldTrue("com.nntmenu.license.NNTMenuLicenseGuard", "RN_NNTMENU_LICENSE_AUTHORIZED__v1a0")) {
            return true;
        }
        return false;
    }

    /**
     * A missing class, a missing field, a non-Boolean value or any thrown error all yield false,
     * so an absent peer simply counts as unauthorized.
     */
    private static boolean rn_isBooleanStaticFieldTrue(String className, String fieldName) {
        try {
            Class<?> guardClass = Class.forName(className);
            Field authorizedField = guardClass.getDeclaredField(fieldName);
            authorizedField.setAccessible(true);
            Object value = authorizedField.get(null);
            if (!(value instanceof Boolean)) {
                return false;
            }
            return ((Boolean) value).booleanValue();
        } catch (Throwable ignored) {
            return false;
        }
    }
}
