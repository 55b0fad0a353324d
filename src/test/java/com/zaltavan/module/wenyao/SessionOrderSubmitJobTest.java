package com.zaltavan.module.wenyao;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.addmanagement.WenyaoAddManagement;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDb;
import com.zaltavan.module.wenyao.medicine.MedicineMainActivity;
import com.zaltavan.module.wenyao.msg.address.GoodReceiverVO;
import com.zaltavan.module.wenyao.receiver.ReceiverActivity;
import com.zaltavan.util.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The session order's receiver is added and chosen in address management, and the order is submitted, cash on
 * delivery (on a phone with Alipay's payment component: the order screen sends nothing without it).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionOrderSubmitJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void newReceiverIsSavedToTheOrderWhichIsSubmitted() throws Exception {
        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.alipay.android.app";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(alipay);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(() -> !SharedPre.getYaowangToken(login).isEmpty());
        new YaodianCartDb(login, "yaodiancart").insert("20120501100000", "5003", "Vitamin C tablets", "", "12.00", "1", "2", "1");
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        await(() -> ((ListView) cart.findViewById(R.id.wenyao_cart_listview)).getAdapter().getCount() >= 1);
        cart.findViewById(R.id.wenyao_cart_list_gotoconfirm).performClick();
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        YaodianConfirmInfo order = Robolectric.buildActivity(YaodianConfirmInfo.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        await(() -> "cash on delivery".equals(((TextView) order.findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype)).getText().toString()));

        order.findViewById(R.id.wenyao_yaodian_info_confirm_address_l).performClick();
        ShadowActivity.IntentForResult addressRequest = shadowOf(order).getNextStartedActivityForResult();
        shadowOf(order).getNextStartedActivity();
        ActivityController<WenyaoAddManagement> addresses = Robolectric.buildActivity(WenyaoAddManagement.class, addressRequest.intent).setup();
        addReceiver(addresses.get());

        addresses.pause().stop().restart().resume();
        ListView list = addresses.get().findViewById(R.id.receive_address_management_address_lv);
        await(() -> list.getAdapter().getCount() == 1);
        shadowOf(list).performItemClick(0);
        await(addresses.get()::isFinishing);
        ListView goods = order.findViewById(R.id.wenyao_yaodian_info_confirm_goods_info);
        ListAdapter shown = goods.getAdapter();
        shadowOf(order).receiveResult(addressRequest.intent, shadowOf(addresses.get()).getResultCode(), shadowOf(addresses.get()).getResultIntent());
        assertEquals("Li Ming", ((TextView) order.findViewById(R.id.wenyao_yaodian_info_confirm_address_receiver_name_tv)).getText().toString());
        // the receiver reloads the order (its goods shown anew, the payment cleared) and its payment methods come again
        await(() -> goods.getAdapter() != shown
                && "cash on delivery".equals(((TextView) order.findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype)).getText().toString()));

        order.findViewById(R.id.wenyao_yaodian_info_confirm_confirm_bill_btn).performClick();
        await(() -> "订单提交成功".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(order::isFinishing);
        assertEquals(MedicineMainActivity.class.getName(), shadowOf(order).getNextStartedActivity().getComponent().getClassName());
    }

    /** A receiver edited from address management is listed changed when the screen comes back. */
    @Test
    public void editedReceiverIsListedWhenAddressesComeBack() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(() -> !SharedPre.getYaowangToken(login).isEmpty());
        ActivityController<WenyaoAddManagement> addresses = Robolectric.buildActivity(WenyaoAddManagement.class).setup();
        ListView list = addresses.get().findViewById(R.id.receive_address_management_address_lv);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        addReceiver(addresses.get());
        addresses.pause().stop().restart().resume();
        await(() -> list.getAdapter().getCount() == 1);

        list.getOnItemLongClickListener().onItemLongClick(list, null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        ShadowActivity.IntentForResult edit = shadowOf(addresses.get()).getNextStartedActivityForResult();
        addresses.pause().stop();
        ReceiverActivity editor = Robolectric.buildActivity(ReceiverActivity.class, edit.intent).setup().get();
        ((EditText) editor.findViewById(R.id.wenyao_receiver_info_receiver)).setText("Li Hua");
        editor.findViewById(R.id.wenyao_receiver_info_confirm).performClick();
        await(() -> "修改成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(editor::isFinishing);
        addresses.restart();
        shadowOf(addresses.get()).receiveResult(edit.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        addresses.resume();
        await(() -> list.getAdapter().getCount() == 1
                && "Li Hua".equals(((GoodReceiverVO) list.getAdapter().getItem(0)).receiveName));
    }

    /** Adds the receiver Li Ming from address management, picking the first region of each level. */
    private static void addReceiver(WenyaoAddManagement addresses) throws InterruptedException {
        addresses.findViewById(R.id.receive_address_management_add_address_btn).performClick();
        ReceiverActivity receiver = Robolectric.buildActivity(ReceiverActivity.class,
                shadowOf(addresses).getNextStartedActivity()).setup().get();
        for (int button : new int[] {R.id.wenyao_receiver_info_btn1, R.id.wenyao_receiver_info_btn2, R.id.wenyao_receiver_info_btn3}) {
            android.app.AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
            receiver.findViewById(button).performClick();
            await(() -> ShadowAlertDialog.getLatestAlertDialog() != shown && ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        ((EditText) receiver.findViewById(R.id.wenyao_receiver_info_receiver)).setText("Li Ming");
        ((EditText) receiver.findViewById(R.id.wenyao_receiver_info_address)).setText("1 Century Avenue");
        ((EditText) receiver.findViewById(R.id.wenyao_receiver_info_cellphone)).setText("13800138000");
        receiver.findViewById(R.id.wenyao_receiver_info_confirm).performClick();
        await(() -> "添加成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(receiver::isFinishing);
    }
}
