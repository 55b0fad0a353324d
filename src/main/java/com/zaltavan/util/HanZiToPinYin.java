package com.zaltavan.util;

import net.sourceforge.pinyin4j.PinyinHelper;

/**
 * Initials of a name for the drug dictionary's index: each Chinese character gives the first
 * letter of its pinyin, each Latin letter itself, upper case; anything else gives "*".
 */
public class HanZiToPinYin {

	public static String String2Alpha(String text) {
		StringBuilder initials = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			initials.append(Char2Alpha(text.charAt(i)));
		}
		return initials.toString();
	}

	public static char Char2Alpha(char ch) {
		if ((ch >= 'a' && ch <= 'z') || (ch >= 'A' && ch <= 'Z')) {
			return Character.toUpperCase(ch);
		}
		String[] pinyin = PinyinHelper.toHanyuPinyinStringArray(ch);
		if (pinyin != null && pinyin.length > 0 && pinyin[0].length() > 0) {
			return Character.toUpperCase(pinyin[0].charAt(0));
		}
		return '*';
	}
}
