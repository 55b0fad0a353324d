package com.zaltavan.util;

import android.text.Html;

/**
 * HTML text helpers.
 */
public class HtmlUtils {

    /**
     * The plain text of an HTML fragment: tags dropped, entities decoded, leading and trailing
     * whitespace trimmed. A null fragment gives an empty string.
     */
    public static String clean(String html) {
        if (html == null) {
            return "";
        }
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString().trim();
    }
}
