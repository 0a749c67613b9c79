// Stand-in for the host platform's domain: an ID.
package com.demandware.beehive.core.capi.domain;

public class Domain {
    private final String domainID;

    public Domain(String domainID) {
        this.domainID = domainID;
    }

    public String getDomainID() {
        return domainID;
    }
}
