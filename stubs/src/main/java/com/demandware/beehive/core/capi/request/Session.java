// Stand-in for the host platform's session: holds its customer, whether that customer is logged in, and remember-me.
package com.demandware.beehive.core.capi.request;

import com.demandware.component.foundation.customer.Customer;

public class Session {
    private Customer customer;
    private boolean authenticated;
    private boolean rememberMe;

    public void setCustomer(Customer customer, boolean authenticated, boolean rememberMe) {
        this.customer = customer;
        this.authenticated = authenticated;
        this.rememberMe = rememberMe;
    }

    public Customer getCustomer() {
        return customer;
    }

    public boolean isAuthenticated() {
        return authenticated;
    }

    public boolean isRememberMe() {
        return rememberMe;
    }
}
