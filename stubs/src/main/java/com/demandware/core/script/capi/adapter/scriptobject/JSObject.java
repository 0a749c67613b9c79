// Stand-in for the host platform's script object: names to script values.
package com.demandware.core.script.capi.adapter.scriptobject;

import java.util.Map;

public class JSObject {
    private final Map<String, Object> properties;

    public JSObject(Map<String, Object> properties) {
        this.properties = properties;
    }

    public Map<String, Object> getStringMap() {
        return properties;
    }
}
