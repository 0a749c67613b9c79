/*
 * Exposes a platform customer group to scripts, as CustomerMgr.getCustomerGroup returns it;
 * __impl() yields the very group object added to the campaign domain, and only the nested Factory
 * builds instances.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a customer group.
 */
public class CustomerGroup
    extends
    Adapter2<com.demandware.component.foundation.customer.group.CustomerGroup, CustomerGroup.Factory>
{
    private CustomerGroup( Factory factory, com.demandware.component.foundation.customer.group.CustomerGroup impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<CustomerGroup, com.demandware.component.foundation.customer.group.CustomerGroup>
    {
        @Override
        protected CustomerGroup ctor( com.demandware.component.foundation.customer.group.CustomerGroup impl )
        {
            return new CustomerGroup( this, impl );
        }
    }
}
