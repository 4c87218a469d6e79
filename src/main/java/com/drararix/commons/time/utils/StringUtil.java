package com.drararix.commons.time.utils;

public class StringUtil {

    /**
     * @param str 字符串
     * @return true when str is null or has no characters
     */
    public static boolean isEmpty(String str) {
        return str == null || str.isEmpty();
    }
}
