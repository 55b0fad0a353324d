// Stand-in for the third-party sign-in pages (Sina Weibo for request flag 136, Yihaodian for 144), which can't be
// reached here: the page says so and closes without a result, so no account is signed in.
package com.zaltavan;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class AuthActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Toast.makeText(this, "第三方账号授权不可用", Toast.LENGTH_SHORT).show();
        setResult(RESULT_CANCELED);
        finish();
    }
}
