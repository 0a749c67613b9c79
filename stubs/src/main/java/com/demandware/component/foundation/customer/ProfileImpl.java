// Stand-in for the host platform's customer profile: customer number and login of a registered customer.
package com.demandware.component.foundation.customer;

import com.demandware.beehive.core.capi.domain.PersistentObject;

public class ProfileImpl extends PersistentObject {
    private final CustomerImpl customer;
    private final String login;
    private final String customerNo;

    public ProfileImpl(CustomerImpl customer, String login, String customerNo) {
        this.customer = customer;
        this.login = login;
        this.customerNo = customerNo;
    }

    public CustomerImpl getCustomer() {
        return customer;
    }

    public String getLogin() {
        return login;
    }

    public String getCustomerNo() {
        return customerNo;
    }

    @Override
    public Object getAttribute(String name) {
        switch (name) {
            case "customerNo": return customerNo;
            case "login": return login;
            default: return null;
        }
    }
}
