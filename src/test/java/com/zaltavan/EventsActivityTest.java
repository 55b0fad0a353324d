package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zaltavan.bean.ActivityInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * The events screen writes out a product's reduction rules, lists the gifts of a buy-gift group
 * with the run-out ones last, and its reduction button opens that promotion's goods.
 */
@RunWith(RobolectricTestRunner.class)
public class EventsActivityTest {

    private static ActivityInfo.Gift gift(String name, int stock) {
        ActivityInfo.Gift gift = new ActivityInfo.Gift();
        gift.groupId = 1;
        gift.name = name;
        gift.stock = stock;
        return gift;
    }

    @Test
    public void rulesAndGiftsAreShownAndTheReductionOpensItsGoods() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "0123456789abcdef");
        ActivityInfo reduction = new ActivityInfo();
        reduction.activityId = 77;
        reduction.type = 11;
        ActivityInfo.Condition condition = new ActivityInfo.Condition();
        condition.threshold = 100;
        condition.discount = 10.5;
        reduction.reductions = new ArrayList<>();
        reduction.reductions.add(condition);
        ActivityInfo buyGift = new ActivityInfo();
        buyGift.type = 32;
        ActivityInfo.ConditionGroup group = new ActivityInfo.ConditionGroup();
        group.groupId = 1;
        group.threshold = 3;
        group.giftCount = 1;
        buyGift.giftGroups = new ArrayList<>();
        buyGift.giftGroups.add(group);
        buyGift.gifts = new ArrayList<>();
        buyGift.gifts.add(gift("口罩", 0));
        buyGift.gifts.add(gift("体温计", 5));
        ArrayList<ActivityInfo> events = new ArrayList<>();
        events.add(reduction);
        events.add(buyGift);

        EventsActivity activity = Robolectric.buildActivity(EventsActivity.class,
                new Intent().putExtra("events", events).putExtra("events_price", 25.0)).setup().get();

        GridView rules = activity.findViewById(R.id.mj_description_gv);
        assertEquals("满100元减10.5", rules.getAdapter().getItem(0));
        TextView groupTitle = activity.findViewById(R.id.mz_name);
        assertEquals("满3件，即可获赠指定商品1件", groupTitle.getText().toString());
        ViewGroup gifts = activity.findViewById(R.id.mz_gifts_container);
        assertEquals("体温计", ((TextView) gifts.getChildAt(0).findViewById(R.id.promotion_prompt)).getText().toString());
        assertEquals("已赠完", ((TextView) gifts.getChildAt(1).findViewById(R.id.promotion_status)).getText().toString());

        activity.findViewById(R.id.mj_button).performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PromotionsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(77, ((ActivityInfo) started.getSerializableExtra("activity")).activityId);
    }
}
