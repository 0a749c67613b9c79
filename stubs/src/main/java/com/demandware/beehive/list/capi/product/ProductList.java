// Stand-in for the host platform's product list: ID, owner, type, domain, and the event type and shipping address the host sets.
package com.demandware.beehive.list.capi.product;

import com.demandware.beehive.core.capi.domain.Domain;
import com.demandware.beehive.core.capi.domain.PersistentObject;
import com.demandware.component.foundation.customer.Address;
import com.demandware.component.foundation.customer.Customer;

import java.util.UUID;

public class ProductList extends PersistentObject {
    private final String id = UUID.randomUUID().toString();
    private final Customer owner;
    private final ProductListTypeEnum type;
    private final Domain domain;
    private String eventType;
    private Address shippingAddress;

    public ProductList(Customer owner, ProductListTypeEnum type, Domain domain) {
        this.owner = owner;
        this.type = type;
        this.domain = domain;
    }

    public String getID() {
        return id;
    }

    public Customer getOwner() {
        return owner;
    }

    public ProductListTypeEnum getType() {
        return type;
    }

    public Domain getDomain() {
        return domain;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public Address getShippingAddress() {
        return shippingAddress;
    }

    public void setShippingAddress(Address shippingAddress) {
        this.shippingAddress = shippingAddress;
    }

    @Override
    public Object getAttribute(String name) {
        switch (name) {
            case "ID": return id;
            case "type": return type.getType();
            case "eventType": return eventType;
            default: return null;
        }
    }
}
