package com.zaltavan.module.custom_center;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorSuccessActivity;
import com.zaltavan.module.xunyi.askdoctor.MyQuestionDb;
import com.zaltavan.module.xunyi.askdoctor.MyQuestionItem;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswer;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Service centre: about us, sharing the app, and my questions with the doctor's answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CentrePagesJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void aboutOpensWithItsTitleAndShareOpensTheSharePage() {
        Custom_CenterActivity centre = Robolectric.buildActivity(Custom_CenterActivity.class).setup().get();
        ListView menu = centre.findViewById(R.id.c_c_main_lv);
        shadowOf(menu).performItemClick(7);
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        assertEquals("关于我们", ((TextView) about.findViewById(R.id.top_title_tv)).getText().toString());

        shadowOf(menu).performItemClick(5);
        Intent share = shadowOf(centre).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, share.getAction());
        assertEquals("http://m.healthshop.example/share.html", share.getDataString());
    }

    /** A question asked on the ask screen is listed in my questions; once answered it opens with the answer. */
    @Test
    public void askedQuestionIsListedAndOpensWithItsAnswer() throws Exception {
        // the group list is kept for the process; this one starts it as a new process does
        AskDoctorActivity.expandAdapter = null;
        AskDoctorActivity.page = 0;
        AskDoctorActivity ask = Robolectric.buildActivity(AskDoctorActivity.class).setup().get();
        // what the ask screen asks for at its start: the group deal's title (opened without the network flag, it reads the hot questions only from its store)
        await(() -> "Group deal: health check package for 199".equals(AskDoctorActivity.expandAdapter.getGroup(0).groupName));
        ((EditText) ask.findViewById(R.id.xunyiRecordEdit)).setText("Sore throat for three days");
        ask.findViewById(R.id.askDoctorBtn).performClick();
        AskDoctorSuccessActivity asked = Robolectric.buildActivity(AskDoctorSuccessActivity.class,
                shadowOf(ask).getNextStartedActivity()).setup().get();
        MyQuestionDb questions = new MyQuestionDb(asked, "myquestion");
        await(() -> questions.getAllQuestions().size() == 1);
        MyQuestionItem question = questions.getAllQuestions().get(0);
        server.server.answerQuestion(question.id, "Gargle salt water; see a doctor if it lasts.");

        Custom_CenterActivity centre = Robolectric.buildActivity(Custom_CenterActivity.class).setup().get();
        shadowOf((ListView) centre.findViewById(R.id.c_c_main_lv)).performItemClick(3);
        WdzxActivity mine = Robolectric.buildActivity(WdzxActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView list = mine.findViewById(R.id.wdzx_main_lv);
        assertEquals("Sore throat for three days", ((WdzxItem) list.getAdapter().getItem(0)).title);

        shadowOf(list).performItemClick(0);
        DetailAnswerActivity detail = Robolectric.buildActivity(DetailAnswerActivity.class,
                shadowOf(mine).getNextStartedActivity()).setup().get();
        ListView thread = detail.findViewById(R.id.detailList);
        await(() -> thread.getAdapter().getCount() == 2);
        assertEquals("Gargle salt water; see a doctor if it lasts.", ((DetailAnswer) thread.getAdapter().getItem(1)).content);
        await(() -> questions.getOneQuestions(question.id).isAnswer == 1);
    }
}
