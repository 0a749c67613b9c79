// Stand-in for the host platform's order search settings: the search API is off until the host turns it on.
package com.demandware.component.search3;

public class OrderSearchSettings {
    private boolean apiEnabled;

    public boolean isAPIEnabled() {
        return apiEnabled;
    }

    public void setAPIEnabled(boolean apiEnabled) {
        this.apiEnabled = apiEnabled;
    }
}
