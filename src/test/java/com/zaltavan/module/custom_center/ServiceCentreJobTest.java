package com.zaltavan.module.custom_center;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.askdoctor.HealthHotPointActivity;
import com.zaltavan.module.custom_center.fborder.FborderActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Service centre: help opens from the menu, the daily health tips list the server's tips, the
 * update check shows the server's version, feedback is sent and thanked for; help's common
 * questions open their pages.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceCentreJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void helpUpdateCheckAndFeedback() throws Exception {
        Custom_CenterActivity centre = Robolectric.buildActivity(Custom_CenterActivity.class).setup().get();
        ListView menu = centre.findViewById(R.id.c_c_main_lv);
        shadowOf(menu).performItemClick(4);
        assertEquals(HelpActivity.class.getName(), shadowOf(centre).getNextStartedActivity().getComponent().getClassName());

        shadowOf(menu).performItemClick(1);
        HealthHotPointActivity tips = Robolectric.buildActivity(HealthHotPointActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView tipList = tips.findViewById(R.id.xunyi_hotpoint_list);
        await(() -> tipList.getCount() - tipList.getFooterViewsCount() == 2);

        shadowOf(menu).performItemClick(8);
        await(() -> shadowOf(centre).peekNextStartedActivity() != null);
        Intent update = shadowOf(centre).getNextStartedActivity();
        assertEquals(UpdateActivity.class.getName(), update.getComponent().getClassName());
        assertEquals("6.2.0", update.getStringExtra(Custom_CenterActivity.TARGETVERSION));

        FborderActivity feedback = Robolectric.buildActivity(FborderActivity.class).setup().get();
        ((EditText) feedback.findViewById(R.id.fankui_contact)).setText("li@example.com");
        ((EditText) feedback.findViewById(R.id.fankui_content)).setText("Please add night delivery");
        feedback.findViewById(R.id.fankui_submit).performClick();
        await(() -> server.server.feedback().size() == 1);
        assertEquals("li@example.com", server.server.feedback().get(0).get("contact"));
        // the server keeps the feedback before it answers; the answer shows the screen's thanks
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "您的意见已成功提交！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    /** Help's row 5, the common questions, opens the second level, whose first row opens its bundled page. */
    @Test
    public void helpRowFiveOpensTheSecondLevelWhoseFirstRowOpensItsPage() throws Exception {
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals("帮助中心", ((TextView) help.findViewById(R.id.top_title_tv)).getText().toString());
        ListView rows = help.findViewById(R.id.c_c_help_lv);
        assertEquals("  常见问题", ((Map<?, ?>) rows.getAdapter().getItem(5)).get("text"));
        shadowOf(rows).performItemClick(5);
        HelpSecondActivity second = Robolectric.buildActivity(HelpSecondActivity.class,
                shadowOf(help).getNextStartedActivity()).setup().get();
        ListView questions = second.findViewById(R.id.c_c_help_lv);
        assertEquals("  注册与登录", ((Map<?, ?>) questions.getAdapter().getItem(0)).get("text"));
        shadowOf(questions).performItemClick(0);
        HelpDetailActivity detail = Robolectric.buildActivity(HelpDetailActivity.class,
                shadowOf(second).getNextStartedActivity()).setup().get();
        String url = shadowOf((WebView) detail.findViewById(R.id.webview)).getLastLoadedUrl();
        assertEquals("file:///android_asset/help/6login.html", url);
        try (InputStream page = detail.getAssets().open(url.substring("file:///android_asset/".length()))) {
            String text = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(text, text.contains("<h3>注册与登录</h3>") && text.contains("输入用户名和密码即可登录"));
        }
    }
}
