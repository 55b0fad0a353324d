package com.zaltavan.module.wenyao;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.myservice.yaodian.myorder.YaodianOrderListActivity;
import com.zaltavan.module.shop.LoopGalleryAdapter;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.classify.ClassifyActivity;
import com.zaltavan.module.wenyao.classify.SunClassifyActivity;
import com.zaltavan.module.wenyao.common.CommonActivity;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.druginformation.DrugInfoActivity;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDb;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDbItem;
import com.zaltavan.module.wenyao.druglist.DrugInfo;
import com.zaltavan.module.wenyao.druglist.DrugListActivity;
import com.zaltavan.module.wenyao.lib.DrugLibActivity;
import com.zaltavan.module.wenyao.lib.Lib_DrugInfo;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.receiver.ReceiverActivity;
import com.zaltavan.util.SharedPre;
import com.zaltavan.widget.AutoScrollGallery;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Drug ordering: a searched drug goes into the cart; the cart goes to the pharmacy, a session order
 * is made and confirmed; my orders.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DrugOrderJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    private static LoginActivity logIn() throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(() -> !SharedPre.getYaowangToken(login).isEmpty());
        return login;
    }

    @Test
    public void cartBecomesSessionOrderAndIsConfirmed() throws Exception {
        LoginActivity login = logIn();

        new YaodianCartDb(login, "yaodiancart").insert("20120501100000", "5001", "Ganmao granules", "", "19.80", "1", "2", "1");
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        ListView items = cart.findViewById(R.id.wenyao_cart_listview);
        await(() -> items.getAdapter().getCount() >= 1);
        cart.findViewById(R.id.wenyao_cart_list_gotoconfirm).performClick();

        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        Intent confirm = shadowOf(cart).getNextStartedActivity();
        assertEquals(YaodianConfirmInfo.class.getName(), confirm.getComponent().getClassName());

        YaodianConfirmInfo order = Robolectric.buildActivity(YaodianConfirmInfo.class, confirm).setup().get();
        ListView goods = order.findViewById(R.id.wenyao_yaodian_info_confirm_goods_info);
        await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        // the order shown asks for its payment methods, whose reply names the one chosen
        await(() -> "cash on delivery".equals(((TextView) order.findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype)).getText().toString()));
    }

    /** The pharmacy's search lists the matching drugs; one opens with its name and goes into the cart. */
    @Test
    public void searchedDrugOpensAndGoesIntoTheCart() throws Exception {
        ActivityController<MedicineMainActivity> pharmacyScreen = Robolectric.buildActivity(MedicineMainActivity.class).setup();
        MedicineMainActivity pharmacy = pharmacyScreen.get();
        ((EditText) pharmacy.findViewById(R.id.searchKeyEdit)).setText("ganmao");
        pharmacy.findViewById(R.id.searchBtn).performClick();
        DrugListActivity list = Robolectric.buildActivity(DrugListActivity.class,
                shadowOf(pharmacy).getNextStartedActivity()).setup().get();
        ListView drugs = list.findViewById(R.id.druglist_drugList);
        await(() -> drugs.getAdapter().getCount() - drugs.getFooterViewsCount() == 2);

        shadowOf(drugs).performItemClick(0);
        DrugInfoActivity drug = Robolectric.buildActivity(DrugInfoActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        TextView name = drug.findViewById(R.id.drug_name);
        await(() -> "Ganmao granules".equals(name.getText().toString()));
        // the description its details page shows
        assertEquals("For colds, 10 bags.", DrugInfoActivity.msgProductDescription.productVO.description);
        drug.findViewById(R.id.druginfo_addto_cart).performClick();
        assertEquals("5001", new YaodianCartDb(drug, "yaodiancart").getAllItems().get(0).ProductId);
        // the pharmacy's provinces and its guide's pictures have come; closed, it stops its gallery's timer
        AutoScrollGallery guide = pharmacy.findViewById(R.id.medicine_guide_gallery);
        LoopGalleryAdapter pictures = (LoopGalleryAdapter) guide.getAdapter();
        await(() -> pharmacy.allProvinces != null && guide.getCount() == 3
                && pictures.getItems().stream().allMatch(picture -> picture.img != null));
        pharmacyScreen.pause().stop().destroy();
    }

    /** The pharmacy's classes open their sub-classes, whose drugs are listed. */
    @Test
    public void classesOpenSubClassesAndTheirDrugs() throws Exception {
        ClassifyActivity classes = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        ListView classList = classes.findViewById(R.id.classify_drugList);
        await(() -> classList.getCount() == 2);
        shadowOf(classList).performItemClick(0);
        SunClassifyActivity subClasses = Robolectric.buildActivity(SunClassifyActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        ListView subList = subClasses.findViewById(R.id.common_drugList);
        await(() -> subList.getCount() == 1);
        shadowOf(subList).performItemClick(0);
        DrugListActivity list = Robolectric.buildActivity(DrugListActivity.class,
                shadowOf(subClasses).getNextStartedActivity()).setup().get();
        ListView drugs = list.findViewById(R.id.druglist_drugList);
        await(() -> drugs.getAdapter().getCount() - drugs.getFooterViewsCount() == 2);
    }

    /** The classes' common-drugs tab lists the bundled groups; a group opens the drug list with its drugs, a drug its page. */
    @Test
    public void commonDrugGroupOpensItsDrugs() throws Exception {
        ClassifyActivity classes = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        classes.findViewById(R.id.common_drug).performClick();
        CommonActivity common = Robolectric.buildActivity(CommonActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        ListView groups = common.findViewById(R.id.common_drugList);
        assertEquals(2, groups.getCount());
        shadowOf(groups).performItemClick(0);
        Intent group = shadowOf(common).getNextStartedActivity();
        assertEquals("感冒发烧", group.getStringExtra(DrugListActivity.TITLE));
        DrugListActivity list = Robolectric.buildActivity(DrugListActivity.class, group).setup().get();
        ListView drugs = list.findViewById(R.id.druglist_drugList);
        await(() -> drugs.getAdapter().getCount() - drugs.getFooterViewsCount() == 2);
        assertEquals("Ganmao capsules", ((DrugInfo) drugs.getAdapter().getItem(1)).title);
        shadowOf(drugs).performItemClick(1);
        assertEquals("5002", shadowOf(list).getNextStartedActivity().getStringExtra("productId"));
    }

    /** The drug library tab lists the bundled drugs under their letters; a drug opens its page. */
    @Test
    public void drugLibraryListsDrugsAndOneOpens() throws Exception {
        ClassifyActivity classes = Robolectric.buildActivity(ClassifyActivity.class).setup().get();
        classes.findViewById(R.id.lib_drug).performClick();
        DrugLibActivity library = Robolectric.buildActivity(DrugLibActivity.class,
                shadowOf(classes).getNextStartedActivity()).setup().get();
        ListView entries = library.findViewById(R.id.lib_durglist);
        await(() -> entries.getCount() == 5);
        assertEquals("G", ((Lib_DrugInfo) entries.getItemAtPosition(0)).drugName);
        shadowOf(entries).performItemClick(1);
        DrugInfoActivity drug = Robolectric.buildActivity(DrugInfoActivity.class,
                shadowOf(library).getNextStartedActivity()).setup().get();
        TextView name = drug.findViewById(R.id.drug_name);
        await(() -> "Ganmao granules".equals(name.getText().toString()));
    }

    /** A receiver's address is picked level by level: province, then its cities, then their counties. */
    @Test
    public void receiverAddressPicksProvinceCityAndCounty() throws Exception {
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class).setup().get();
        int[] buttons = {R.id.wenyao_receiver_info_btn1, R.id.wenyao_receiver_info_btn2, R.id.wenyao_receiver_info_btn3};
        for (int button : buttons) {
            android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            receiver.findViewById(button).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown
                    && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        assertEquals("Pudong", ((TextView) receiver.findViewById(R.id.wenyao_receiver_info_btn3)).getText().toString());
    }

    /** An order in my orders opens its detail (its goods), and an unsettled one can be cancelled. */
    @Test
    public void myOrderOpensItsDetailAndIsCancelled() throws Exception {
        logIn();
        YaodianOrderListActivity list = Robolectric.buildActivity(YaodianOrderListActivity.class).setup().get();
        ListView orders = list.findViewById(R.id.shopping_shop_myorderlistview);
        // the loading footer goes once every order of the server is listed
        await(() -> orders.getFooterViewsCount() == 0 && orders.getCount() == 1);
        // the row's price is the order's amount
        assertEquals("39.60", ((TextView) orders.getAdapter().getView(0, null, orders).findViewById(R.id.myorderlist_orderprice)).getText().toString());
        shadowOf(orders).performItemClick(0);
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals("7001", detail.getStringExtra("orderId"));

        YaodianConfirmInfo order = Robolectric.buildActivity(YaodianConfirmInfo.class, detail).setup().get();
        ListView goods = order.findViewById(R.id.wenyao_yaodian_info_confirm_goods_info);
        await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        order.findViewById(R.id.wenyao_yaodian_info_confirm_cancelpaybtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "订单已取消".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
    }

    /** A cart line of one, decreased, stays at one in the line and the totals. */
    @Test
    public void cartQuantityDoesNotGoBelowOne() throws Exception {
        // the cart's list is kept for the process: a new process starts with it empty
        if (CartListActivity.getCartListAdapter() != null) {
            CartListActivity.getCartListAdapter().clear();
        }
        new YaodianCartDb(RuntimeEnvironment.getApplication(), "yaodiancart").insert("20120501100000", "5001", "Ganmao granules", "", "19.80", "1", "1", "1");
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        ListView items = cart.findViewById(R.id.wenyao_cart_listview);
        await(() -> items.getCount() - items.getFooterViewsCount() == 1 && cart.findViewById(R.id.wenyao_cart_list_item_count) != null);
        cart.findViewById(R.id.wenyao_cart_list_item_count).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        cart.findViewById(R.id.wenyao_cart_list_item_numdec).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1", ((YaodianCartDbItem) items.getAdapter().getItem(0)).count);
        assertEquals("1件", ((TextView) cart.findViewById(R.id.wenyao_cart_list_count)).getText().toString());
    }
}
