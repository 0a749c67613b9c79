// Stand-in for the host platform's adapter factory: wraps an object in its script adapter, null for null.
package com.demandware.core.script.capi.adapter;

public abstract class SimpleAdapterFactory<A, I> {
    protected abstract A ctor(I impl);

    public A wrap(I impl) {
        return impl == null ? null : ctor(impl);
    }
}
