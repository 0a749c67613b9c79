/*
 * Exposes a platform customer list to scripts, as getCustomerList and getSiteCustomerList return
 * it; the site list wrapped here is the same object the password rules read, and only the nested
 * Factory builds instances.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a customer list.
 */
public class CustomerList
    extends
    Adapter2<com.demandware.component.foundation.customer.list.CustomerList, CustomerList.Factory>
{
    private CustomerList( Factory factory, com.demandware.component.foundation.customer.list.CustomerList impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<CustomerList, com.demandware.component.foundation.customer.list.CustomerList>
    {
        @Override
        protected CustomerList ctor( com.demandware.component.foundation.customer.list.CustomerList impl )
        {
            return new CustomerList( this, impl );
        }
    }
}
