package com.melvenix.android.util;

/**
 * Base64 文本与字节互转：同 {@link com.dornemex.eas.eclite.ui.utils.Base64}
 */
public class Base64 extends com.dornemex.eas.eclite.ui.utils.Base64 {
}
