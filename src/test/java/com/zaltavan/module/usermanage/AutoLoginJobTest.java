package com.zaltavan.module.usermanage;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.custom_center.Custom_CenterActivity;
import com.zaltavan.module.myservice.yaodian.MyYaodianActivity;
import com.zaltavan.util.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Auto login: a signed-out user whose password was remembered is signed in again by the account row. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AutoLoginJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void accountRowSignsRememberedUserInAndOpensTheAccount() throws Exception {
        Custom_CenterActivity centre = Robolectric.buildActivity(Custom_CenterActivity.class).setup().get();
        // what sign-in with "remember me" leaves after a logout
        SharedPre.setLoginName(centre, "li@example.com");
        SharedPre.setLoginPwd(centre, "secret1");

        shadowOf((ListView) centre.findViewById(R.id.c_c_main_lv)).performItemClick(0);
        await(() -> shadowOf(centre).peekNextStartedActivity() != null);
        assertEquals(MyYaodianActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());
        assertEquals("9001", SharedPre.getZaltavanLoginUid(centre));
        assertTrue(SharedPre.getYaowangToken(centre).startsWith("token-"));
    }
}
