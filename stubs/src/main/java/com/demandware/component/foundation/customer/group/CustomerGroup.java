// Stand-in for the host platform's customer group: an ID.
package com.demandware.component.foundation.customer.group;

public class CustomerGroup {
    private final String id;

    public CustomerGroup(String id) {
        this.id = id;
    }

    public String getID() {
        return id;
    }
}
