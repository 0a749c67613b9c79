// Stand-in for the host platform's mirror utility: turns a script Map into a script object over its entries.
package com.demandware.core.script.internal.scriptobject;

import com.demandware.core.script.capi.adapter.scriptobject.JSMirror;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class JSMirrorUtilImpl {
    public Object toScript(Object value) {
        if (value instanceof dw.util.Map) {
            Map<String, Object> properties = new LinkedHashMap<>();
            ((dw.util.Map) value).__impl().forEach((name, entry) -> properties.put(String.valueOf(name), toScript(entry)));
            return new JSObject(properties);
        }
        return value == null ? null : new JSMirror(value);
    }
}
