// Stand-in for the host platform's basket: product IDs with quantities and its customer, put in by the host.
package com.demandware.beehive.bts.capi.orderprocess.basket;

import com.demandware.component.foundation.customer.Customer;

import java.util.LinkedHashMap;
import java.util.Map;

public class Basket {
    private final Customer customer;
    private final Map<String, Integer> items = new LinkedHashMap<>();

    public Basket(Customer customer) {
        this.customer = customer;
    }

    public Customer getCustomer() {
        return customer;
    }

    public Map<String, Integer> getItems() {
        return items;
    }

    public void addItem(String productId, int quantity) {
        items.merge(productId, quantity, Integer::sum);
    }
}
