// Stand-in for the host platform's customer: registered with a profile and password, or anonymous.
package com.demandware.component.foundation.customer;

import com.demandware.beehive.core.capi.request.Request;

import java.time.Duration;
import java.time.Instant;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CustomerImpl implements Customer {
    private final ProfileImpl profile;
    private final List<ExternalProfile> externalProfiles = new CopyOnWriteArrayList<>();
    private String password;
    private Instant passwordSetAt;

    public CustomerImpl(String login, String customerNo) {
        this.profile = login == null ? null : new ProfileImpl(this, login, customerNo);
    }

    @Override
    public ProfileImpl getProfile() {
        return profile;
    }

    @Override
    public ExternalProfile createExternalProfile(String authenticationProviderId, String externalId) {
        ExternalProfile externalProfile = new ExternalProfile(authenticationProviderId, externalId);
        externalProfiles.add(externalProfile);
        return externalProfile;
    }

    public boolean hasExternalProfile(String authenticationProviderId, String externalId) {
        return externalProfiles.stream().anyMatch(p -> p.getAuthenticationProviderId().equals(authenticationProviderId) && p.getExternalId().equals(externalId));
    }

    @Override
    public boolean isRegistered() {
        return profile != null;
    }

    @Override
    public boolean isAuthenticated() {
        Request request = Request.getCurrent();
        return request != null && request.getSession().getCustomer() == this && request.getSession().isAuthenticated();
    }

    public void setPassword(String password) {
        this.password = password;
        this.passwordSetAt = Instant.now();
    }

    public boolean isPassword(String candidate) {
        return password != null && password.equals(candidate);
    }

    public boolean isPasswordExpired(Duration lifetime) {
        return lifetime != null && passwordSetAt != null && !Instant.now().isBefore(passwordSetAt.plus(lifetime));
    }
}
