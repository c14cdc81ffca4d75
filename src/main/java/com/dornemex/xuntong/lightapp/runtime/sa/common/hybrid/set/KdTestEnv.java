/*
 * Environment set for KDTEST, prefixing its item keys with "KdTestEnv".
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

public class KdTestEnv extends BaseEvnSet {
    public String getEnv() {
        return "KdTestEnv";
    }

    @Override
    public EnvType getEnvType() {
        return EnvType.KDTEST;
    }
}
