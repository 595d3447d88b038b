/*
 * Starts one client game whose config file already saves the "clean" look. It then types /rndmg,
 * and its /dmgvisual alias, through the game's chat line and reads the replies from standard
 * output. Reading, toggling, setting and the invalid-mode case run in order in one test. Each step
 * checks both the reply and the visualMode property written back to the file. Tab completion is
 * checked separately on the registered command object.
 */
package com.peltato.client;

import static com.peltato.RN_DamageIndicator_TestSupport.rn_output;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import cpw.mods.fml.relauncher.Side;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import launcher.Game;

import net.minecraft.command.CommandBase;
import net.minecraftforge.client.ClientCommandHandler;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * /rndmg as a player types it; the look it picks lives in config/peltato-client.cfg under the game's data dir.
 */
class RN_DamageIndicator_ClientCommandTest {

    @TempDir
    static File rn_dir;

    private static Game rn_game;

    @BeforeAll
    static void rn_startGameWithASavedLook() throws Exception {
        // The file is written before the game is built so that the saved look is read at load. The
        // parent dirs are made first because the temp dir starts empty.
        File rn_config = new File(rn_dir, "config/peltato-client.cfg");
        rn_config.getParentFile().mkdirs();
        try (OutputStream rn_out = new FileOutputStream(rn_config)) {
            rn_out.write("visualMode=clean\n".getBytes("UTF-8"));
        }
        rn_game = new Game(Side.CLIENT, rn_dir);
    }

    /**
     * Loads the file fresh on each call, so it shows what the command persisted rather than the
     * in-memory setting.
     */
    private static String rn_savedLook() throws Exception {
        Properties rn_properties = new Properties();
        try (InputStream rn_in = new FileInputStream(new File(rn_dir, "config/peltato-client.cfg"))) {
            rn_properties.load(rn_in);
        }
        return rn_properties.getProperty("visualMode");
    }

    @Test
    void rndmgReadsSwitchesAndSavesTheLook() throws Exception {
        // The reply shows "clean", which comes from the pre-written file, not from a default.
        String rn_chat = rn_output(() -> rn_game.line("/rndmg visual"));
        assertTrue(rn_chat.contains("[CHAT] §6[RN Damage] §fVisual atual: §eclean"), rn_chat);

        // From clean, toggle goes to classic and saves "classic".
        rn_chat = rn_output(() -> rn_game.line("/rndmg toggle"));
        assertTrue(rn_chat.contains("Visual alterado para: §aClassic/Completo"), rn_chat);
        assertEquals("classic", rn_savedLook());

        // "vanilla" is accepted as a name of the clean look: the reply says Clean/Vanilla and the
        // file stores "clean".
        rn_chat = rn_output(() -> rn_game.line("/dmgvisual visual vanilla"));
        assertTrue(rn_chat.contains("Visual alterado para: §aClean/Vanilla"), rn_chat);
        assertEquals("clean", rn_savedLook());

        // An unknown mode changes nothing: both the in-memory setting and the file stay "clean".
        rn_chat = rn_output(() -> rn_game.line("/rndmg visual banana"));
        assertTrue(rn_chat.contains("Modo inválido"), rn_chat);
        assertEquals("clean", RN_DamageIndicator_ClientSettings.rn_getVisualMode());
        assertEquals("clean", rn_savedLook());

        rn_chat = rn_output(() -> rn_game.line("/rndmg"));
        assertTrue(rn_chat.contains("Comandos disponíveis") && rn_chat.contains("/rndmg toggle"), rn_chat);
    }

    @Test
    void tabCompletionOffersTheActionsThenTheLooks() {
        // Looks the command up in the alias-to-command map by its main name; the game is static,
        // so it is registered before either test runs.
        CommandBase rn_command = ClientCommandHandler.instance.func_71555_a().get("rndmg");

        assertEquals(Arrays.asList("visual", "toggle"), rn_command.func_71516_a(null, new String[] { "" }));
        // Prefix matching ignores case: "T" still offers "toggle".
        assertEquals(Arrays.asList("toggle"), rn_command.func_71516_a(null, new String[] { "T" }));
        assertEquals(Arrays.asList("classic", "clean"), rn_command.func_71516_a(null, new String[] { "visual", "c" }));
        // "modo" as the first word also leads to the list of looks; "cle" narrows it to "clean".
        assertEquals(Arrays.asList("clean"), rn_command.func_71516_a(null, new String[] { "modo", "cle" }));
    }
}
