// Stand-in for the host platform's customer.
package com.demandware.component.foundation.customer;

public interface Customer {
    ProfileImpl getProfile();

    ExternalProfile createExternalProfile(String authenticationProviderId, String externalId);

    boolean isRegistered();

    boolean isAuthenticated();
}
