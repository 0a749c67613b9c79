// Stand-in for the host platform's system object type definition: a type name in its domain.
package com.demandware.beehive.core.capi.domain.meta;

import com.demandware.beehive.core.capi.domain.Domain;

public class SystemObjectTypeDefinition {
    private final String name;
    private final Domain domain;

    public SystemObjectTypeDefinition(String name, Domain domain) {
        this.name = name;
        this.domain = domain;
    }

    public String getName() {
        return name;
    }

    public Domain getDomain() {
        return domain;
    }
}
