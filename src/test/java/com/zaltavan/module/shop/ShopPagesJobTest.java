package com.zaltavan.module.shop;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.shop.LoopGalleryAdapter;
import com.zaltavan.module.shop.getgoodsdetail.GoodCommentActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodDetailedActivity;
import com.zaltavan.module.shop.getgoodsdetail.GoodOverviewActivity;
import com.zaltavan.module.shop.getgoodslist.CategorySearchActivity;
import com.zaltavan.module.shop.getgoodslist.ShopGoodsListActivity;
import com.zaltavan.module.shop.index.IndexActivity;
import com.zaltavan.module.shop.index.SunShopListActivity;
import com.zaltavan.module.shop.limit.LimitActivity;
import com.zaltavan.net.product.GoodThumb;
import com.zaltavan.widget.AutoScrollGallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** The shop's pages past its index: the limit page's promotion, the goods' comments, the brand filter. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShopPagesJobTest {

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

    /** The index's categories carry the server's link titles, in their order. */
    @Test
    public void indexCategoriesShowTheirLinkTitles() throws Exception {
        ActivityController<IndexActivity> indexScreen = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = indexScreen.get();
        ListView categories = index.findViewById(R.id.index_list);
        await(() -> categories.getAdapter().getCount() == 2 && "Cold season".equals(
                ((TextView) categories.getAdapter().getView(1, null, categories).findViewById(R.id.shop_class_link)).getText().toString()));
        assertEquals("Vitamins this week", ((TextView) categories.getAdapter().getView(0, null, categories)
                .findViewById(R.id.shop_class_link)).getText().toString());
        close(indexScreen);
    }

    /** A category's page lists its sub-categories; one opens the list of its goods. */
    @Test
    public void subCategoryOpensItsGoods() throws Exception {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), SunShopListActivity.class)
                .putExtra(SunShopListActivity.TITLE, "Vitamins").putExtra(SunShopListActivity.ID, "11");
        SunShopListActivity sub = Robolectric.buildActivity(SunShopListActivity.class, category).setup().get();
        ListView subs = sub.findViewById(R.id.shop_second_list_list);
        await(() -> subs.getAdapter().getCount() - subs.getFooterViewsCount() == 1);
        shadowOf(subs).performItemClick(0);
        ShopGoodsListActivity goods = Robolectric.buildActivity(ShopGoodsListActivity.class,
                shadowOf(sub).getNextStartedActivity()).setup().get();
        ListView list = goods.findViewById(R.id.shopgoods_list_listview);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1
                && "Vitamin C tablets".equals(((GoodThumb) list.getAdapter().getItem(0)).goods_name));
    }

    /**
     * The index's pictures open a goods list and a goods by their links; the limit page's picture (sign 1)
     * shows the server's promotion, whose goods link opens the goods.
     */
    @Test
    public void indexPicturesOpenGoodsAndTheLimitPagesPromotion() throws Exception {
        ActivityController<IndexActivity> indexScreen = Robolectric.buildActivity(IndexActivity.class).setup();
        IndexActivity index = indexScreen.get();
        AutoScrollGallery gallery = index.findViewById(R.id.shop_index_gallery);
        await(() -> gallery.getCount() == 3);
        gallery.performItemClick(null, 1, 0);
        ShopGoodsListActivity linked = Robolectric.buildActivity(ShopGoodsListActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        ListView list = linked.findViewById(R.id.shopgoods_list_listview);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1
                && "Cough syrup".equals(((GoodThumb) list.getAdapter().getItem(0)).goods_name));
        gallery.performItemClick(null, 2, 0);
        GoodOverviewActivity syrup = Robolectric.buildActivity(GoodOverviewActivity.class,
                shadowOf(index).getNextStartedActivity()).setup().get();
        TextView name = syrup.findViewById(R.id.shop_detailed_title);
        await(() -> "Cough syrup".equals(name.getText().toString()));

        gallery.performItemClick(null, 0, 0);
        Intent limit = shadowOf(index).getNextStartedActivity();
        assertEquals(LimitActivity.class.getName(), limit.getComponent().getClassName());

        LimitActivity page = Robolectric.buildActivity(LimitActivity.class, limit).setup().get();
        WebView web = page.findViewById(R.id.shop_limit_list);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("second box half price"));

        String link = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent goods = shadowOf(page).getNextStartedActivity();
        GoodOverviewActivity overview = Robolectric.buildActivity(GoodOverviewActivity.class, goods).setup().get();
        TextView title = overview.findViewById(R.id.shop_detailed_title);
        await(() -> "Vitamin B complex".equals(title.getText().toString()));
        close(indexScreen);
    }

    /** The goods page's details tab shows its description, the comment tab what buyers wrote about it. */
    @Test
    public void detailsAndCommentTabsShowTheGoodsDescriptionAndComments() throws Exception {
        Intent goods = new Intent(RuntimeEnvironment.getApplication(), GoodOverviewActivity.class)
                .putExtra(GoodOverviewActivity.GOODID, "201");
        GoodOverviewActivity overview = Robolectric.buildActivity(GoodOverviewActivity.class, goods).setup().get();
        TextView title = overview.findViewById(R.id.shop_detailed_title);
        await(() -> "Vitamin C tablets".equals(title.getText().toString()));

        overview.findViewById(R.id.shop_good_menu_details).performClick();
        GoodDetailedActivity details = Robolectric.buildActivity(GoodDetailedActivity.class,
                shadowOf(overview).getNextStartedActivity()).setup().get();
        WebView description = details.findViewById(R.id.shop_detailed_description);
        assertEquals("Vitamin C 100 mg, 100 tablets.", shadowOf(description).getLastLoadDataWithBaseURL().data);

        details.findViewById(R.id.shop_good_menu_comment).performClick();
        Intent next = shadowOf(details).getNextStartedActivity();
        assertEquals(GoodCommentActivity.class.getName(), next.getComponent().getClassName());
        GoodCommentActivity comments = Robolectric.buildActivity(GoodCommentActivity.class, next).setup().get();
        ListView list = comments.findViewById(R.id.shop_goodscomment_listview);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
        TextView content = list.getAdapter().getView(0, null, list).findViewById(R.id.shop_comment_item_content);
        assertEquals("Good value", content.getText().toString());
    }

    /**
     * The goods list's price button sorts the goods (a second tap turns the order round); its brand button
     * offers the category's brands, and the one picked keeps only its goods.
     */
    @Test
    public void priceSortAndBrandFilterOrderAndNarrowTheGoods() throws Exception {
        Intent category = new Intent(RuntimeEnvironment.getApplication(), ShopGoodsListActivity.class)
                .putExtra(ShopGoodsListActivity.ID, "11");
        ShopGoodsListActivity goods = Robolectric.buildActivity(ShopGoodsListActivity.class, category).setup().get();
        ListView list = goods.findViewById(R.id.shopgoods_list_listview);
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 2);
        goods.findViewById(R.id.shop_price).performClick();
        // as a user, tap again once the list's wait dialog is gone: a reply that came later would sort it back
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        goods.findViewById(R.id.shop_price).performClick();
        await(() -> "Vitamin B complex".equals(((GoodThumb) list.getAdapter().getItem(0)).goods_name)
                && "Vitamin C tablets".equals(((GoodThumb) list.getAdapter().getItem(1)).goods_name));

        goods.findViewById(R.id.shop_brand).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(goods).getNextStartedActivityForResult();
        CategorySearchActivity brands = Robolectric.buildActivity(CategorySearchActivity.class, pick.intent).setup().get();
        ListView brandList = brands.findViewById(R.id.category_listview);
        await(() -> brandList.getAdapter().getCount() == 2);
        assertEquals("Shengtai", brandList.getAdapter().getItem(1));
        shadowOf(brandList).performItemClick(1);
        assertTrue(brands.isFinishing());

        shadowOf(goods).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(brands).getResultIntent());
        await(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1
                && "Vitamin B complex".equals(((GoodThumb) list.getAdapter().getItem(0)).goods_name));
    }

    /** The limit page's goods link opens the goods again once the user has come back from them. */
    @Test
    public void limitPagesGoodsLinkOpensAgainAfterComingBack() throws Exception {
        Intent limit = new Intent(RuntimeEnvironment.getApplication(), LimitActivity.class)
                .putExtra(LimitActivity.URL, "http://mall.shop.example/api/mobile.php?ac=getshoppromotion&tid=1");
        ActivityController<LimitActivity> screen = Robolectric.buildActivity(LimitActivity.class, limit).setup();
        WebView web = screen.get().findViewById(R.id.shop_limit_list);
        await(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
        String link = html.substring(html.indexOf("href=\"") + 6, html.indexOf("\">"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        assertEquals(GoodOverviewActivity.class.getName(), shadowOf(screen.get()).getNextStartedActivity().getComponent().getClassName());

        screen.pause().stop().restart().resume(); // back from the goods
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
        Intent again = shadowOf(screen.get()).getNextStartedActivity();
        assertEquals(GoodOverviewActivity.class.getName(), again == null ? null : again.getComponent().getClassName());
    }
}
