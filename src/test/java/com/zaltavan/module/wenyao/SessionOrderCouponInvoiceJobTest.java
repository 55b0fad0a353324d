package com.zaltavan.module.wenyao;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.coupon.UseCouponActivity;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDb;
import com.zaltavan.module.wenyao.invoice.InvoiceActivity;
import com.zaltavan.util.SharedPre;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

/** The session order's coupon and invoice: each is picked on its own screen, saved at the server and shown on the order. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionOrderCouponInvoiceJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void couponAndInvoiceAreSavedToTheSessionOrder() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(() -> !SharedPre.getYaowangToken(login).isEmpty());
        new YaodianCartDb(login, "yaodiancart").insert("20120501100000", "5001", "Ganmao granules", "", "19.80", "2", "2", "1");
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class).setup().get();
        await(() -> ((ListView) cart.findViewById(R.id.wenyao_cart_listview)).getAdapter().getCount() >= 1);
        cart.findViewById(R.id.wenyao_cart_list_gotoconfirm).performClick();
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        YaodianConfirmInfo order = Robolectric.buildActivity(YaodianConfirmInfo.class, shadowOf(cart).getNextStartedActivity()).setup().get();
        ListView goods = order.findViewById(R.id.wenyao_yaodian_info_confirm_goods_info);
        await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        TextView payment = order.findViewById(R.id.wenyao_yaodian_info_confirm_zhifutype);
        await(() -> "cash on delivery".equals(payment.getText().toString()));

        order.findViewById(R.id.wenyao_yaodian_info_confirm_dizhiquan).performClick();
        ShadowActivity.IntentForResult couponRequest = shadowOf(order).getNextStartedActivityForResult();
        UseCouponActivity coupons = Robolectric.buildActivity(UseCouponActivity.class, couponRequest.intent).setup().get();
        ListView couponList = coupons.findViewById(R.id.wenyao_use_coupon_lv);
        await(() -> couponList.getAdapter().getCount() == 1);
        shadowOf(couponList).performItemClick(0);
        coupons.findViewById(R.id.wenyao_use_coupon_use_btn).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && "添加成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(coupons::isFinishing);
        ListAdapter shown = goods.getAdapter();
        shadowOf(order).receiveResult(couponRequest.intent, shadowOf(coupons).getResultCode(), shadowOf(coupons).getResultIntent());
        assertEquals("5", ((TextView) order.findViewById(R.id.wenyao_yaodian_info_confirm_dizhiquan_tv)).getText().toString());
        // the coupon reloads the order (its goods shown anew, the payment cleared) and its payment methods come again
        await(() -> goods.getAdapter() != shown && "cash on delivery".equals(payment.getText().toString()));

        order.findViewById(R.id.wenyao_yaodian_info_confirm_fapiao).performClick();
        ShadowActivity.IntentForResult invoiceRequest = shadowOf(order).getNextStartedActivityForResult();
        InvoiceActivity invoice = Robolectric.buildActivity(InvoiceActivity.class, invoiceRequest.intent).setup().get();
        ((EditText) invoice.findViewById(R.id.wenyao_invoice_invoicehead_et)).setText("Kangyuan Trading Ltd");
        invoice.findViewById(R.id.wenyao_invoice_sp).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        invoice.findViewById(R.id.wenyao_invoice_submit_btn).performClick();
        await(() -> "保存发票成功！".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(invoice::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(invoice).getResultCode());
        shadowOf(order).receiveResult(invoiceRequest.intent, Activity.RESULT_OK, shadowOf(invoice).getResultIntent());
        assertEquals("Kangyuan Trading Ltd", ((TextView) order.findViewById(R.id.wenyao_yaodian_info_confirm_fapiao_tv)).getText().toString());
    }
}
