// Stand-in for the host platform's unchecked creation failure.
package com.demandware.beehive.core.capi.common;

public class CreateException extends RuntimeException {
    public CreateException(String message, Throwable cause) {
        super(message, cause);
    }
}
