/*
 * Holds one client-side visual mode, "classic" or "clean", in static state. It is read lazily from
 * a properties file in the game directory's config folder and written back after each change. The
 * getter, setter and toggle each call rn_ensureLoaded first, so the file is read at most once per
 * run. The setter and toggle then persist the new value through rn_save. Incoming strings pass
 * through rn_normalizeVisualMode, so the stored value is always one of the two constants. I/O
 * failures are swallowed, leaving classic as the fallback.
 */
package com.peltato.client;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

import net.minecraft.client.Minecraft;

public final class RN_DamageIndicator_ClientSettings {
    public static final String RN_VISUAL_CLASSIC = "classic";
    public static final String RN_VISUAL_CLEAN = "clean";

    private static final String RN_CONFIG_DIR_NAME = "config";
    private static final String RN_CONFIG_FILE_NAME = "peltato-client.cfg";
    private static final String RN_KEY_VISUAL_MODE = "visualMode";

    /**
     * Once true, later calls use the in-memory value and never reread the file.
     */
    private static boolean rn_loaded = false;
    private static String rn_visual_mode = RN_VISUAL_CLASSIC;

    private RN_DamageIndicator_ClientSettings() {
    }

    public static String rn_getVisualMode() {
        rn_ensureLoaded();
        return rn_visual_mode;
    }

    public static boolean rn_isCleanVisual() {
        return RN_VISUAL_CLEAN.equalsIgnoreCase(rn_getVisualMode());
    }

    public static void rn_setVisualMode(String visualMode) {
        rn_ensureLoaded();
        rn_visual_mode = rn_normalizeVisualMode(visualMode);
        rn_save();
    }

    public static String rn_toggleVisualMode() {
        rn_ensureLoaded();
        // Only a clean value flips to classic; any other value becomes clean.
        if (RN_VISUAL_CLEAN.equalsIgnoreCase(rn_visual_mode)) {
            rn_visual_mode = RN_VISUAL_CLASSIC;
        } else {
            rn_visual_mode = RN_VISUAL_CLEAN;
        }
        rn_save();
        return rn_visual_mode;
    }

    /**
     * Accepts more aliases than rn_normalizeVisualMode maps to clean: " Simples " becomes
     * "simples", which is valid and stored as clean, while "completo" or "padrao" pass here but
     * are stored as classic.
     */
    public static boolean rn_isValidVisualMode(String visualMode) {
        if (visualMode == null) {
            return false;
        }
        String normalized = visualMode.trim().toLowerCase();
        return RN_VISUAL_CLASSIC.equals(normalized)
            || RN_VISUAL_CLEAN.equals(normalized)
            || "completo".equals(normalized)
            || "padrao".equals(normalized)
            || "padrão".equals(normalized)
            || "vanilla".equals(normalized)
            || "simples".equals(normalized);
    }

    private static void rn_ensureLoaded() {
        if (rn_loaded) {
            return;
        }

        // The flag is set before reading, so a missing or unreadable file is not retried later in
        // this run.
        rn_loaded = true;
        rn_visual_mode = RN_VISUAL_CLASSIC;

        File configFile = rn_getConfigFile();
        // A missing file is created right away holding the classic default.
        if (configFile == null || !configFile.exists()) {
            rn_save();
            return;
        }

        FileInputStream in = null;
        try {
            Properties properties = new Properties();
            in = new FileInputStream(configFile);
            properties.load(in);
            rn_visual_mode = rn_normalizeVisualMode(properties.getProperty(RN_KEY_VISUAL_MODE, RN_VISUAL_CLASSIC));
        } catch (Throwable ignored) {
            // Any failure while opening or parsing the file resets the mode to classic.
            rn_visual_mode = RN_VISUAL_CLASSIC;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static void rn_save() {
        File configFile = rn_getConfigFile();
        if (configFile == null) {
            return;
        }

        File parent = configFile.getParentFile();
        // If directory creation fails, the stream below throws and this save is silently skipped.
        if (parent != null && !parent.exists()) {
            try {
                parent.mkdirs();
            } catch (Throwable ignored) {
            }
        }

        FileOutputStream out = null;
        try {
            Properties properties = new Properties();
            properties.setProperty(RN_KEY_VISUAL_MODE, rn_visual_mode);
            // Rewrites the whole file with only the visual-mode key, so any other keys in it are
            // dropped.
            out = new FileOutputStream(configFile);
            properties.store(out, "RN Damage Indicator - Client Settings");
        } catch (Throwable ignored) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (Throwable ignored) {
                }
            }
        }
    }

    private static File rn_getConfigFile() {
        Minecraft mc = Minecraft.func_71410_x();
        // With no client or directory yet, loading keeps classic and saving does nothing.
        if (mc == null || mc.field_71412_D == null) {
            return null;
        }

        return new File(new File(mc.field_71412_D, RN_CONFIG_DIR_NAME), RN_CONFIG_FILE_NAME);
    }

    private static String rn_normalizeVisualMode(String visualMode) {
        if (visualMode == null) {
            return RN_VISUAL_CLASSIC;
        }

        // Aliases of the clean mode; everything else falls back to classic
        String normalized = visualMode.trim().toLowerCase();
        // "Vanilla " trims and lowercases to "vanilla" and yields clean; anything else, such as
        // "completo", yields classic.
        if (RN_VISUAL_CLEAN.equals(normalized)
            || "vanilla".equals(normalized)
            || "simples".equals(normalized)) {
            return RN_VISUAL_CLEAN;
        }

        return RN_VISUAL_CLASSIC;
    }
}
