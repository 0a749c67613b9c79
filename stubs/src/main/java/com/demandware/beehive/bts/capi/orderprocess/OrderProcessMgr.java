// Stand-in for the host platform's order process manager: stock, order creation and numbering, and order state changes.
package com.demandware.beehive.bts.capi.orderprocess;

import com.demandware.beehive.bts.capi.orderprocess.basket.Basket;
import com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.demandware.beehive.bts.internal.orderprocess.OrderInitializer;
import com.demandware.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.demandware.beehive.bts.internal.orderprocess.inventory.ItemNotAvailableException;
import com.demandware.beehive.core.capi.common.Status;
import com.demandware.beehive.core.capi.domain.Domain;
import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.demandware.beehive.core.capi.request.Request;

import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;

public class OrderProcessMgr {
    @Autowired
    private SystemObjectQueryMgr systemObjectQueryMgr;
    private final Map<String, Integer> stock = new ConcurrentHashMap<>();
    private final Map<Domain, Map<String, OrderPO>> orders = new ConcurrentHashMap<>();
    private final AtomicLong orderNumbers = new AtomicLong();
    private final AtomicLong orderSequenceNumbers = new AtomicLong();

    public void setStock(String productId, int quantity) {
        stock.put(productId, quantity);
    }

    public int getStock(String productId) {
        return stock.getOrDefault(productId, 0);
    }

    public synchronized Order createOrder(Basket basket, String orderNo, OrderInitializer initializer) throws ItemNotAvailableException {
        for (Map.Entry<String, Integer> item : basket.getItems().entrySet()) {
            if (getStock(item.getKey()) < item.getValue()) {
                throw new ItemNotAvailableException("Not enough stock of " + item.getKey());
            }
        }
        basket.getItems().forEach((productId, quantity) -> stock.merge(productId, -quantity, Integer::sum));
        OrderPO order = new OrderPO(orderNo != null ? orderNo : createOrderNo());
        initializer.initialize(order, basket);
        Domain domain = DomainProvider.getInstance().getOrderDomain();
        orders.computeIfAbsent(domain, key -> new ConcurrentHashMap<>()).put(order.getOrderNo(), order);
        systemObjectQueryMgr.add(domain.getDomainID(), "Order", order);
        return order;
    }

    public Order getOrder(String orderNo, Domain domain) {
        return orders.getOrDefault(domain, Map.of()).get(orderNo);
    }

    public boolean placeOrder(Order order) {
        return !change(order, Order.Status.NEW, Order.Status.CREATED).isError();
    }

    public void failOrder(Order order) {
        Status status = change(order, Order.Status.FAILED, Order.Status.CREATED);
        if (status.isError()) {
            throw new IllegalStateException(status.getMessage());
        }
    }

    public Status undoFailOrder(Order order) {
        return change(order, Order.Status.CREATED, Order.Status.FAILED);
    }

    public Status cancelOrder(Order order) {
        return change(order, Order.Status.CANCELLED, Order.Status.NEW, Order.Status.OPEN);
    }

    public Status undoCancelOrder(Order order) {
        return change(order, Order.Status.OPEN, Order.Status.CANCELLED);
    }

    public void markTransactionRollbackOnly() {
        Request.getCurrent().markRollbackOnly();
    }

    public String createOrderNo() {
        return String.format("%08d", orderNumbers.incrementAndGet());
    }

    public String createOrderSequenceNo() {
        return String.valueOf(orderSequenceNumbers.incrementAndGet());
    }

    private synchronized Status change(Order order, Order.Status to, Order.Status... from) {
        OrderPO po = (OrderPO) order;
        if (!Arrays.asList(from).contains(po.getStatus())) {
            return new Status(Status.ERROR, "Order " + po.getOrderNo() + " is " + po.getStatus() + ", not " + Arrays.toString(from));
        }
        po.setStatus(to);
        return new Status(Status.OK, null);
    }
}
