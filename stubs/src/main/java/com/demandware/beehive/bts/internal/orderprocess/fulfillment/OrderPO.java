// Stand-in for the host platform's persistent order: number, status, customer and shipping order.
package com.demandware.beehive.bts.internal.orderprocess.fulfillment;

import com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.demandware.beehive.core.capi.domain.PersistentObject;
import com.demandware.component.foundation.customer.Customer;

public class OrderPO extends PersistentObject implements Order {
    private final String orderNo;
    private Status status = Status.CREATED;
    private Customer customer;
    private String shippingOrderNo;

    public OrderPO(String orderNo) {
        this.orderNo = orderNo;
    }

    @Override
    public String getOrderNo() {
        return orderNo;
    }

    @Override
    public Status getStatus() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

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
