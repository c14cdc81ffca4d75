/*
 * Formats a byte count as text in the largest binary unit (B through TB) whose value is at least
 * 1, with two decimals.
 */
package com.dalrivia.phonelive.plugin_conference.helper;

import java.math.BigDecimal;

/**
 * 文件大小尺寸换算
 */

public class SizeConverter {

    /**
     * 格式化文件大小尺寸
     *
     * @param bit 单位为字节
     */
    public static String getFormatSize(long bit) {
        // Example: 1536 bytes gives 1.5 KB, printed "1.50KB"; anything under 1024 stays whole as
        // "512B". Scale mode 4 is BigDecimal's ROUND_HALF_UP.
        double kiloByte = bit / 1024d;
        if (kiloByte < 1) {
            return bit + "B";
        }

        double megaByte = kiloByte / 1024;
        if (megaByte < 1) {
            BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
            return result1.setScale(2, 4).toPlainString() + "KB";
        }

        double gigaByte = megaByte / 1024;
        if (gigaByte < 1) {
            BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
            return result2.setScale(2, 4).toPlainString() + "MB";
        }

        double teraBytes = gigaByte / 1024;
        if (teraBytes < 1) {
            BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
            return result3.setScale(2, 4).toPlainString() + "GB";
        }
        BigDecimal result4 = new BigDecimal(teraBytes);
        return result4.setScale(2, 4).toPlainString() + "TB";
    }
}
