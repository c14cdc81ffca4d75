/*
 * Checks that IMCodeUtil.getCodeTxt maps a listed code to its own message and gives an unlisted
 * code the fallback text.
 */
package com.dalrivia.phonelive.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class IMCodeUtilTest {

    @Test
    public void listedCodeGivesItsMessageAndUnknownCodeTheFallback() {
        assertEquals("发送消息失败", IMCodeUtil.getCodeTxt(170004));
        assertEquals("未知错误", IMCodeUtil.getCodeTxt(123));
    }
}
