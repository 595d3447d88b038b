/*
 * Builds a client-side game and checks that loading it registers the mod's chat command under all
 * four aliases and opens the "rnlicense" event channel. It then drives one hit through attack and
 * tick, and reads the result back from the client combo state. The hit is scored from the drop in
 * the target's "jrmcBdy" value, not from the event's damage.
 */
package com.peltato;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.peltato.client.RN_DamageIndicator_ClientComboState;

import cpw.mods.fml.common.network.NetworkRegistry;
import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.util.Arrays;

import launcher.Game;

import net.minecraftforge.client.ClientCommandHandler;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class RN_DamageIndicator_ClientLoadingTest {

    @TempDir
    File rn_dir;

    @Test
    void clientSideRegistersTheCommandAndTheLicenceChannelAndHitsReachTheClient() throws Exception {
        Game rn_game = new Game(Side.CLIENT, rn_dir);

        assertTrue(ClientCommandHandler.instance.func_71555_a().keySet().containsAll(
                Arrays.asList("rndmg", "rndamage", "damageindicator", "dmgvisual")));
        assertNotNull(NetworkRegistry.INSTANCE.eventChannel("rnlicense"));

        // The body stat is set before the attack event and lowered after it, so the handler
        // credits the drop 100 - 70 = 30, not the event's 4.0.
        rn_game.mob.getEntityData().func_74768_a("jrmcBdy", 100);
        rn_game.attack(rn_game.player, rn_game.mob, 4.0F);
        rn_game.mob.getEntityData().func_74768_a("jrmcBdy", 70);
        // Sleeping 2 ms puts the tick past the handler's wait of at least 1 ms for the body stat,
        // so that tick reads the lowered value.
        Thread.sleep(2L);
        rn_game.tick();

        assertEquals(30.0D, RN_DamageIndicator_ClientComboState.rn_getTotalDamage());
        assertEquals(1, RN_DamageIndicator_ClientComboState.rn_getComboCount());
    }
}
