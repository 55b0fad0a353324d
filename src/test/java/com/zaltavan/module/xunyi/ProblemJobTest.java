package com.zaltavan.module.xunyi;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.module.xunyi.hotanswer.Answer;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;
import com.zaltavan.module.xunyi.problem.DetailCategoryProblemActivity;
import com.zaltavan.module.xunyi.problem.SecondCategoryProblemActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Problems: a disease class of the ask screen lists the consult's questions of that class; one opens.
 * A subcategory row opens the detail screen under its name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ProblemJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void diseaseClassListsItsQuestions() throws Exception {
        // the group list is kept for the process; this one starts it as a new process does
        AskDoctorActivity.expandAdapter = null;
        AskDoctorActivity ask = Robolectric.buildActivity(AskDoctorActivity.class).setup().get();
        ExpandableListView topics = ask.findViewById(R.id.xunyiListView);
        topics.expandGroup(1);
        shadowOf(topics).performItemClick(topics.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 0)));
        Intent open = shadowOf(ask).getNextStartedActivity();
        assertEquals("3", open.getStringExtra("id"));

        DetailCategoryProblemActivity problems = Robolectric.buildActivity(DetailCategoryProblemActivity.class, open).setup().get();
        assertEquals("儿科", ((TextView) problems.findViewById(R.id.top_title_tv)).getText().toString());
        ListView list = problems.findViewById(R.id.detail_category_problem);
        await(() -> list.getCount() - list.getFooterViewsCount() == 1);
        assertEquals("Cough at night", ((Answer) list.getAdapter().getItem(0)).title);
        shadowOf(list).performItemClick(0);
        assertEquals(DetailAnswerActivity.class.getName(), shadowOf(problems).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subcategoryOpensUnderItsName() {
        SecondCategoryProblemActivity second = Robolectric.buildActivity(SecondCategoryProblemActivity.class).setup().get();
        ListView rows = second.findViewById(R.id.second_category_problem);
        shadowOf(rows).performItemClick(1);
        Intent open = shadowOf(second).getNextStartedActivity();
        assertEquals("消化内科", open.getStringExtra(DetailCategoryProblemActivity.TITLE));
    }
}
