package com.zaltavan.module.xunyi;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.xunyi.healthsearch.DetailInfoActivity;
import com.zaltavan.module.xunyi.healthsearch.RelatedReadingActivity;
import com.zaltavan.module.xunyi.healthsearch.SearchResultActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Health search: a found article opens with its text, and the related reading lists the articles of the word. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HealthArticleJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void foundArticleOpensAndRelatedReadingLists() throws Exception {
        // as the health search's hot words open a search
        Intent search = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("content", "cold");
        SearchResultActivity result = Robolectric.buildActivity(SearchResultActivity.class, search).setup().get();
        LinearLayout found = result.findViewById(R.id.searchResultList);
        await(() -> found.findViewById(R.id.resultItem) != null);
        found.findViewById(R.id.resultItem).performClick();
        DetailInfoActivity article = Robolectric.buildActivity(DetailInfoActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        TextView text = article.findViewById(R.id.detailInfo);
        await(() -> "A viral infection of the nose and throat.".equals(text.getText().toString()));

        result.findViewById(R.id.relatedReading).performClick();
        RelatedReadingActivity related = Robolectric.buildActivity(RelatedReadingActivity.class,
                shadowOf(result).getNextStartedActivity()).setup().get();
        ListView list = related.findViewById(R.id.relatedReadingList);
        await(() -> list.getAdapter() != null && list.getCount() - list.getFooterViewsCount() == 1);
    }
}
