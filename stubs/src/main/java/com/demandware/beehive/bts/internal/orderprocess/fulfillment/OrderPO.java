// Stand-in for the host platform's persistent order: number, status, customer, items and shipping order.
package com.demandware.beehive.bts.internal.orderprocess.fulfillment;

import com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.demandware.beehive.core.capi.domain.PersistentObject;
import com.demandware.component.foundation.customer.Customer;

import java.util.Map;

public class OrderPO extends PersistentObject implements Order {
    private final String orderNo;
    private final Map<String, Integer> items;
    private Status status = Status.CREATED;
    private Customer customer;
    private String shippingOrderNo;

    public OrderPO(String orderNo, Map<String, Integer> items) {
        this.orderNo = orderNo;
        this.items = Map.copyOf(items);
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    public Map<String, Integer> getItems() {
        return items;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    @Override
    public Customer getCustomer() {
        return customer;
    }

    public void setCustomer(Customer customer) {
        this.customer = customer;
    }

    public String getShippingOrderNo() {
        return shippingOrderNo;
    }

    public void setShippingOrderNo(String shippingOrderNo) {
        this.shippingOrderNo = shippingOrderNo;
    }

    @Override
    public Object getAttribute(String name) {
        switch (name) {
            case "orderNo": return orderNo;
            case "status": return status;
            case "customerNo": return customer == null || customer.getProfile() == null ? null : customer.getProfile().getCustomerNo();
            default: return null;
        }
    }
}
