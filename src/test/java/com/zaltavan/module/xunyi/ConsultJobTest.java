package com.zaltavan.module.xunyi;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.module.xunyi.askdoctor.XunyiListGroup;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Consult: the ask screen's first row tells the server's group deal; a question typed there finds
 * answered questions, and one opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConsultJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void searchFindsAnsweredQuestionAndOpensIt() throws Exception {
        AskDoctorActivity ask = Robolectric.buildActivity(AskDoctorActivity.class).setup().get();
        ExpandableListView topics = ask.findViewById(R.id.xunyiListView);
        await(() -> "Group deal: health check package for 199".equals(
                ((XunyiListGroup) topics.getExpandableListAdapter().getGroup(0)).groupName));
        ((EditText) ask.findViewById(R.id.xunyiRecordEdit)).setText("Cough at night again");
        ask.findViewById(R.id.serchAnswerBtn).performClick();

        ListView answers = ask.findViewById(R.id.answerlist);
        await(() -> answers.getAdapter() != null && answers.getAdapter().getCount() == 1);
        shadowOf(answers).performItemClick(0);
        Intent detail = shadowOf(ask).getNextStartedActivity();
        assertEquals(DetailAnswerActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("102", detail.getStringExtra("questionId"));
    }
}
