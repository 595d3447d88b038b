package com.peltato.util;

public final class RN_DamageIndicator_Format {

    private RN_DamageIndicator_Format() {}

    public static String rn_formatCompact(double value) {
        double abs = Math.abs(value);

        if (abs < 1_000.0) {
            return String.format("%.0f", value);
        }
        if (abs < 1_000_000.0) {
            return rn_trim(value / 1_000.0) + "K";
        }
        if (abs < 1_000_000_000.0) {
            return rn_trim(value / 1_000_000.0) + "M";
        }
        if (abs < 1_000_000_000_000.0) {
            return rn_trim(value / 1_000_000_000.0) + "B";
        }
        if (abs < 1_000_000_000_000_000.0) {
            return rn_trim(value / 1_000_000_000_000.0) + "T";
        }

        return rn_trim(value / 1_000_000_000_000_000.0) + "Qa";
    }

    private static String rn_trim(double v) {
        if (v >= 100.0) return String.format("%.0f", v);
        if (v >= 10.0) return String.format("%.1f", v);
        return String.format("%.2f", v);
    }
}
