// Stand-in for the host platform's external profile: links a customer to an external login provider's ID.
package com.demandware.component.foundation.customer;

public class ExternalProfile {
    private final Customer customer;
    private final String authenticationProviderId;
    private final String externalId;

    public ExternalProfile(Customer customer, String authenticationProviderId, String externalId) {
        this.customer = customer;
        this.authenticationProviderId = authenticationProviderId;
        this.externalId = externalId;
    }

    public Customer getCustomer() {
        return customer;
    }

    public String getAuthenticationProviderId() {
        return authenticationProviderId;
    }

    public String getExternalId() {
        return externalId;
    }
}
