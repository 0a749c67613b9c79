// Stand-in for the host platform's order.
package com.demandware.beehive.bts.capi.orderprocess.fulfillment;

public interface Order {
    enum Status {
        CREATED, NEW, OPEN, FAILED, CANCELLED
    }

    String getOrderNo();

    Status getStatus();
}
