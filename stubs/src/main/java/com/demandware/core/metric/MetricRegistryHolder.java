// Stand-in for the host platform's metric registry holder: one shared registry.
package com.demandware.core.metric;

import com.codahale.metrics.MetricRegistry;

public class MetricRegistryHolder {
    private static final MetricRegistry registry = new MetricRegistry();

    public static MetricRegistry getRegistry() {
        return registry;
    }
}
