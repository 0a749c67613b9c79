// Stand-in for the host platform's error for a blank login.
package com.demandware.beehive.core.capi.user;

public class InvalidLoginException extends Exception {
    public InvalidLoginException(String message) {
        super(message);
    }
}
