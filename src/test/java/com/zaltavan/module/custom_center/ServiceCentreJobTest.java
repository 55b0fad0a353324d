package com.zaltavan.module.custom_center;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.askdoctor.HealthHotPointActivity;
import com.zaltavan.module.custom_center.fborder.FborderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Service centre: help opens from the menu, the daily health tips list the server's tips, the
 * update check shows the server's version, feedback is sent.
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
    }
}
