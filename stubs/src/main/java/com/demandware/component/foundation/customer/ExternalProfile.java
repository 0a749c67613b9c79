// Stand-in for the host platform's external profile: a customer's ID at an external login provider.
package com.demandware.component.foundation.customer;

public class ExternalProfile {
    private final String authenticationProviderId;
    private final String externalId;

    public ExternalProfile(String authenticationProviderId, String externalId) {
        this.authenticationProviderId = authenticationProviderId;
        this.externalId = externalId;
    }

    public String getAuthenticationProviderId() {
        return authenticationProviderId;
    }

    public String getExternalId() {
        return externalId;
    }
}
