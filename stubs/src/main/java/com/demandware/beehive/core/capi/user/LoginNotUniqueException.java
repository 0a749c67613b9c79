// Stand-in for the host platform's error for a login the customer list already has.
package com.demandware.beehive.core.capi.user;

public class LoginNotUniqueException extends Exception {
    public LoginNotUniqueException(String message) {
        super(message);
    }
}
