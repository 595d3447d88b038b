/*
 * Shares one client game across tests but adds a fresh player before each one, so every combo
 * starts at its first hit. Hits land on targets whose body stat drops by 10; one tick processes
 * them, a frame is drawn, and its pixels are counted. The checks cover the rank colour in the
 * classic look, the rank change on the 21st hit, nothing drawn while the GUI is hidden or the
 * debug screen is on, and nothing drawn in the clean look.
 */
package com.peltato.client;

import static com.peltato.RN_DamageIndicator_TestSupport.rn_countPixels;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpw.mods.fml.relauncher.Side;

import java.io.File;

import launcher.Game;

import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayerMP;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The HUD drawn in the stand-in window's real OpenGL, read back with glReadPixels.
 */
class RN_DamageIndicator_HudRendererTest {

    /**
     * Colours are 0xRRGGBB and matched exactly by rn_countPixels; -1 counts any pixel that isn't
     * black.
     */
    private static final int RN_RANK_1_RED = 0xFF4A3D;
    private static final int RN_RANK_2_ORANGE = 0xFF8A35;
    private static final int RN_ANY_COLOUR = -1;

    @TempDir
    static File rn_dir;

    private static Game rn_game;
    /**
     * Numbers player names Tester1, Tester2 and so on, so no two tests share a player.
     */
    private static int rn_players = 0;
    private EntityPlayerMP rn_player;

    @BeforeAll
    static void rn_startGame() throws Exception {
        rn_game = new Game(Side.CLIENT, rn_dir);
    }

    /** Each test's hits are a new player's, so its combo starts at its first hit. */
    @BeforeEach
    void rn_newPlayer() {
        rn_player = new EntityPlayerMP(rn_game.world, "Tester" + (++rn_players));
        rn_game.world.field_73010_i.add(rn_player);
    }

    /** The player's hits, each on a JRMC/DBC target whose body drops by 10; then one tick. */
    private void rn_hits(int rn_count) throws InterruptedException {
        for (int rn_i = 0; rn_i < rn_count; rn_i++) {
            // Each hit gets a new target, taken from 100 to 90, so 21 hits make a combo of 21
            // worth 210.
            EntityLivingBase rn_target = new EntityLivingBase(rn_game.world);
            rn_target.getEntityData().func_74768_a("jrmcBdy", 100);
            rn_game.attack(rn_player, rn_target, 2.0F);
            rn_target.getEntityData().func_74768_a("jrmcBdy", 90);
        }
        // One sleep and one tick after the loop process all of the queued hits at once.
        Thread.sleep(2L);
        rn_game.tick();
    }

    @Test
    void classicHudDrawsTheRankColourAndTheTwentyFirstHitRanksUp() throws Exception {
        rn_hits(1);
        rn_game.frame();
        assertTrue(rn_countPixels(RN_RANK_1_RED) > 100);

        rn_hits(20);
        assertEquals(21, RN_DamageIndicator_ClientComboState.rn_getComboCount());
        rn_game.frame();
        assertTrue(rn_countPixels(RN_RANK_2_ORANGE) > 100);
        // After ranking up, no pixel of the rank-1 red is left, so the old colour is replaced and
        // not drawn alongside the new one.
        assertEquals(0, rn_countPixels(RN_RANK_1_RED));
    }

    @Test
    void nothingIsDrawnWithTheGuiHiddenOrTheDebugScreenOn() throws Exception {
        rn_hits(1);

        // Each flag is cleared right after its frame, before the assertion, so a failure can't
        // leave it set for the tests that follow.
        rn_game.mc.field_71474_y.field_74319_N = true;
        rn_game.frame();
        rn_game.mc.field_71474_y.field_74319_N = false;
        assertEquals(0, rn_countPixels(RN_ANY_COLOUR));

        rn_game.mc.field_71474_y.field_74330_P = true;
        rn_game.frame();
        rn_game.mc.field_71474_y.field_74330_P = false;
        assertEquals(0, rn_countPixels(RN_ANY_COLOUR));

        // A last frame with both flags off must draw something; this proves the empty frames above
        // came from the flags and not from an expired combo.
        rn_game.frame();
        assertTrue(rn_countPixels(RN_ANY_COLOUR) > 0);
    }

    @Test
    void cleanLookDrawsNoMedalOrBars() throws Exception {
        rn_hits(1);
        rn_game.line("/rndmg visual clean");
        try {
            rn_game.frame();
            assertEquals(0, rn_countPixels(RN_ANY_COLOUR));
        } finally {
            // The look is shared through the static game and its config, so classic is restored
            // even if the assertion fails.
            rn_game.line("/rndmg visual classic");
        }
    }
}
