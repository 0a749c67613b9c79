// Stand-in for the host platform's order initializers: the order's customer from the session or from the basket.
package com.demandware.beehive.bts.capi.orderprocess;

import com.demandware.beehive.bts.internal.orderprocess.OrderInitializer;
import com.demandware.beehive.core.capi.request.Request;

public class OrderInitializers {
    public static OrderInitializer fromSession() {
        return (order, basket) -> order.setCustomer(Request.getCurrent().getSession().getCustomer());
    }

    public static OrderInitializer fromBasket() {
        return (order, basket) -> order.setCustomer(basket.getCustomer());
    }
}
