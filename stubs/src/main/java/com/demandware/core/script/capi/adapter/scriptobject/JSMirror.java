// Stand-in for the host platform's script value: its toString is the value's string form.
package com.demandware.core.script.capi.adapter.scriptobject;

public class JSMirror {
    private final Object value;

    public JSMirror(Object value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
