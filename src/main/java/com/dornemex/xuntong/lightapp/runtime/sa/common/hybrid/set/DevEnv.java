/*
 * Environment set for development, prefixing its item keys with "DevEnv".
 */
package com.dornemex.xuntong.lightapp.runtime.sa.common.hybrid.set;

public class DevEnv extends BaseEvnSet {
    public String getEnv() {
        return "DevEnv";
    }

    @Override
    public EnvType getEnvType() {
        return EnvType.DEV;
    }
}
