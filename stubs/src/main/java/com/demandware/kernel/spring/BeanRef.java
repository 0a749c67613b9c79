// Stand-in for the host platform's bean reference: a provider that asks the kernel for the bean on each get().
package com.demandware.kernel.spring;

import com.demandware.kernel.Kernel;

import javax.inject.Provider;

public class BeanRef<T> implements Provider<T> {
    private final Class<T> type;

    public BeanRef(Class<T> type) {
        this.type = type;
    }

    @Override
    public T get() {
        return Kernel.getInstance().getBean(type);
    }
}
