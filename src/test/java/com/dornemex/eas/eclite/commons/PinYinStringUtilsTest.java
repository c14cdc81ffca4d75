/*
 * Checks text helpers the app relies on: PinYin conversion, StringUtils' blank and Chinese checks
 * and small formatters, and ECUtils' query-string parsing.
 */
package com.dornemex.eas.eclite.commons;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dornemex.eas.eclite.ui.utils.ECUtils;
import com.dornemex.eas.eclite.ui.utils.StringUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Text rules the user agent, the JS bridge and the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class PinYinStringUtilsTest {

    @Test
    public void pinYinTurnsOnlyChineseIntoAscii() {
        // Chinese characters become lower-case pinyin with no separator, while Latin letters,
        // digits and spaces pass through unchanged. Null gives an empty string.
        assertEquals("huaweiMate 20", PinYin.getPinYin("华为Mate 20"));
        assertEquals("", PinYin.getPinYin(null));
    }

    @Test
    public void blankRules() {
        assertTrue(StringUtils.isBlank(""));
        // isBlank treats only the empty string as blank. isStickBlank also treats the padded word
        // "null" as blank.
        assertFalse(StringUtils.isBlank(" "));
        assertTrue(StringUtils.isStickBlank(" null "));
        assertTrue(StringUtils.checkChinese("a中"));
        assertEquals("office", StringUtils.dossId("\"office\""));
        // 1536 bytes divided by 1024 is 1.5, printed with two decimals and a KB suffix.
        assertEquals("1.50KB", StringUtils.getFileSize("1536"));
    }

    @Test
    public void urlQueryBecomesDecodedParams() {
        // Percent escapes are decoded as UTF-8, and a key without "=" maps to an empty string.
        Map<String, String> p = ECUtils.formatUrlToParam("app://open?a=1&name=%E4%BD%A0&flag");
        assertEquals("1", p.get("a"));
        assertEquals("你", p.get("name"));
        assertEquals("", p.get("flag"));
    }
}
