// Stand-in for the host platform's customer list: its customers by login and number, password rules and lifetime.
package com.demandware.component.foundation.customer.list;

import com.demandware.component.foundation.customer.CustomerImpl;

import java.time.Duration;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerList {
    private final String id;
    private final int minPasswordLength;
    private final int minSpecialChars;
    private Duration passwordLifetime;
    private final Map<String, CustomerImpl> customersByLogin = new ConcurrentHashMap<>();
    private final Map<String, CustomerImpl> customersByNo = new ConcurrentHashMap<>();

    public CustomerList(String id, int minPasswordLength, int minSpecialChars) {
        this.id = id;
        this.minPasswordLength = minPasswordLength;
        this.minSpecialChars = minSpecialChars;
    }

    public String getID() {
        return id;
    }

    public int getMinPasswordLength() {
        return minPasswordLength;
    }

    public int getMinSpecialChars() {
        return minSpecialChars;
    }

    public Duration getPasswordLifetime() {
        return passwordLifetime;
    }

    public void setPasswordLifetime(Duration passwordLifetime) {
        this.passwordLifetime = passwordLifetime;
    }

    public CustomerImpl getCustomerByLogin(String login) {
        return customersByLogin.get(login);
    }

    public CustomerImpl getCustomerByNo(String customerNo) {
        return customersByNo.get(customerNo);
    }

    public Collection<CustomerImpl> getCustomers() {
        return customersByNo.values();
    }

    public void add(CustomerImpl customer) {
        customersByLogin.put(customer.getProfile().getLogin(), customer);
        customersByNo.put(customer.getProfile().getCustomerNo(), customer);
    }

    public void remove(CustomerImpl customer) {
        customersByLogin.remove(customer.getProfile().getLogin());
        customersByNo.remove(customer.getProfile().getCustomerNo());
    }
}
