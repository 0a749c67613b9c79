// Stand-in for the host platform's request manager: gives the current thread's request.
package com.demandware.beehive.core.capi.request;

public class RequestMgr {
    public Request getRequest() {
        return Request.getCurrent();
    }
}
