// Stand-in for the host platform's status: a code, OK or ERROR, and a message.
package com.demandware.beehive.core.capi.common;

public class Status {
    public static final int OK = 0;
    public static final int ERROR = 1;
    private final int code;
    private final String message;

    public Status(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    public boolean isError() {
        return code == ERROR;
    }
}
