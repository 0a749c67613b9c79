// Stand-in for the host platform's script activity: one context whose script engine holds the mirror utility.
package com.demandware.core.script.capi;

import com.demandware.core.script.internal.scriptobject.JSMirrorUtilImpl;

public class ScriptActivityContextProvider {
    private final ScriptActivityContext context = new ScriptActivityContext();

    public ScriptActivityContext get() {
        return context;
    }

    public static class ScriptActivityContext {
        private final ScriptEngine scriptEngine = new ScriptEngine();

        public ScriptEngine getScriptEngine() {
            return scriptEngine;
        }
    }

    public static class ScriptEngine {
        private final JSMirrorUtilImpl jsMirrorUtil = new JSMirrorUtilImpl();

        public JSMirrorUtilImpl getJSMirrorUtil() {
            return jsMirrorUtil;
        }
    }
}
