// Stand-in for the host platform's naming manager: returns the kernel's bean of the given name.
package com.demandware.beehive.core.capi.naming;

import com.demandware.kernel.Kernel;

public class NamingMgr {
    private static final NamingMgr instance = new NamingMgr();

    public static NamingMgr getInstance() {
        return instance;
    }

    public Object lookupManager(String name) {
        return Kernel.getInstance().getBean(name);
    }
}
