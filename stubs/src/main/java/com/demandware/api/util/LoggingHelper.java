// Stand-in for the host platform's logging helper: tells, with a warning, when an object was already removed.
package com.demandware.api.util;

import com.demandware.beehive.core.capi.domain.PersistentObject;

import org.slf4j.LoggerFactory;

public class LoggingHelper {
    public static boolean isRemoved(PersistentObject object, Class<?> caller) {
        if (object.isRemoved()) {
            LoggerFactory.getLogger(caller).warn("{} was already removed", object);
        }
        return object.isRemoved();
    }
}
