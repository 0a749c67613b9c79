// Stand-in for the host platform's shipping order creator: gives a placed order its shipping order.
package com.demandware.component.oms.shipping;

import com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.demandware.beehive.bts.internal.orderprocess.fulfillment.OrderPO;

public class ShippingOrderCreator {
    public void createShippingOrdersForOrder(Order order, boolean inTransaction, Object options) {
        if (order.getStatus() != Order.Status.NEW && order.getStatus() != Order.Status.OPEN) {
            throw new IllegalStateException("Order " + order.getOrderNo() + " is not placed");
        }
        ((OrderPO) order).setShippingOrderNo(order.getOrderNo() + "-1");
    }
}
