/*
 * Checks formatAmount: whole amounts print without decimals, even 3e9, which is past int range,
 * and other amounts print with two.
 */
package com.mibeza.economymachina.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class MessageUtilTest {

    @Test
    void formatAmountDropsZeroDecimalsAndKeepsTwoOtherwise() {
        assertEquals("10", MessageUtil.formatAmount(10.0));
        assertEquals("3000000000", MessageUtil.formatAmount(3e9));
        Locale locale = Locale.getDefault();
        // The decimal separator depends on the default locale, so ROOT is forced here and restored
        // in finally for the tests that follow.
        Locale.setDefault(Locale.ROOT);
        try {
            assertEquals("10.50", MessageUtil.formatAmount(10.5));
        } finally {
            Locale.setDefault(locale);
        }
    }
}
