package com.zaltavan.module.xunyi;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.sankuai.waimai.router.Router;
import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswer;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;
import com.zaltavan.module.xunyi.hotanswer.HotAnswerActivity;
import com.zaltavan.service.NavigationService;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Hot answers: the ask screen (the home's consult entry) and its hot question group lists the server's answered questions; one opens with its answer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HotAnswerJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void hotQuestionOpensWithItsAnswer() throws Exception {
        // the group list is kept for the process; this one starts it as a new process does
        AskDoctorActivity.expandAdapter = null;
        AskDoctorActivity.page = 0;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        Router.getService(NavigationService.class, "router").homeChangeConsDoc(home);
        AskDoctorActivity ask = Robolectric.buildActivity(AskDoctorActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        ExpandableListView topics = ask.findViewById(R.id.xunyiListView);
        await(() -> AskDoctorActivity.expandAdapter.getChildrenCount(2) == 2);
        assertEquals("Headache after a cold", AskDoctorActivity.expandAdapter.getGroup(2).children.get(0).childTitle);

        int firstHotQuestion = topics.getFlatListPosition(ExpandableListView.getPackedPositionForChild(2, 0));
        shadowOf(topics).performItemClick(firstHotQuestion);
        Intent detail = shadowOf(ask).getNextStartedActivity();
        assertEquals(DetailAnswerActivity.class.getName(), detail.getComponent().getClassName());
        DetailAnswerActivity answer = Robolectric.buildActivity(DetailAnswerActivity.class, detail).setup().get();
        ListView thread = answer.findViewById(R.id.detailList);
        await(() -> thread.getAdapter().getCount() == 2);
        assertEquals("Rest, water, and paracetamol if needed.", ((DetailAnswer) thread.getAdapter().getItem(1)).content);
    }

    /** The ask tab, reached from the hot answers tab in a new process (nothing cached), lists the server's hot questions. */
    @Test
    public void askTabFromHotAnswersLoadsHotQuestions() throws Exception {
        AskDoctorActivity.expandAdapter = null;
        AskDoctorActivity.page = 0;
        HotAnswerActivity hot = Robolectric.buildActivity(HotAnswerActivity.class).setup().get();
        hot.findViewById(R.id.xunyiAskdoctorBtn).performClick();
        Robolectric.buildActivity(AskDoctorActivity.class, shadowOf(hot).getNextStartedActivity()).setup();
        await(() -> AskDoctorActivity.expandAdapter.getChildrenCount(2) == 2);
    }
}
