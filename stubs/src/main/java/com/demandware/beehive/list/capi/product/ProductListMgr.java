// Stand-in for the host platform's product list manager: creates, removes and finds product lists in the site data domain.
package com.demandware.beehive.list.capi.product;

import com.demandware.beehive.core.capi.domain.Domain;
import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.demandware.component.foundation.customer.Address;
import com.demandware.component.foundation.customer.Customer;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;

public class ProductListMgr {
    @Autowired
    private SystemObjectQueryMgr systemObjectQueryMgr;
    private final Map<String, ProductList> productLists = new LinkedHashMap<>();

    public ProductList createProductList(Customer owner, ProductListTypeEnum type) {
        Domain domain = DomainProvider.getInstance().getSiteDataDomain();
        ProductList list = new ProductList(owner, type, domain);
        productLists.put(list.getID(), list);
        systemObjectQueryMgr.add(domain.getDomainID(), "ProductList", list);
        return list;
    }

    public void removeProductList(ProductList list) {
        if (list.isRemoved()) {
            throw new IllegalStateException("Product list " + list.getID() + " is already removed");
        }
        productLists.remove(list.getID());
        systemObjectQueryMgr.remove(list.getDomain().getDomainID(), "ProductList", list);
        list.markRemoved();
    }

    public ProductList getProductList(String id) {
        return productLists.get(id);
    }

    public Collection<ProductList> getProductLists(Domain domain, Customer owner, ProductListTypeEnum type) {
        return find(domain, list -> list.getOwner() == owner && list.getType() == type);
    }

    public Collection<ProductList> getProductLists(Domain domain, Customer owner, ProductListTypeEnum type, String eventType) {
        return find(domain, list -> list.getOwner() == owner && list.getType() == type && Objects.equals(list.getEventType(), eventType));
    }

    public Collection<ProductList> getProductLists(Domain domain, Address address) {
        return find(domain, list -> list.getShippingAddress() == address);
    }

    private Collection<ProductList> find(Domain domain, Predicate<ProductList> matcher) {
        return productLists.values().stream().filter(list -> list.getDomain() == domain && matcher.test(list)).collect(Collectors.toList());
    }
}
