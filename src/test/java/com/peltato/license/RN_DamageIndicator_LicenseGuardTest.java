/*
 * Runs one client game in which the licence check answers no on each join. After 200 ticks in a
 * world the player is removed with the reason: in singleplayer it goes to chat and the main menu
 * is shown, and in multiplayer the connection closes on a disconnected screen. It also checks that
 * leaving a world resets the tick count.
 */
package com.peltato.license;

import static com.peltato.RN_DamageIndicator_TestSupport.rn_output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

import launcher.Game;

import net.minecraft.client.gui.GuiDisconnected;
import net.minecraft.client.gui.GuiMainMenu;
import net.minecraft.client.multiplayer.WorldClient;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The licence guard, with the stand-in licence plugin answering no on each join.
 */
class RN_DamageIndicator_LicenseGuardTest {

    private static final String RN_REASON = "de uso exclusivo pra Grupo Exemplo.";

    @TempDir
    static File rn_dir;

    private static Game rn_game;

    @BeforeAll
    static void rn_startGame() throws Exception {
        rn_game = new Game(Side.CLIENT, rn_dir);
    }

    private static void rn_ticks(int rn_count) {
        for (int rn_i = 0; rn_i < rn_count; rn_i++) {
            rn_game.tick();
        }
    }

    /** Leaves the world played, if any, and joins a new one. */
    private static void rn_rejoin(boolean rn_singleplayer) {
        // Leaves the world and ticks once. The screen field is then cleared so that a screen left
        // from the previous test can't satisfy the later checks.
        rn_game.mc.func_71403_a(null);
        rn_game.tick();
        rn_game.mc.field_71462_r = null;
        rn_game.join(rn_singleplayer);
    }

    @Test
    void singleplayerIsLeftAfter200TicksAndLeavingResetsTheCount() {
        rn_rejoin(true);
        rn_ticks(150);
        // 150 ticks in the first world then a rejoin: if the count carried over, the second world
        // would be left after only 50 ticks.
        rn_rejoin(true);

        // 199 ticks into the new world it is still played with no screen open, so the guard fires
        // only on tick 200.
        rn_ticks(199);
        assertNotNull(rn_game.mc.field_71441_e);
        assertNull(rn_game.mc.field_71462_r);

        String rn_chat = rn_output(() -> rn_ticks(1));
        assertTrue(rn_chat.contains("[CHAT] " + RN_REASON), rn_chat);
        assertNull(rn_game.mc.field_71441_e);
        assertTrue(rn_game.mc.field_71462_r instanceof GuiMainMenu);
    }

    @Test
    void multiplayerShowsTheDisconnectedScreenWithTheReason() {
        rn_rejoin(false);
        // The world is kept because leaving clears field_71441_e, and its connectionClosed flag is
        // checked afterwards.
        WorldClient rn_world = rn_game.mc.field_71441_e;

        rn_ticks(200);

        assertTrue(rn_world.connectionClosed);
        assertTrue(rn_game.mc.field_71462_r instanceof GuiDisconnected);
        assertEquals(RN_REASON, ((GuiDisconnected) rn_game.mc.field_71462_r).message.func_150260_c());
    }
}
