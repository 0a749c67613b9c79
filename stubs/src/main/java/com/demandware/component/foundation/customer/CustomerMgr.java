// Stand-in for the host platform's customer manager: creates, finds, authenticates, logs in and out, removes customers.
package com.demandware.component.foundation.customer;

import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.demandware.beehive.core.capi.request.Request;
import com.demandware.beehive.core.capi.request.Session;
import com.demandware.beehive.core.capi.user.InvalidLoginException;
import com.demandware.beehive.core.capi.user.LoginNotUniqueException;
import com.demandware.component.foundation.customer.list.CustomerList;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.springframework.beans.factory.annotation.Autowired;

public class CustomerMgr {
    @Autowired
    private SystemObjectQueryMgr systemObjectQueryMgr;
    private final AtomicLong customerNumbers = new AtomicLong();
    private final Map<String, Customer> resetPasswordTokens = new ConcurrentHashMap<>();

    public boolean isAcceptablePassword(String password, CustomerList list) {
        return password.length() >= list.getMinPasswordLength()
            && password.chars().filter(c -> !Character.isLetterOrDigit(c)).count() >= list.getMinSpecialChars();
    }

    public boolean isPasswordExpired(String login, CustomerList list) {
        CustomerImpl customer = list.getCustomerByLogin(login);
        return customer != null && customer.isPasswordExpired(list.getPasswordLifetime());
    }

    public Customer getCustomerByCustomerNo(String customerNo, CustomerList list) {
        return list.getCustomerByNo(customerNo);
    }

    public Customer getCustomerByLogin(String login, CustomerList list) {
        return list.getCustomerByLogin(login);
    }

    public Customer createCustomer(String login, CustomerList list) throws LoginNotUniqueException, InvalidLoginException {
        String customerNo;
        do {
            customerNo = String.format("%08d", customerNumbers.incrementAndGet());
        } while (list.getCustomerByNo(customerNo) != null);
        return createCustomer(login, customerNo, list);
    }

    public Customer createCustomer(String login, String customerNo, CustomerList list) throws LoginNotUniqueException, InvalidLoginException {
        if (login == null || login.isBlank()) {
            throw new InvalidLoginException("Login must not be blank");
        }
        if (list.getCustomerByLogin(login) != null) {
            throw new LoginNotUniqueException("Login '" + login + "' is already in customer list " + list.getID());
        }
        CustomerImpl customer = new CustomerImpl(login, customerNo);
        list.add(customer);
        systemObjectQueryMgr.add(DomainProvider.getInstance().getCustomerDomain().getDomainID(), "Profile", customer.getProfile());
        return customer;
    }

    public void setPassword(Customer customer, String password) {
        ((CustomerImpl) customer).setPassword(password);
    }

    public AuthStatus authenticate(String login, String password, Session session, boolean flag) {
        CustomerImpl customer = DomainProvider.getInstance().getCustomerList().getCustomerByLogin(login);
        if (customer == null) {
            return new AuthStatus(AuthStatus.Code.UNKNOWN_LOGIN, null);
        }
        return customer.isPassword(password) ? new AuthStatus(AuthStatus.Code.OK, customer) : new AuthStatus(AuthStatus.Code.WRONG_PASSWORD, customer);
    }

    public Customer login(AuthStatus status, Session session, boolean rememberMe, boolean flag) {
        if (status.getCode() != AuthStatus.Code.OK) {
            return null;
        }
        session.setCustomer(status.getCustomer(), true, rememberMe);
        return status.getCustomer();
    }

    public LogoutResultContainer logoutCustomer(boolean rememberMe, boolean flag) {
        Customer anonymous = new CustomerImpl(null, null);
        Request.getCurrent().getSession().setCustomer(anonymous, false, rememberMe);
        return new LogoutResultContainer(anonymous);
    }

    public void removeCustomer(Customer customer) {
        DomainProvider.getInstance().getCustomerList().remove((CustomerImpl) customer);
        systemObjectQueryMgr.remove(DomainProvider.getInstance().getCustomerDomain().getDomainID(), "Profile", customer.getProfile());
        customer.getProfile().markRemoved();
    }

    public String createResetPasswordToken(Customer customer) {
        String token = UUID.randomUUID().toString();
        resetPasswordTokens.put(token, customer);
        return token;
    }

    public Customer getCustomerByResetPasswordToken(String token) {
        return resetPasswordTokens.get(token);
    }

    public Customer getExternallyAuthenticatedCustomer(String authenticationProviderId, String externalId) {
        return DomainProvider.getInstance().getCustomerList().getCustomers().stream()
            .filter(customer -> customer.hasExternalProfile(authenticationProviderId, externalId)).findFirst().orElse(null);
    }

    public Customer loginExternallyAuthenticatedCustomer(String authenticationProviderId, String externalId, Boolean rememberMe, Session session, boolean flag) {
        Customer customer = getExternallyAuthenticatedCustomer(authenticationProviderId, externalId);
        if (customer != null) {
            session.setCustomer(customer, true, Boolean.TRUE.equals(rememberMe));
        }
        return customer;
    }
}
