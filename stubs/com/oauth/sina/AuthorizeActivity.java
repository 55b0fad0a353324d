// Stand-in for the Sina OAuth authorize page (com.oauth.sina), which can't be had here: Weibo sign-in can't be
// reached, so the page says so and closes without a token.
package com.oauth.sina;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class AuthorizeActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "新浪微博授权不可用", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
