/*
 * Converts each Han character of a string to pinyin through ICU, one code point at a time, and
 * copies every other character unchanged; null or empty input gives "".
 */
package com.dornemex.eas.eclite.commons;

import android.icu.text.Transliterator;

/** Chinese characters to pinyin (lower case, no tones, no spaces); other text is kept. */
public class PinYin {

    /**
     * Built once, on first use; the method is synchronized, so only one thread at a time creates
     * or uses it.
     */
    private static Transliterator transliterator;

    public static synchronized String getPinYin(String text) {
        if (text == null || text.length() == 0) {
            return "";
        }
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
        }
        StringBuilder sb = new StringBuilder();
        // Steps by code point, so a supplementary Han character stored as two chars is
        // transliterated whole.
        for (int i = 0; i < text.length(); ) {
            int cp = text.codePointAt(i);
            String ch = new String(Character.toChars(cp));
            if (Character.UnicodeScript.of(cp) == Character.UnicodeScript.HAN) {
                sb.append(transliterator.transliterate(ch).replace(" ", "").toLowerCase());
            } else {
                sb.append(ch);
            }
            i += Character.charCount(cp);
        }
        return sb.toString();
    }
}
