// Stand-in for the host platform's null-argument check.
package com.demandware.beehive.core.capi.common;

public class NullArgumentException extends IllegalArgumentException {
    public NullArgumentException(String message) {
        super(message);
    }

    public static void assertArgs(String call, Object[] args) {
        for (int i = 0; i < args.length; i++) {
            if (args[i] == null) {
                throw new NullArgumentException(call + ": argument " + (i + 1) + " is null");
            }
        }
    }
}
