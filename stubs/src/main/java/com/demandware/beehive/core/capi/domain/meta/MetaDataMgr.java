// Stand-in for the host platform's meta data manager: the type-definition domain and its system type definitions.
package com.demandware.beehive.core.capi.domain.meta;

import com.demandware.beehive.core.capi.domain.Domain;

import java.util.Set;

public class MetaDataMgr {
    private final Domain typeDefinitionDomain = new Domain("TypeDefinitions");
    private final Set<String> systemTypes = Set.of("Profile", "ProductList", "Order");

    public Domain getTypeDefinitionDomain(Domain domain) {
        return typeDefinitionDomain;
    }

    public SystemObjectTypeDefinition getSystemObjectTypeDefinition(Domain domain, String name) {
        return domain == typeDefinitionDomain && systemTypes.contains(name) ? new SystemObjectTypeDefinition(name, domain) : null;
    }
}
