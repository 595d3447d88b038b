/*
 * Loads the game on the server side. It checks that no client command is registered and no
 * "rnlicense" channel exists, yet hits are still tracked.
 */
package com.peltato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peltato.client.RN_DamageIndicator_ClientComboState;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import java.io.File;

import launcher.Game;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RN_DamageIndicator_ServerLoadingTest {

    @TempDir
    File rn_dir;

    @Test
    void dedicatedServerTracksHitsAndRegistersNoClientPart() throws Exception {
        Game rn_game = new Game(Side.SERVER, rn_dir);

        assertTrue(ClientCommandHandler.instance.func_71555_a().isEmpty());
        assertNull(NetworkRegistry.INSTANCE.eventChannel("rnlicense"));

        // Body 500 before the event and 380 after it gives one hit worth 120, far from the event's
        // 4.0.
        rn_game.mob.getEntityData().func_74768_a("jrmcBdy", 500);
        rn_game.attack(rn_game.player, rn_game.mob, 4.0F);
        rn_game.mob.getEntityData().func_74768_a("jrmcBdy", 380);
        Thread.sleep(2L);
        rn_game.tick();

        // The combo is read through the client combo state class even on the server side, so the
        // tracked hit must still reach it there.
        assertEquals(120.0D, RN_DamageIndicator_ClientComboState.rn_getTotalDamage());
        assertEquals(1, RN_DamageIndicator_ClientComboState.rn_getComboCount());
    }
}
