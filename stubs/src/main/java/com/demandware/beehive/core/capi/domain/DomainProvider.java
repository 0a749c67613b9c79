// Stand-in for the host platform's domain provider: one organization with one site and fixed domains.
package com.demandware.beehive.core.capi.domain;

import com.demandware.beehive.core.capi.naming.NamingMgr;
import com.demandware.component.foundation.customer.list.CustomerList;
import com.demandware.component.foundation.customer.list.CustomerListMgr;

public class DomainProvider {
    private static final DomainProvider instance = new DomainProvider();
    private final Domain organizationDomain = new Domain("Organization");
    private final Domain siteDomain = new Domain("Site");
    private final Domain customerDomain = new Domain("Customers");
    private final Domain campaignDomain = new Domain("Campaigns");
    private final Domain siteDataDomain = new Domain("SiteData");
    private final Domain orderDomain = new Domain("Orders");

    public static DomainProvider getInstance() {
        return instance;
    }

    public Domain getOrganizationDomain() {
        return organizationDomain;
    }

    public Domain getSiteDomain() {
        return siteDomain;
    }

    public Domain getCustomerDomain() {
        return customerDomain;
    }

    public Domain getCampaignDomain() {
        return campaignDomain;
    }

    public Domain getSiteDataDomain() {
        return siteDataDomain;
    }

    public Domain getOrderDomain() {
        return orderDomain;
    }

    public CustomerList getCustomerList() {
        return ((CustomerListMgr) NamingMgr.getInstance().lookupManager("CustomerListMgr")).getSiteCustomerList(siteDomain);
    }
}
