// Stand-in for the host platform's feature toggles bean: reads the toggle set that FeatureToggle writes.
package com.demandware.kernel.config;

import com.demandware.beehive.core.configuration.FeatureToggle;

public class FeatureToggles {
    public boolean isLegacyOrderSearchAPI() {
        return new FeatureToggle("LegacyOrderSearchAPI").get();
    }
}
