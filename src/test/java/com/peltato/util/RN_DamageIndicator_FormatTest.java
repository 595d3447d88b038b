/*
 * Checks compact number formatting: values under a thousand print as plain integers, and each
 * further factor of a thousand moves to the next suffix (K, M, B, T, Qa). Results keep three
 * significant digits and the sign of negatives.
 */
package com.peltato.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class RN_DamageIndicator_FormatTest {

    @Test
    void compactNumbersChangeUnitAtEachThousand() {
        assertEquals("999", RN_DamageIndicator_Format.rn_formatCompact(999.0D));
        assertEquals("1.00K", RN_DamageIndicator_Format.rn_formatCompact(1_000.0D));
        // 12345 gives 12.345K, cut to three significant digits as 12.3K.
        assertEquals("12.3K", RN_DamageIndicator_Format.rn_formatCompact(12_345.0D));
        assertEquals("1.00M", RN_DamageIndicator_Format.rn_formatCompact(1_000_000.0D));
        // 250 million already has three digits before the point, so no decimals are shown.
        assertEquals("250M", RN_DamageIndicator_Format.rn_formatCompact(250_000_000.0D));
        assertEquals("1.00B", RN_DamageIndicator_Format.rn_formatCompact(1e9D));
        assertEquals("1.00T", RN_DamageIndicator_Format.rn_formatCompact(1e12D));
        assertEquals("1.00Qa", RN_DamageIndicator_Format.rn_formatCompact(1e15D));
        assertEquals("-1.50K", RN_DamageIndicator_Format.rn_formatCompact(-1_500.0D));
    }
}
