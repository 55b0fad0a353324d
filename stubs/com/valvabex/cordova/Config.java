// Stand-in for the Cordova host (the maker's copy of Apache Cordova under com.valvabex.cordova), which is not
// rebuilt here: a plain host without a JavaScript engine. Pages load into WebViews; the JS bridge is the
// PluginManager, whose exec() is what the page's cordova.exec would call; results go back as JS calls.
package com.valvabex.cordova;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * The host's settings: which URLs the web views may load (file: and data: always; others when an
 * origin pattern added with addWhiteListEntry matches, "*" matching all).
 */
public class Config {
    private static final List<Pattern> whiteList = new ArrayList<Pattern>();

    public static void init(Activity activity) {
    }

    public static void addWhiteListEntry(String origin) {
        String regex = origin.equals("*") ? ".*" : Pattern.quote(origin).replace("*", "\\E.*\\Q") + ".*";
        whiteList.add(Pattern.compile(regex));
    }

    public static boolean isUrlWhiteListed(String url) {
        if (url == null) {
            return false;
        }
        if (url.startsWith("file:") || url.startsWith("data:") || url.startsWith("javascript:")) {
            return true;
        }
        for (Pattern p : whiteList) {
            if (p.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }
}
