package com.zaltavan.widget.indexablelistview;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Matches a list row's first character against an index letter: letters and digits match
 * regardless of case, a Chinese character by the first letter of its pinyin.
 */
public class IndexLetterUtils {

    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || value.isEmpty() || keyword.isEmpty()) {
            return false;
        }
        char first = value.charAt(0);
        String initial;
        if (first < 0x80) {
            initial = String.valueOf(first);
        } else {
            String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(first);
            if (pinyin == null || pinyin.length == 0 || pinyin[0].isEmpty()) {
                return false;
            }
            initial = pinyin[0].substring(0, 1);
        }
        return initial.equalsIgnoreCase(keyword.substring(0, 1));
    }
}
