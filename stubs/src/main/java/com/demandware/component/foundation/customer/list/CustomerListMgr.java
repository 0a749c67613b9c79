// Stand-in for the host platform's customer list manager: lists by ID per domain, and the list each site uses.
package com.demandware.component.foundation.customer.list;

import com.demandware.beehive.core.capi.domain.Domain;
import com.demandware.beehive.core.capi.domain.DomainProvider;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CustomerListMgr {
    private final Map<Domain, Map<String, CustomerList>> lists = new ConcurrentHashMap<>();
    private final Map<Domain, CustomerList> siteLists = new ConcurrentHashMap<>();

    public CustomerListMgr() {
        CustomerList siteList = new CustomerList("SiteCustomers", 8, 1);
        addCustomerList(DomainProvider.getInstance().getOrganizationDomain(), siteList);
        siteLists.put(DomainProvider.getInstance().getSiteDomain(), siteList);
    }

    public void addCustomerList(Domain domain, CustomerList list) {
        lists.computeIfAbsent(domain, key -> new ConcurrentHashMap<>()).put(list.getID(), list);
    }

    public CustomerList getCustomerList(Domain domain, String id) {
        return lists.getOrDefault(domain, Map.of()).get(id);
    }

    public CustomerList getSiteCustomerList(Domain site) {
        return siteLists.get(site);
    }

    public int getCustomerCount(CustomerList list) {
        return list.getCustomers().size();
    }
}
