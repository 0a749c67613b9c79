// Stand-in for the host platform's order initializer: fills a new order from its source.
package com.demandware.beehive.bts.internal.orderprocess;

import com.demandware.beehive.bts.capi.orderprocess.basket.Basket;
import com.demandware.beehive.bts.internal.orderprocess.fulfillment.OrderPO;

public interface OrderInitializer {
    void initialize(OrderPO order, Basket basket);
}
