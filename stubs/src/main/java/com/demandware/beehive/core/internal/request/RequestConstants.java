// Stand-in for the host platform's request constants.
package com.demandware.beehive.core.internal.request;

public class RequestConstants {
    public enum RequestType {
        STOREFRONT, JOB
    }
}
