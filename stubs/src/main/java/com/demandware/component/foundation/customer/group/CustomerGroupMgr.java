// Stand-in for the host platform's customer group manager: groups by ID per domain, put in by the host.
package com.demandware.component.foundation.customer.group;

import com.demandware.beehive.core.capi.domain.Domain;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerGroupMgr {
    private final Map<Domain, Map<String, CustomerGroup>> groups = new ConcurrentHashMap<>();

    public void addCustomerGroup(Domain domain, CustomerGroup group) {
        groups.computeIfAbsent(domain, key -> new ConcurrentHashMap<>()).put(group.getID(), group);
    }

    public Collection<CustomerGroup> getCustomerGroups(Domain domain) {
        return List.copyOf(groups.getOrDefault(domain, Map.of()).values());
    }

    public CustomerGroup getCustomerGroup(String id, Domain domain) {
        return groups.getOrDefault(domain, Map.of()).get(id);
    }
}
