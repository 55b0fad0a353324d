package com.zaltavan.module.wenyao;

import static com.zaltavan.module.ServerRule.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zaltavan.R;
import com.zaltavan.module.ServerRule;
import com.zaltavan.module.usermanage.login.LoginActivity;
import com.zaltavan.module.wenyao.cart.CartListActivity;
import com.zaltavan.module.wenyao.confirminfo.YaodianConfirmInfo;
import com.zaltavan.module.wenyao.druginformation.YaodianCartDbItem;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * A cancelled order of my orders is bought again: its drugs go back into the cart, which lists them
 * and, a quantity changed, goes on to the order's confirmation.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RebuyJobTest {

    @Rule
    public ServerRule server = new ServerRule();

    @Test
    public void cancelledOrderIsBoughtAgain() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_email_et)).setText("li@example.com");
        ((EditText) login.findViewById(R.id.login_pwd_et)).setText("secret1");
        login.findViewById(R.id.login_login_btn).performClick();
        await(login::isFinishing);
        // as my orders open an order
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YaodianConfirmInfo.class).putExtra("orderId", "7001");
        YaodianConfirmInfo unsettled = Robolectric.buildActivity(YaodianConfirmInfo.class, open).setup().get();
        ListView goods = unsettled.findViewById(R.id.wenyao_yaodian_info_confirm_goods_info);
        await(() -> goods.getAdapter() != null && goods.getAdapter().getCount() == 1);
        unsettled.findViewById(R.id.wenyao_yaodian_info_confirm_cancelpaybtn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> "订单已取消".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle())));

        YaodianConfirmInfo cancelled = Robolectric.buildActivity(YaodianConfirmInfo.class, open).setup().get();
        View rebuy = cancelled.findViewById(R.id.wenyao_yaodian_info_confirm_repaybtn);
        ListView cancelledGoods = cancelled.findViewById(R.id.wenyao_yaodian_info_confirm_goods_info);
        await(() -> cancelledGoods.getAdapter() != null && cancelledGoods.getAdapter().getCount() == 1);
        rebuy.performClick();
        await(() -> shadowOf(cancelled).peekNextStartedActivity() != null);
        CartListActivity cart = Robolectric.buildActivity(CartListActivity.class, shadowOf(cancelled).getNextStartedActivity()).setup().get();
        ListView items = cart.findViewById(R.id.wenyao_cart_listview);
        // the cart's list is kept for the process and may still hold a row of an earlier cart: the
        // rebuy's cart is in once the wait box the screen opened for it is gone
        await(() -> !ShadowDialog.getLatestDialog().isShowing() && items.getCount() - items.getFooterViewsCount() == 1);
        assertEquals("Ganmao granules", ((YaodianCartDbItem) items.getAdapter().getItem(0)).name);

        // its quantity changed, the bought-again cart goes on to the order's confirmation
        String bought = ((YaodianCartDbItem) items.getAdapter().getItem(0)).count;
        cart.findViewById(R.id.wenyao_cart_list_item_numadd).performClick();
        await(() -> !bought.equals(((YaodianCartDbItem) items.getAdapter().getItem(0)).count));
        cart.findViewById(R.id.wenyao_cart_list_gotoconfirm).performClick();
        await(() -> shadowOf(cart).peekNextStartedActivity() != null);
        assertEquals(YaodianConfirmInfo.class.getName(), shadowOf(cart).getNextStartedActivity().getComponent().getClassName());
    }
}
