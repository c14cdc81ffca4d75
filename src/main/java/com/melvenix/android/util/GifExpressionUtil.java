/*
 * Builds a lookup from emoji codes to paths in the emoji asset folder once, then answers lookups
 * from it. The map keeps the order of the asset listing.
 */
package com.melvenix.android.util;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 表情：文字代码（如 [微笑]）到 assets 里图片的对照，启动时建一次
 */
public class GifExpressionUtil {

    public static final String EMOJI_DIR = "emoji";

    private static final Map<String, String> EMOJIS = new LinkedHashMap<String, String>();

    /** 读 assets/emoji 下的图片，文件名（去扩展名）加方括号即代码 */
    public static synchronized void initEmoji(Context context) {
        // An empty map means the map is not built yet, so a failed or empty listing is retried on
        // the next call.
        if (!EMOJIS.isEmpty()) {
            return;
        }
        try {
            String[] files = context.getAssets().list(EMOJI_DIR);
            if (files != null) {
                for (String f : files) {
                    int dot = f.lastIndexOf('.');
                    // "smile.png" becomes key "[smile]" with value "emoji/smile.png". A name whose
                    // only dot is its first character keeps the whole name, and of two files with
                    // the same base name the later path wins.
                    EMOJIS.put("[" + (dot > 0 ? f.substring(0, dot) : f) + "]", EMOJI_DIR + "/" + f);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /** 代码对应的 assets 路径，没有时为 null */
    public static String getEmojiPath(String code) {
        return EMOJIS.get(code);
    }
}
