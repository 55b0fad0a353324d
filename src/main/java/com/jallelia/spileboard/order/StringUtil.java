package com.jallelia.spileboard.order;

import java.util.Map;
import java.util.TreeMap;

/**
 * Request fields of the demo's order call as the text that is signed.
 */
public class StringUtil {

	/**
	 * Sorted by key, "key=value" joined with "&"; several values of one key are joined with ",".
	 * For example {b=[2], a=[1]} gives "a=1&b=2".
	 */
	public static String mapArrayToString(Map<String, String[]> map) {
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, String[]> entry : new TreeMap<String, String[]>(map).entrySet()) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(entry.getKey()).append('=');
			String[] values = entry.getValue();
			if (values != null) {
				for (int i = 0; i < values.length; i++) {
					if (i > 0) {
						sb.append(',');
					}
					sb.append(values[i] == null ? "" : values[i]);
				}
			}
		}
		return sb.toString();
	}
}
