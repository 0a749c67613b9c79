// Stand-in for the host platform's component render settings: a tag name and attributes.
package com.demandware.component.content.capi;

import java.util.HashMap;
import java.util.Map;

public class ComponentRenderSettings {
    private String tagName;
    private Map<String, String> attributes = new HashMap<>();

    public String getTagName() {
        return tagName;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public Map<String, String> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, String> attributes) {
        this.attributes = attributes;
    }
}
