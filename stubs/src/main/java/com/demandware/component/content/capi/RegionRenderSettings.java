// Stand-in for the host platform's region render settings: a tag name and attributes, default and per-component settings.
package com.demandware.component.content.capi;

import java.util.HashMap;
import java.util.Map;

public class RegionRenderSettings extends ComponentRenderSettings {
    private ComponentRenderSettings defaultComponentRenderSettings;
    private final Map<Component, ComponentRenderSettings> componentRenderSettings = new HashMap<>();

    public ComponentRenderSettings getDefaultComponentRenderSettings() {
        return defaultComponentRenderSettings;
    }

    public void setDefaultComponentRenderSettings(ComponentRenderSettings defaultComponentRenderSettings) {
        this.defaultComponentRenderSettings = defaultComponentRenderSettings;
    }

    public ComponentRenderSettings getComponentRenderSettings(Component component) {
        return componentRenderSettings.get(component);
    }

    public void setComponentRenderSettings(Component component, ComponentRenderSettings settings) {
        componentRenderSettings.put(component, settings);
    }
}
