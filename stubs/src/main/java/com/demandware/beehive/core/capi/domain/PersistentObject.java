// Stand-in for the host platform's persistent object: answers its attributes by name and knows when it was removed.
package com.demandware.beehive.core.capi.domain;

public abstract class PersistentObject {
    private boolean removed;

    public abstract Object getAttribute(String name);

    public boolean isRemoved() {
        return removed;
    }

    public void markRemoved() {
        removed = true;
    }
}
