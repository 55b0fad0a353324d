package com.zaltavan;

import android.app.Activity;
import android.os.Bundle;

/**
 * Receives the Alipay sign-in answer (the alipayauthresult:// link). unionLoginActivity is the
 * login screen that waits for it to return to a page (null when the login returns nowhere), and
 * hostAction the screen the login was started for. The waiting login screen is closed with
 * RESULT_OK and the answer, so the page that asked for the login goes on signed in.
 */
public class AuthCallbackActivity extends Activity {
    public static int hostAction;
    public static UnionLoginActivity unionLoginActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (unionLoginActivity != null && !unionLoginActivity.isFinishing()) {
            unionLoginActivity.setResult(RESULT_OK, getIntent());
            unionLoginActivity.finish();
        }
        finish();
    }
}
