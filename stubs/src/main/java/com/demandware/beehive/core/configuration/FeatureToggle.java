// Stand-in for the host platform's feature toggle: one named switch in the toggle set shared with FeatureToggles.
package com.demandware.beehive.core.configuration;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FeatureToggle {
    private static final Map<String, Boolean> toggles = new ConcurrentHashMap<>();
    private final String name;

    public FeatureToggle(String name) {
        this.name = name;
    }

    public void set(boolean on) {
        toggles.put(name, on);
    }

    public boolean get() {
        return toggles.getOrDefault(name, false);
    }
}
