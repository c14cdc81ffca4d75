/*
 * Pairs each admin action key with a display label, and finds the constant for a given key by
 * scanning every value in declaration order.
 */
package com.dalrivia.phonelive.utils;

public enum AdminEnum {
    SETADMIN ("setAdmin", "设为管理"),
    CANCELADMIN ("cancelAdmin", "取消管理");


    private final String key;
    private final String value;

    private AdminEnum(String key, String value){
        this.key = key;
        this.value = value;
    }

    /**
     * Returns null when the key is null or matches no constant. Matching uses equals, so it is
     * exact and case-sensitive: "setadmin" gives null.
     */
    public static AdminEnum getEnumByKey(String key){
        if(key != null){
            for (AdminEnum ae : AdminEnum.values()) {
                if(ae.getKey().equals(key)){
                    return ae;
                }
            }
            return null;
        }
        return null;
    }
    public String getKey(){
        return this.key;
    }

    public String getValue(){
        return this.value;
    }

}
