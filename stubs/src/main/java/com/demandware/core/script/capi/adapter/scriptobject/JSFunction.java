// Stand-in for the host platform's script function, handed in by the host.
package com.demandware.core.script.capi.adapter.scriptobject;

public interface JSFunction {
    Object call(Object... args);
}
