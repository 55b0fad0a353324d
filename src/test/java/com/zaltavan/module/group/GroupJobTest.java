package com.zaltavan.module.group;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.group.detail.GroupDetailActivity;
import com.zaltavan.module.group.grouplist.GroupListActivity;
import com.zaltavan.module.group.order.GroupOrderActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Group buying: the city list chooses a city, its deals are listed, a deal opens and is checked out. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GroupJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void citysDealsAreListedAndOpen() throws Exception {
        GroupListActivity activity = Robolectric.buildActivity(GroupListActivity.class).setup().get();
        ListView deals = activity.findViewById(R.id.group_list_listview);
        await(() -> deals.getAdapter().getCount() == 1);
        assertEquals("Health check package", GroupListActivity.msgGroupList.groupLists.get(0).name);

        shadowOf(deals).performItemClick(0);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), next.getComponent().getClassName());

        Intent order = new Intent(activity, GroupOrderActivity.class).putExtra("gid", "301");
        GroupOrderActivity checkout = Robolectric.buildActivity(GroupOrderActivity.class, order).setup().get();
        android.widget.TextView name = checkout.findViewById(R.id.group_order_name);
        await(() -> "Health check package".equals(name.getText().toString()));
    }
}
