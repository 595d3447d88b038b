/*
 * Holds the client's latest combo totals in static fields shared by all callers. It turns the time
 * since the last update into visibility and fade values for the HUD, and each rn_updateCombo call
 * restarts the 4-second display window.
 */
package com.peltato.client;

/**
 * Estado visual dos indicadores de combo no HUD do cliente.
 */
public final class RN_DamageIndicator_ClientComboState {

    private static final long RN_DISPLAY_DURATION_MS = 4000L;

    private static double rn_total_damage = 0.0D;
    private static int rn_combo_count = 0;
    private static long rn_last_update_ms = 0L;

    private RN_DamageIndicator_ClientComboState() {
    }

    /**
     * Negative inputs are clamped to zero, and a count of zero hides the indicator.
     */
    public static void rn_updateCombo(double rn_totalDamage, int rn_comboCount) {
        rn_total_damage = Math.max(0.0D, rn_totalDamage);
        rn_combo_count = Math.max(0, rn_comboCount);
        rn_last_update_ms = System.currentTimeMillis();
    }

    public static boolean rn_shouldRender() {
        if (rn_combo_count <= 0) {
            return false;
        }
        long rn_now = System.currentTimeMillis();
        return (rn_now - rn_last_update_ms) <= RN_DISPLAY_DURATION_MS;
    }

    public static double rn_getTotalDamage() {
        return rn_total_damage;
    }

    public static int rn_getComboCount() {
        return rn_combo_count;
    }

    /**
     * Alpha normalizado para fade visual no HUD.
     */
    public static float rn_getAlpha() {
        // Full opacity for the first 3000 ms, then a linear fade to zero at 4000 ms: 3500 ms
        // elapsed gives 0.5. An elapsed time of zero or less, as when the clock steps back, counts
        // as fully visible.
        long rn_now = System.currentTimeMillis();
        long rn_elapsed = rn_now - rn_last_update_ms;

        if (rn_elapsed <= 0L) {
            return 1.0F;
        }
        if (rn_elapsed >= RN_DISPLAY_DURATION_MS) {
            return 0.0F;
        }

        long rn_fadeStart = 3000L;
        if (rn_elapsed <= rn_fadeStart) {
            return 1.0F;
        }

        float rn_fade = 1.0F - (float) (rn_elapsed - rn_fadeStart) / (float) (RN_DISPLAY_DURATION_MS - rn_fadeStart);
        return Math.max(0.0F, Math.min(1.0F, rn_fade));
    }
}
