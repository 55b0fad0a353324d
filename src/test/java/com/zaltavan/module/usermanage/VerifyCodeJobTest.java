package com.zaltavan.module.usermanage;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.EditText;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.util.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Verify code: an e-mail the pharmacy doesn't know is registered there on sign-in with the temporary token of
 * a verify code (the shop registers it too), and then signs in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VerifyCodeJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void unknownEmailIsRegisteredWithAVerifyCodeAndSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("zhao@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret3");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);
        assertTrue(SharedPre.getYaowangToken(login).startsWith("token-"));
        assertTrue(!SharedPre.getZaltavanLoginUid(login).isEmpty());
    }
}
