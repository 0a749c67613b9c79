// Stand-in for the host platform's logout result: the session's new anonymous customer.
package com.demandware.component.foundation.customer;

public class LogoutResultContainer {
    private final Customer newCustomer;

    public LogoutResultContainer(Customer newCustomer) {
        this.newCustomer = newCustomer;
    }

    public Customer getNewCustomer() {
        return newCustomer;
    }
}
