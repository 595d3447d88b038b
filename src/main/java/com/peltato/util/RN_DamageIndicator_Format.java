/*
 * Formats numbers for display with at most about three significant digits and a K, M, B, T or Qa
 * suffix. String.format uses the default locale, so the decimal separator may be a comma.
 */
package com.peltato.util;

public final class RN_DamageIndicator_Format {

    private RN_DamageIndicator_Format() {}

    public static String rn_formatCompact(double value) {
        double abs = Math.abs(value);

        // Thresholds sit at 999.5 rather than 1000, so values that would round up to 1000 move to
        // the next unit instead. For example, 999.6 becomes 0.9996, which formats as 1.00K, while
        // 999.4 stays as 999.
        if (abs < 999.5) {
            return String.format("%.0f", value);
        }
        if (abs < 999_500.0) {
            return rn_trim(value / 1_000.0) + "K";
        }
        if (abs < 999_500_000.0) {
            return rn_trim(value / 1_000_000.0) + "M";
        }
        if (abs < 999_500_000_000.0) {
            return rn_trim(value / 1_000_000_000.0) + "B";
        }
        if (abs < 999_500_000_000_000.0) {
            return rn_trim(value / 1_000_000_000_000.0) + "T";
        }

        return rn_trim(value / 1_000_000_000_000_000.0) + "Qa";
    }

    private static String rn_trim(double v) {
        // Picks decimals by size: 123456 becomes 123.456 and then 123K, 12345 becomes 12.3K, and
        // 1234 becomes 1.23K.
        if (Math.abs(v) >= 100.0) return String.format("%.0f", v);
        if (Math.abs(v) >= 10.0) return String.format("%.1f", v);
        return String.format("%.2f", v);
    }
}
