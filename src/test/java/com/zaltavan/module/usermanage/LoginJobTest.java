package com.zaltavan.module.usermanage;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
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

/** Login signs in at the shop and the pharmacy together and keeps the user id and the token. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void loginKeepsUserAndTokenAndCloses() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();

        await(login::isFinishing);
        assertEquals("9001", SharedPre.getZaltavanLoginUid(login));
        assertTrue(SharedPre.getYaowangToken(login).startsWith("token-"));
    }
}
