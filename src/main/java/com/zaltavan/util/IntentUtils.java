package com.zaltavan.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zaltavan.R;
import com.zaltavan.ui.MainActivity;

import org.json.JSONObject;

public final class IntentUtils {

    public static Intent buildIntent(Context context, int host) {
        // Home is swapped for the new home only when the A/B switch is on, while mine is always
        // swapped for the new mine. This runs before routing, so the swapped host decides the
        // target.
        if (host == R.string.host_home && AbTestManager.isHomeV2Enabled()) {
            host = R.string.host_abtest_new_home;
        } else if (host == R.string.host_mine) {
            host = R.string.host_new_mine;
        }
        if (host == R.string.host_abtest_new_home) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setData(Uri.parse("yyw:///homepage"));
            return intent;
        } else if(host == R.string.host_category) {
            Intent intent = new Intent(context, MainActivity.class);
            intent.setData(Uri.parse("yyw:///category"));
            return intent;
        }
        String uri = buildUri(context, host);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /**
     * Opens the H5 screen on the given address; the screen reads the address from "condition".
     */
    public static Intent createWebIntent(Context context, String url) {
        Intent intent = buildIntent(context, R.string.host_h5);
        intent.putExtra("condition", url);
        return intent;
    }

    public static String buildUri(final Context context, final int host) {
        StringBuilder sb = new StringBuilder(context.getResources().getString(R.string.scheme));
        sb.append("://");
        try {
            sb.append(context.getResources().getString(host));
        } catch (Exception e) {
        }
        sb.append("/");
        return sb.toString();
    }

    public static JSONObject parseJson(String url) {
        // Returns null, after printing the stack trace, when the decoded text is not valid JSON.
        url = Uri.decode(url);
        JSONObject json = null;
        try {
            json = new JSONObject(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
