// Stand-in for the host platform's kernel: one Spring context from the project's and the stand-in's bean definitions.
package com.demandware.kernel;

import org.springframework.context.support.ClassPathXmlApplicationContext;

public class Kernel {
    private static Kernel instance;
    private final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext("platform-beans.xml", "dw-beans.xml");

    public static synchronized Kernel getInstance() {
        if (instance == null) {
            instance = new Kernel();
        }
        return instance;
    }

    public <T> T getBean(Class<T> type) {
        return context.getBean(type);
    }

    public Object getBean(String name) {
        return context.getBean(name);
    }
}
