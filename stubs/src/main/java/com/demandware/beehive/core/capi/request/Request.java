// Stand-in for the host platform's request: the current thread's request, opened by the host with its type and session.
package com.demandware.beehive.core.capi.request;

import com.demandware.beehive.core.internal.request.RequestConstants.RequestType;

public class Request {
    private static final ThreadLocal<Request> current = new ThreadLocal<>();
    private final RequestType requestType;
    private final boolean businessManagerRequest;
    private final Session session;
    private boolean rollbackOnly;

    public Request(RequestType requestType, boolean businessManagerRequest, Session session) {
        this.requestType = requestType;
        this.businessManagerRequest = businessManagerRequest;
        this.session = session;
    }

    public static Request getCurrent() {
        return current.get();
    }

    public static void setCurrent(Request request) {
        current.set(request);
    }

    public Session getSession() {
        return session;
    }

    public RequestType getRequestType() {
        return requestType;
    }

    public boolean isBusinessManagerRequest() {
        return businessManagerRequest;
    }

    public void markRollbackOnly() {
        rollbackOnly = true;
    }

    public boolean isRollbackOnly() {
        return rollbackOnly;
    }
}
