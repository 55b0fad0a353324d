package com.zaltavan.module.usermanage;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.custom_center.Custom_CenterActivity;
import com.zaltavan.module.custom_center.HelpActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.usermanage.register.RegistActivity;
import com.zaltavan.util.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * Login signs in at the shop and the pharmacy together and keeps the user id and the token;
 * register makes an account at both.
 */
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
        // the last reply posts the screen's closing (its wait box dismissed) just before it marks the screen finishing
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("9001", SharedPre.getZaltavanLoginUid(login));
        assertTrue(SharedPre.getYaowangToken(login).startsWith("token-"));
    }

    /** Sign-in's register button makes an account at the shop and the pharmacy, which then signs in. */
    @Test
    public void registeredAccountSignsIn() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.login_regist_btn).performClick();
        RegistActivity regist = Robolectric.buildActivity(RegistActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        ((EditText) regist.findViewById(R.id.regist_email_et)).setText("wang@example.com");
        ((EditText) regist.findViewById(R.id.regist_pwd_et)).setText("secret2");
        ((EditText) regist.findViewById(R.id.regist_confirm_et)).setText("secret2");
        regist.findViewById(R.id.regist_regist_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "注册成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        // the pharmacy's registration is answered too (its reply shows nothing when it comes before the shop's): its result is kept
        Field pharmacyResult = RegistActivity.class.getDeclaredField("resultDescWenyao");
        pharmacyResult.setAccessible(true);
        await(() -> {
            try {
                return !"".equals(pharmacyResult.get(regist));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });

        ((EditText) login.findViewById(R.id.login_email_et)).setText("wang@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret2");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SharedPre.getYaowangToken(login).startsWith("token-"));
    }

    /** The account tab of a screen opens sign-in again after the user backed out of it. */
    @Test
    public void accountTabOpensSignInAgainAfterBackingOut() {
        Robolectric.buildActivity(Custom_CenterActivity.class).setup(); // help is opened from the service centre
        ActivityController<HelpActivity> screen = Robolectric.buildActivity(HelpActivity.class).setup();
        screen.get().findViewById(R.id.bottom_zhanghu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        screen.pause().stop().restart().resume(); // back from sign-in
        screen.get().findViewById(R.id.bottom_zhanghu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
