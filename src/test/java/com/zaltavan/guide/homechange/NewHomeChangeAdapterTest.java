package com.zaltavan.guide.homechange;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.zaltavan.guide.entity.FloorsBeanVO;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The home's floor list binds the floors of the server's reply. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeChangeAdapterTest {

    @Test
    public void aNewCustomerFloorWhoseFrameHasNoContentIsSkipped() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloorsBeanVO floor = new Gson().fromJson(
                "{\"type\": 200056, \"name\": \"New customers\", \"resourceLocations\": [{\"frames\": [{}]}]}",
                FloorsBeanVO.class);
        List<MultiItemEntity> floors = new ArrayList<>();
        floors.add(floor);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new NewHomeChangeAdapter(floors));
        activity.setContentView(list);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        assertEquals(1, list.getChildCount());
    }
}
