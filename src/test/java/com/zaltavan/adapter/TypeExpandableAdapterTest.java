package com.zaltavan.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.lib.yiwang.view.QQListView;
import com.zaltavan.R;
import com.zaltavan.bean.CategoryVO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The second-level category list shows each category's name and pins its group header: hidden
 * over a folded group, pinned inside an open one, pushed up at the group's last child.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TypeExpandableAdapterTest {

    private static Map<String, CategoryVO> entry(String key, String name) {
        Map<String, CategoryVO> map = new HashMap<>();
        map.put(key, new CategoryVO(1, name));
        map.get(key).name = name;
        return map;
    }

    @Test
    public void rowsShowCategoryNamesAndTheHeaderFollowsTheGroup() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        QQListView listView = new QQListView(activity);
        ArrayList<Map<String, CategoryVO>> groups = new ArrayList<>();
        groups.add(entry("g", "感冒用药"));
        ArrayList<ArrayList<Map<String, CategoryVO>>> children = new ArrayList<>();
        ArrayList<Map<String, CategoryVO>> cold = new ArrayList<>();
        cold.add(entry("c", "退烧"));
        cold.add(entry("c", "止咳"));
        children.add(cold);
        TypeExpandableAdapter adapter = new TypeExpandableAdapter(activity, listView, groups, new String[]{"g"},
                new int[]{R.id.groupto}, children, new String[]{"c"}, new int[]{R.id.childto});
        listView.setAdapter(adapter);

        View group = adapter.getGroupView(0, false, null, listView);
        View child = adapter.getChildView(0, 1, true, null, listView);
        assertEquals("感冒用药", ((TextView) group.findViewById(R.id.groupto)).getText().toString());
        assertEquals("止咳", ((TextView) child.findViewById(R.id.childto)).getText().toString());

        assertEquals(0, adapter.getHeaderState(0, -1));
        listView.expandGroup(0);
        assertEquals(1, adapter.getHeaderState(0, 0));
        assertEquals(2, adapter.getHeaderState(0, 1));
    }
}
