// Stand-in for the host platform's script adapter base: the wrapped object and the factory that made the adapter.
package com.demandware.core.script.capi.adapter;

public abstract class Adapter2<I, F> {
    protected final F factory;
    protected final I impl;

    protected Adapter2(F factory, I impl) {
        this.factory = factory;
        this.impl = impl;
    }

    public I __impl() {
        return impl;
    }
}
