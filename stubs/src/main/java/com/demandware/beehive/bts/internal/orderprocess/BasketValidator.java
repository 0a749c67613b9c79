// Stand-in for the host platform's basket validator: a basket with no items is not valid.
package com.demandware.beehive.bts.internal.orderprocess;

import com.demandware.beehive.bts.capi.orderprocess.basket.Basket;

public class BasketValidator {
    public boolean isBasketValid(Basket basket) {
        return !basket.getItems().isEmpty();
    }
}
