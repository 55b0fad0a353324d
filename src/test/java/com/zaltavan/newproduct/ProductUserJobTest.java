package com.zaltavan.newproduct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.AddCouponActivity;
import com.zaltavan.CommentActivity;
import com.zaltavan.CouponActivity;
import com.zaltavan.FavoriteActivity;
import com.zaltavan.PutQuestionActivity;
import com.zaltavan.R;
import com.zaltavan.ReceiveQuanActivity;
import com.zaltavan.api.vo.LoginBean;
import com.zaltavan.api.vo.QuestionVO;
import com.zaltavan.bean.ProductDetailInfo;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.network.LoginRepository;
import com.zaltavan.network.QuestionService;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.ApiListener;
import com.zenlavel.android.net.Venus;

import java.time.Duration;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import server.ShopServer;

/**
 * The product page's user part for a signed-in user (yaowang://product of the cough syrup): the star
 * adds the product to the favourites and takes it out again, and the comment page's star tells the
 * other screens; a question asked from the page joins the product's questions; a coupon received from
 * the page's coupon row is listed in My coupons, and a second one past the batch's limit is refused; an
 * activation code added in My coupons adds its coupon once.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductUserJobTest {

    private ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void signIn() throws Exception {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "4c2e8a6b1d3f5079");
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(app, ServerAddress.apiBaseUrl(), "test", null);
        // the password sign-in's session, kept as a sign-in leaves it
        Map<String, Object> account = new HashMap<>();
        account.put("username", "zhangsan");
        account.put("password", "secret1");
        List<String> tokens = new ArrayList<>();
        new LoginRepository().loginByPassword(account, new ApiListener<LoginBean>() {
            @Override
            public void onSuccess(@NonNull LoginBean data) {
                tokens.add(data.getData().getEcUserInfo().getGltoken());
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
            }
        });
        await(() -> !tokens.isEmpty());
        app.getSharedPreferences("com.zaltavan.appinfo", 0).edit().putString("glToken", tokens.get(0)).commit();
    }

    @After
    public void tearDown() {
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void theStarAddsTheProductToTheFavouritesAndTakesItOut() throws Exception {
        NewProductActivity page = openProduct();
        assertFalse(page.product.isFavorit);
        page.findViewById(R.id.imgAddCollect).performClick();
        await(() -> page.product.isFavorit);
        assertTrue(favourites().contains("Cough syrup 120ml"));

        page.findViewById(R.id.imgAddCollect).performClick();
        await(() -> !page.product.isFavorit);
        assertFalse(favourites().contains("Cough syrup 120ml"));
    }

    @Test
    public void theCommentPagesStarTellsTheOtherScreens() throws Exception {
        ProductDetailInfo product = new ProductDetailInfo();
        product.id = "1001";
        product.sellerType = "";
        product.materialType = "";
        product.sellType = "";
        product.venderId = "1";
        product.mainImg3 = "";
        Intent intent = new Intent(app, CommentActivity.class)
                .putExtra("isPrescription", 0).putExtra("detailVO", product).putExtra("is_fav", false);
        CommentActivity page = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
        List<Intent> sent = new ArrayList<>();
        LocalBroadcastManager.getInstance(page).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadcast) {
                sent.add(broadcast);
            }
        }, new IntentFilter("collect_changed_action"));

        assertTrue(page.findViewById(R.id.new_product_fav).isShown());
        page.findViewById(R.id.new_product_fav).performClick();
        await(() -> !sent.isEmpty());
        assertEquals("1001", sent.get(0).getStringExtra("productId"));
        assertTrue(sent.get(0).getBooleanExtra("collectStatus", false));
    }

    @Test
    public void anAskedQuestionJoinsTheProductsQuestions() throws Exception {
        NewProductActivity page = openProduct();
        page.findViewById(R.id.commit_comment).performClick();
        Intent ask = shadowOf(page).getNextStartedActivityForResult().intent;
        PutQuestionActivity question = Robolectric.buildActivity(PutQuestionActivity.class, ask).setup().get();
        ((EditText) question.findViewById(R.id.question_content)).setText("Can I take it before sleeping?");
        question.findViewById(R.id.commit_btn).performClick();
        await(question::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(question).getResultCode());

        // the product's questions, as the page's question list asks for them: the answered one first
        List<QuestionVO> answers = new ArrayList<>();
        Map<String, Object> params = new HashMap<>();
        params.put("itemid", 1005);
        params.put("pageIndex", 1);
        params.put("pageSize", 10);
        new QuestionService().getQuestion(params, new ApiListener<QuestionVO>() {
            @Override
            public void onSuccess(@NonNull QuestionVO content) {
                answers.add(content);
            }

            @Override
            public void onError(String code, String message, @NonNull Throwable t) {
            }
        });
        await(() -> !answers.isEmpty());
        assertEquals(2, answers.get(0).count);
        assertEquals("Is the cough syrup suitable for children?", answers.get(0).dataList.get(0).questionContent);
        assertEquals("Can I take it before sleeping?", answers.get(0).dataList.get(1).questionContent);
        assertEquals(LocalDate.now().toString(), answers.get(0).dataList.get(1).questionDate);
    }

    @Test
    public void aCouponReceivedFromTheProductIsInMyCouponsOnceOnly() throws Exception {
        NewProductActivity page = openProduct();
        // the coupon row shows the batch on offer: its threshold and amount
        List<TextView> offers = new ArrayList<>();
        await(() -> find(page.getWindow().getDecorView(), "15.05.0", offers));
        ((View) offers.get(0).getParent().getParent()).performClick();
        await(() -> shadowOf(page).peekNextStartedActivity() != null);
        ReceiveQuanActivity receive = Robolectric.buildActivity(ReceiveQuanActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        RecyclerView coupons = receive.findViewById(R.id.rv_coupon);
        coupons.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        coupons.layout(0, 0, 1080, 4000);
        View offer = coupons.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("限Cough syrup 120ml使用", ((TextView) offer.findViewById(R.id.coupon_listview_item_name)).getText().toString());
        offer.findViewById(R.id.tv_reveive_quan).performClick();
        await(() -> "领取成功".equals(toast()));
        assertTrue(myCoupons().contains("止咳糖浆满15减5"));
        // the page opened again reminds of it: the product's price reaches its threshold
        NewProductActivity again = openProduct();
        await(() -> find(again.getWindow().getDecorView(), "满15减5 止咳糖浆满15减5，2030-12-31到期", new ArrayList<>()));

        // the batch gives each user one: a second request is refused
        receive.receiveCoupon(0, 1);
        await(() -> "每人限领1张，您已领完".equals(toast()));

        // with none left to receive, the coupon row lists the received one to use, after the order-wide one
        List<TextView> rows = new ArrayList<>();
        await(() -> find(again.getWindow().getDecorView(), "15.05.0", rows));
        ((View) rows.get(0).getParent().getParent()).performClick();
        await(() -> shadowOf(again).peekNextStartedActivity() != null);
        RecyclerView toUse = Robolectric.buildActivity(ReceiveQuanActivity.class,
                shadowOf(again).getNextStartedActivity()).setup().get().findViewById(R.id.rv_coupon);
        toUse.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        toUse.layout(0, 0, 1080, 4000);
        assertTrue(find(toUse, "满15.0元可使用", new ArrayList<>()));
    }

    @Test
    public void anActivationCodeAddsItsCouponOnce() throws Exception {
        ActivityController<CouponActivity> controller = Robolectric.buildActivity(CouponActivity.class,
                IntentUtils.buildIntent(app, R.string.host_coupon)).setup();
        CouponActivity coupons = controller.get();
        for (int i = 0; i < 2; i++) {
            coupons.findViewById(R.id.title_right_layout).performClick();
            shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_coupon_menu_normal).performClick();
            AddCouponActivity add = Robolectric.buildActivity(AddCouponActivity.class,
                    shadowOf(coupons).getNextStartedActivityForResult().intent).setup().get();
            ((EditText) add.findViewById(R.id.myyiwang_addcoupon_no_et_id)).setText("ZVGIFT15");
            add.findViewById(R.id.myyiwang_add_coupon_submit_btn_id).performClick();
            if (i == 0) {
                await(add::isFinishing);
                assertEquals("激活成功", toast());
            } else {
                await(() -> "该优惠券已被激活".equals(toast()));
                assertFalse(add.isFinishing());
            }
        }
        controller.pause().stop().restart().resume();
        ListView list = coupons.findViewById(R.id.my_coupon_list_id);
        await(() -> names(list).contains("兑换券满100减15"));
    }

    private NewProductActivity openProduct() throws InterruptedException {
        int reminders = Collections.frequency(server.calls(), "/coupon/couponRemind");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("yaowang://product?{\"productId\":\"1005\"}"));
        NewProductActivity page = Robolectric.buildActivity(NewProductActivity.class, link).setup().get();
        await(() -> page.product != null && "1005".equals(page.product.id));
        await(() -> loaded(page));
        // the coupon reminder, asked for a second after the product shows, brings no notice here
        await(() -> Collections.frequency(server.calls(), "/coupon/couponRemind") > reminders
                && !ClientCalls.inFlight("coupon/couponRemind"));
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    /** The page's stock (the buy bar's limit), its two recommendation lists and its pictures are in. */
    private static boolean loaded(NewProductActivity page) {
        ViewGroup pictures = page.productFragment.productZoneFragment.getView().findViewById(R.id.images_layout);
        return page.product.returnDays > 0 && page.recommendLoaded && page.lowerRecommendLoaded
                && pictures.getChildCount() > 0;
    }

    /** The favourites screen's rows, as the account centre opens it. */
    private List<String> favourites() throws InterruptedException {
        FavoriteActivity favourites = Robolectric.buildActivity(FavoriteActivity.class,
                IntentUtils.buildIntent(app, R.string.host_favorite)).setup().get();
        ListView list = favourites.findViewById(R.id.favorite_listview);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            names.add(((TextView) row.findViewById(R.id.favorite_item_name)).getText().toString());
        }
        return names;
    }

    /** My coupons' usable tab, as the account centre opens it. */
    private List<String> myCoupons() throws InterruptedException {
        CouponActivity coupons = Robolectric.buildActivity(CouponActivity.class,
                IntentUtils.buildIntent(app, R.string.host_coupon)).setup().get();
        ListView list = coupons.findViewById(R.id.my_coupon_list_id);
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return names(list);
    }

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView name = row.findViewById(R.id.coupon_listview_item_name);
            names.add(name == null ? "" : name.getText().toString());
        }
        return names;
    }

    /** Collects the text views under view showing text; true when there is one. */
    private static boolean find(View view, String text, List<TextView> found) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            found.add((TextView) view);
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            find(((android.view.ViewGroup) view).getChildAt(i), text, found);
        }
        return !found.isEmpty();
    }

    /** The text of the latest toast, also of one shown with its own view (utilcode's ToastUtils). */
    private static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        TextView message = toast == null || toast.getView() == null ? null : toast.getView().findViewById(android.R.id.message);
        return message == null ? ShadowToast.getTextOfLatestToast() : message.getText().toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            Thread.sleep(50);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
