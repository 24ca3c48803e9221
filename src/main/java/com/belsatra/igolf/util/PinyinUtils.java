package com.belsatra.igolf.util;

import android.icu.text.Transliterator;

/**
 * Chinese characters to pinyin, for sorting and searching names.
 */
public class PinyinUtils {
    // Han characters to toneless lower-case pinyin; other characters pass through.
    private static final Transliterator HAN_TO_PINYIN =
            Transliterator.getInstance("Han-Latin; Latin-ASCII; Any-Lower");

    /**
     * @return the name with each Chinese character spelled in pinyin, without spaces or tones,
     * e.g. "张三" gives "zhangsan"
     */
    public static String getPingYin(String text) {
        if (text == null) {
            return "";
        }
        return HAN_TO_PINYIN.transliterate(text).replace(" ", "");
    }
}
