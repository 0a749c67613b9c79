// Stand-in for the host platform's authentication outcome: a status code and the customer.
package com.demandware.component.foundation.customer;

public class AuthStatus {
    public enum Code {
        OK, UNKNOWN_LOGIN, WRONG_PASSWORD
    }

    private final Code code;
    private final Customer customer;

    public AuthStatus(Code code, Customer customer) {
        this.code = code;
        this.customer = customer;
    }

    public Code getCode() {
        return code;
    }

    public Customer getCustomer() {
        return customer;
    }
}
