package com.zaltavan.orderaction.rules;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltavan.api.vo.order.OrderItemBean;

import org.junit.Test;

/**
 * The rules that decide which buttons an order row of the order list shows.
 */
public class OrderItemRulesTest {

    @Test
    public void buyAgainNeedsTheServerFlagADelegatedOrderOrAFinishedPrescriptionOrder() {
        OrderItemBean order = new OrderItemBean();
        order.orderStatus = "5";
        order.buyType = 0;
        assertFalse(OrderItemRules.canBuyAgain(order, false, false));
        assertTrue(OrderItemRules.canBuyAgain(order, true, true));

        order.buyType = 1;
        assertFalse(OrderItemRules.canBuyAgain(order, true, true));
        order.orderSpecialSource = "1";
        assertTrue(OrderItemRules.canBuyAgain(order, false, false));
    }

    @Test
    public void demandOrdersCancelAndDeleteAsDemandsOthersAsOrders() {
        OrderItemBean order = new OrderItemBean();
        order.canCancelOrder = true;
        order.canCancelDemand = true;
        order.canDeleteOrder = true;
        assertTrue(OrderItemRules.canCancelOrder(order));
        assertFalse(OrderItemRules.canCancelDemand(order));
        assertTrue(OrderItemRules.canDeleteOrder(order));

        order.demandOrder = true;
        assertTrue(OrderItemRules.isDemandOrder(order));
        assertFalse(OrderItemRules.canCancelOrder(order));
        assertTrue(OrderItemRules.canCancelDemand(order));
        assertTrue(OrderItemRules.canDeleteDemand(order));
        assertFalse(OrderItemRules.canDeleteOrder(order));
    }
}
