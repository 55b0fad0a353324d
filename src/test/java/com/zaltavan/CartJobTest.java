package com.zaltavan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zaltavan.bean.Goods;
import com.zaltavan.config.ServerAddress;
import com.zaltavan.db.NormalDbHelper;
import com.zaltavan.newproduct.ClientCalls;
import com.zaltavan.util.AppConfig;
import com.zaltavan.util.DeviceInfo;
import com.zaltavan.util.IntentUtils;
import com.zenlavel.android.net.Venus;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import server.ShopServer;

/**
 * The cart, opened by its link (yaowang://cart): for a signed-in user it lists the user's lines of the
 * server replacement, changes an amount and removes a line there, shows the often-bought products and
 * hands the ticked lines on to settlement; signed out it shows and changes the device's cart.
 */
@RunWith(RobolectricTestRunner.class)
public class CartJobTest {

    private ShopServer server;
    private ActivityController<CartActivity> cartScreen;
    private CartActivity cart;
    private ExpandableListView list;

    @Before
    public void setUp() {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "3e8a1c5b7d9f2046");
        server = ShopServer.start(0);
        System.setProperty(ServerAddress.SETTING, server.baseUrl());
        Venus.init(RuntimeEnvironment.getApplication(), ServerAddress.apiBaseUrl(), "test", null);
        DeviceInfo.init(RuntimeEnvironment.getApplication());
    }

    /** Opens the cart by its link, signed in (as a login leaves the user) or not, and waits for its total. */
    private void open(boolean signedIn, String total) throws Exception {
        if (signedIn) {
            RuntimeEnvironment.getApplication().getSharedPreferences("com.zaltavan.appinfo", 0).edit()
                    .putString("glToken", "token-7").commit();
        }
        Intent link = IntentUtils.buildIntent(RuntimeEnvironment.getApplication(), R.string.host_cart);
        assertEquals(CartActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);
        cartScreen = Robolectric.buildActivity(CartActivity.class, link).setup();
        cart = cartScreen.get();
        list = cart.findViewById(R.id.cart_product_list);
        await(() -> list.getExpandableListAdapter() != null && price().equals(total));
        if (signedIn) {
            // and the lists under the lines, each with a reply of its own: the often bought, the favourites
            RecyclerView footer = (RecyclerView) list.findViewById(R.id.cart_common_list);
            RecyclerView favourites = (RecyclerView) list.findViewById(R.id.cart_suggest_list);
            await(() -> footer.getAdapter().getItemCount() == 2 && favourites.getAdapter().getItemCount() == 2);
        }
    }

    @After
    public void tearDown() {
        // the cart goes as the system ends it: its onDestroy drops its receiver of the settlement's
        // "clear the ticked lines", which a later test's order would otherwise send it
        cartScreen.destroy();
        AppConfig.userGlToken = "";
        System.clearProperty(ServerAddress.SETTING);
        server.stop();
    }

    @Test
    public void showsTheLinesAndTheOftenBoughtProducts() throws Exception {
        open(true, "88.00");
        assertEquals(View.VISIBLE, cart.findViewById(R.id.cart_not_null_layout).getVisibility());
        assertEquals("Vitamin B complex 60 pcs", text(line(0), R.id.cart_line_name));
        assertEquals("2", text(line(0), R.id.cart_line_amount));
        assertEquals("Cough syrup 120ml", text(line(1), R.id.cart_line_name));
        assertEquals("去结算(3)", ((TextView) cart.findViewById(R.id.cart_submit_btn)).getText().toString());

        RecyclerView footer = (RecyclerView) list.findViewById(R.id.cart_common_list);
        await(() -> footer.getAdapter().getItemCount() == 2);
        RecyclerView favourites = (RecyclerView) list.findViewById(R.id.cart_suggest_list);
        await(() -> favourites.getAdapter().getItemCount() == 2);
        assertEquals(View.VISIBLE, ((View) footer.getParent()).getVisibility());
    }

    @Test
    public void changesAnAmountAtTheServer() throws Exception {
        open(true, "88.00");
        RecyclerView footer = (RecyclerView) list.findViewById(R.id.cart_common_list);
        RecyclerView favourites = (RecyclerView) list.findViewById(R.id.cart_suggest_list);
        await(() -> footer.getAdapter().getItemCount() == 2 && favourites.getAdapter().getItemCount() == 2);
        AtomicInteger footerFills = fills(footer);
        AtomicInteger favouriteFills = fills(favourites);
        line(1).findViewById(R.id.cart_line_plus).performClick();
        await(() -> price().equals("106.00"));
        assertEquals("2", text(line(1), R.id.cart_line_amount));
        JSONArray lines = new JSONArray(server.cartLinesOf("token-7"));
        assertEquals("1005", lines.getJSONObject(1).getString("productId"));
        assertEquals(2, lines.getJSONObject(1).getInt("amount"));
        // the reloaded lines asked for the footer lists again
        await(() -> footerFills.get() > 0 && favouriteFills.get() > 0);
    }

    @Test
    public void removesTheTickedLine() throws Exception {
        open(true, "88.00");
        cart.findViewById(R.id.title_right_layout).performClick();
        line(0).findViewById(R.id.cart_line_check).performClick();
        cart.findViewById(R.id.cart_delete_btn).performClick();
        // the screen asks first (showDialog(2)); Android makes that dialog through onCreateDialog(id, args),
        // which Robolectric's showDialog skips, so it is made here the way Android makes it
        assertEquals(2, (int) shadowOf(cart).getLastShownDialogId());
        android.app.Dialog dialog = cart.onCreateDialog(2, null);
        dialog.findViewById(R.id.dialog_btn_two).performClick();
        // the server's answer, the lines that are left, is what the cart's sync keeps
        await(() -> !server.cartLinesOf("token-7").contains("1002") && !ClientCalls.inFlight("shoppingcart/remove"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, list.getExpandableListAdapter().getChildrenCount(0));
        assertEquals("Cough syrup 120ml", text(line(0), R.id.cart_line_name));
    }

    @Test
    public void leavingWhileEditingKeepsOnlyTheTickedLineTicked() throws Exception {
        open(true, "88.00");
        cart.findViewById(R.id.title_right_layout).performClick();
        line(0).findViewById(R.id.cart_line_check).performClick();
        // the user leaves the cart while editing and comes back: the lines load again
        cartScreen.pause().stop().restart().resume();
        await(() -> cart.loadingIndicator.getVisibility() == View.GONE);
        assertTrue(((CheckBox) line(0).findViewById(R.id.cart_line_check)).isChecked());
        assertFalse(((CheckBox) line(1).findViewById(R.id.cart_line_check)).isChecked());
    }

    @Test
    public void selectAllTicksTheUntickedLineAtTheServer() throws Exception {
        open(true, "88.00");
        line(1).findViewById(R.id.cart_line_check).performClick();
        await(() -> server.cartLinesOf("token-7").contains("\"checkState\":-1") && !price().equals("88.00"));
        await(() -> cart.loadingIndicator.getVisibility() == View.GONE);
        cart.findViewById(R.id.cart_checkBox).performClick();
        await(() -> !server.cartLinesOf("token-7").contains("\"checkState\":-1") && price().equals("88.00"));
    }

    @Test
    public void checkoutStartsSettlementWithTheTickedLines() throws Exception {
        open(true, "88.00");
        cart.findViewById(R.id.cart_submit_btn).performClick();
        Intent started = shadowOf(cart).getNextStartedActivity();
        assertEquals(SettlementActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(started, 0).activityInfo.name);
        JSONArray lines = new JSONArray(started.getStringExtra("carlist_json"));
        assertEquals("1002", lines.getJSONObject(0).getString("itemcode"));
        assertEquals(2, lines.getJSONObject(0).getInt("itemcount"));
        assertEquals("1005", lines.getJSONObject(1).getString("itemcode"));
        assertEquals(88.0, started.getDoubleExtra("money_info", 0), 0.001);
    }

    @Test
    public void signedOutCartShowsAndChangesTheDevicesLines() throws Exception {
        // the scan screen adds a scanned product to the device's cart, then opens the cart's link
        Goods goods = new Goods();
        goods.productId = "1003";
        goods.quantity = 2;
        Long[] row = new Long[1];
        new NormalDbHelper(RuntimeEnvironment.getApplication()).addToCart(goods, AppConfig.getProvinceId(), id -> row[0] = id);
        await(() -> row[0] != null);
        open(false, "25.00");
        assertEquals("Ibuprofen 200mg 24 pcs", text(line(0), R.id.cart_line_name));
        RecyclerView footer = (RecyclerView) list.findViewById(R.id.cart_common_list);
        await(() -> footer.getAdapter().getItemCount() == 2);
        AtomicInteger footerFills = fills(footer);

        line(0).findViewById(R.id.cart_line_plus).performClick();
        await(() -> price().equals("37.50"));
        assertEquals(3, new NormalDbHelper(RuntimeEnvironment.getApplication()).findCartItem("1003", null).quantity);
        // the reloaded lines asked for the often-bought list again
        await(() -> footerFills.get() > 0);
    }

    /** Counts the times a footer list is filled: each load of the lines asks the server for it. */
    private static AtomicInteger fills(RecyclerView footer) {
        AtomicInteger count = new AtomicInteger();
        footer.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                count.incrementAndGet();
            }
        });
        return count;
    }

    private View line(int position) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        return adapter.getChildView(0, position, false, null, list);
    }

    private String price() {
        return ((TextView) cart.findViewById(R.id.cart_pay_price_tv)).getText().toString();
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** Runs the main looper until done holds: the cart's requests answer on their own thread. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
