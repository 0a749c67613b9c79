// Stand-in for the host platform's logger: hands on to SLF4J.
package com.demandware.beehive.core.capi.log;

import org.slf4j.LoggerFactory;

public class Logger {
    public static void error(Class<?> source, String message, Object... args) {
        LoggerFactory.getLogger(source).error(message, args);
    }
}
