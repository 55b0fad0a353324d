package com.zaltavan.module.xunyi;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.sankuai.waimai.router.Router;
import com.zaltavan.R;
import com.zaltavan.module.custom_center.Custom_CenterActivity;
import com.zaltavan.module.shop.index.IndexActivity;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.askdoctor.AskDoctorActivity;
import com.zaltavan.module.xunyi.askdoctor.XunyiListGroup;
import com.zaltavan.module.xunyi.healthsearch.HealthSearchActivity;
import com.zaltavan.module.xunyi.healthsearch.SearchResultActivity;
import com.zaltavan.module.xunyi.hotanswer.DetailAnswerActivity;
import com.zaltavan.service.NavigationService;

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

    /** The home screen's consult entry (the router's navigation service) opens the section's tabs. */
    @Test
    public void homeConsultEntryOpensAskScreenWhoseTabsOpenTheSection() throws Exception {
        // the group list is kept for the process; this one starts it as a new process does
        AskDoctorActivity.expandAdapter = null;
        AskDoctorActivity.page = 0;
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        NavigationService navigation = Router.getService(NavigationService.class, "router");
        navigation.homeChangeConsDoc(home);
        Intent consult = shadowOf(home).getNextStartedActivity();
        assertEquals(AskDoctorActivity.class.getName(), consult.getComponent().getClassName());
        AskDoctorActivity ask = Robolectric.buildActivity(AskDoctorActivity.class, consult).setup().get();
        // what the screen asks for at its start, before a tab leaves it: the group deal's title and the hot questions
        await(() -> "Group deal: health check package for 199".equals(AskDoctorActivity.expandAdapter.getGroup(0).groupName)
                && AskDoctorActivity.expandAdapter.getChildrenCount(2) == 2);

        ask.findViewById(R.id.bottom_wenyao).performClick();
        assertEquals(MedicineMainActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        ask.findViewById(R.id.bottom_shangcheng).performClick();
        assertEquals(IndexActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        ask.findViewById(R.id.bottom_geren).performClick();
        assertEquals(Custom_CenterActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
        ask.findViewById(R.id.bottom_zhanghu).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(ask).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchFindsAnsweredQuestionAndOpensIt() throws Exception {
        // the group list is kept for the process; this one starts it as a new process does
        AskDoctorActivity.expandAdapter = null;
        AskDoctorActivity.page = 0;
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

    /** The service centre's health search lists the server's hot words; one finds its article. */
    @Test
    public void healthSearchHotWordFindsItsArticle() throws Exception {
        Custom_CenterActivity centre = Robolectric.buildActivity(Custom_CenterActivity.class).setup().get();
        shadowOf((ListView) centre.findViewById(R.id.c_c_main_lv)).performItemClick(2);
        HealthSearchActivity search = Robolectric.buildActivity(HealthSearchActivity.class,
                shadowOf(centre).getNextStartedActivity()).setup().get();
        ListView hotWords = search.findViewById(R.id.hotSearchList);
        // a divider header and a footer around the words
        await(() -> hotWords.getCount() == 5);

        shadowOf(hotWords).performItemClick(2);
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class,
                shadowOf(search).getNextStartedActivity()).setup().get();
        TextView title = result.findViewById(R.id.searchResultTitle);
        await(() -> "Cough".equals(title.getText().toString()));
    }
}
