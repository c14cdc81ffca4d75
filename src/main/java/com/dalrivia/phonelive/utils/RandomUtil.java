/*
 * Draws ints from an inclusive range using one shared Random.
 */
package com.dalrivia.phonelive.utils;

import java.util.Random;

public class RandomUtil {
    private static Random sRandom = new Random();

    /**
     * 获取指定范围内的随机数 包括 fromIndex与toIndex
     */
    public static int getRandom(int fromIndex, int toIndex) {
        if (toIndex < fromIndex) {
            throw new RuntimeException("随机数范围不对");
        }
        // For 3 to 5, nextInt(3) gives 0 to 2, shifted to 3 to 5.
        return sRandom.nextInt(toIndex - fromIndex + 1) + fromIndex;
    }
}
