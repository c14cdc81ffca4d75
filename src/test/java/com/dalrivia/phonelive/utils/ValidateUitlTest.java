/*
 * Checks the ValidateUitl helpers behind the anchor authentication form: mobile numbers, ID card
 * numbers and blank text. Each test lists accepted inputs first, then one rejected input per rule,
 * and ends with null.
 */
package com.dalrivia.phonelive.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The checks the anchor authentication form rests on (YTXUserAuthentActivity). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ValidateUitlTest {

    @Test
    public void mobileNumbers() {
        assertTrue(ValidateUitl.validateMobileNumber("13800000000"));
        assertTrue(ValidateUitl.validateMobileNumber("19912345678"));
        // A second digit of 2 is refused while 3 and 9 pass. The value must be exactly eleven
        // digits, so ten, twelve or a trailing letter fail.
        assertFalse(ValidateUitl.validateMobileNumber("12800000000"));
        assertFalse(ValidateUitl.validateMobileNumber("1380000000"));
        assertFalse(ValidateUitl.validateMobileNumber("138000000001"));
        assertFalse(ValidateUitl.validateMobileNumber("1380000000a"));
        assertFalse(ValidateUitl.validateMobileNumber(null));
    }

    @Test
    public void idCardNumbers() {
        // An 18-character number may end in an upper- or lower-case X, and the 15-digit form is
        // accepted too.
        assertTrue(ValidateUitl.isIdCard("11010519491231002X"));
        assertTrue(ValidateUitl.isIdCard("11010519491231002x"));
        assertTrue(ValidateUitl.isIdCard("110105491231002"));
        // wrong check character, impossible month, impossible day, wrong length
        assertFalse(ValidateUitl.isIdCard("110105194912310021"));
        assertFalse(ValidateUitl.isIdCard("11010519491331002X"));
        assertFalse(ValidateUitl.isIdCard("11010519491232002X"));
        assertFalse(ValidateUitl.isIdCard("11010519491231002"));
        assertFalse(ValidateUitl.isIdCard(null));
    }

    @Test
    public void emptyText() {
        assertTrue(ValidateUitl.isEmpty(null));
        assertTrue(ValidateUitl.isEmpty(""));
        // Whitespace-only text counts as empty, but padded text with any other character does not.
        assertTrue(ValidateUitl.isEmpty("   "));
        assertFalse(ValidateUitl.isEmpty(" a "));
    }
}
