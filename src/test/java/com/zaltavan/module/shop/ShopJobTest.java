package com.zaltavan.module.shop;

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
import com.zaltavan.module.shop.LoopGalleryAdapter;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.shop.getgoodslist.ShopGoodsListActivity;
import com.zaltavan.module.shop.index.IndexActivity;
import com.zaltavan.module.shop.index.SunShopListActivity;
import com.zaltavan.widget.AutoScrollGallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The shop: its index lists the server's categories, a category opens and lists its goods. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    /** Waits for what the index asked for at its start (its categories with their link titles, its guide's pictures), then closes it, which stops its gallery's timer. */
    private static void close(ActivityController<IndexActivity> indexScreen) throws InterruptedException {
        ListView categories = indexScreen.get().findViewById(R.id.index_list);
        AutoScrollGallery gallery = indexScreen.get().findViewById(R.id.shop_index_gallery);
        LoopGalleryAdapter pictures = (LoopGalleryAdapter) gallery.getAdapter();
        await(() -> categories.getAdapter().getCount() == 2 && "Cold season".equals(
                ((TextView) categories.getAdapter().getView(1, null, categories).findViewById(R.id.shop_class_link)).getText().toString())
                && gallery.getCount() == 3 && pictures.getItems().stream().allMatch(picture -> picture.img != null));
        indexScreen.pause().stop().destroy();
    }

    @Test
    public void indexListsCategoriesAndACategoryListsItsGoods() throws Exception {
        ActivityController<IndexActivity> indexScreen = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = indexScreen.get();
        ListView categories = index.findViewById(R.id.index_list);
        await(() -> categories.getAdapter().getCount() == 2);

        shadowOf(categories).performItemClick(0);
        Intent next = shadowOf(index).getNextStartedActivity();
        assertEquals(SunShopListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Vitamins", next.getStringExtra("title"));

        Intent list = new Intent(index, ShopGoodsListActivity.class).putExtra(ShopGoodsListActivity.ID, "11");
        ShopGoodsListActivity goods = Robolectric.buildActivity(ShopGoodsListActivity.class, list).setup().get();
        ListView goodsList = goods.findViewById(R.id.shopgoods_list_listview);
        await(() -> goodsList.getAdapter().getCount() >= 2);
        close(indexScreen);
    }

    /** The index's search box lists the goods whose names hold the words. */
    @Test
    public void indexSearchListsMatchingGoods() throws Exception {
        ActivityController<IndexActivity> indexScreen = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = indexScreen.get();
        ((EditText) index.findViewById(R.id.searchKeyEdit)).setText("syrup");
        index.findViewById(R.id.searchBtn).performClick();
        ShopGoodsListActivity found = Robolectric.buildActivity(ShopGoodsListActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ListView goods = found.findViewById(R.id.shopgoods_list_listview);
        await(() -> goods.getAdapter().getCount() - goods.getFooterViewsCount() - goods.getHeaderViewsCount() == 1);
        close(indexScreen);
    }

    /** A reply whose result is a failure reaches the screen as the server's message. */
    @Test
    public void failedReplyShowsTheServersMessage() throws Exception {
        Intent unknown = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), GoodOverviewActivity.class)
                .putExtra(GoodOverviewActivity.GOODID, "999");
        Robolectric.buildActivity(GoodOverviewActivity.class, unknown).setup();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && "no such goods".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
    }
}
