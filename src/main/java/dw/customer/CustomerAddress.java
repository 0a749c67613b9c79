/*
 * Exposes a platform Address to scripts; the private constructor leaves the nested Factory,
 * through its ctor override, as the only way to build one, and __impl() gives the platform object
 * back.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a customer address.
 */
public class CustomerAddress
    extends
    Adapter2<com.demandware.component.foundation.customer.Address, CustomerAddress.Factory>
{
    private CustomerAddress( Factory factory, com.demandware.component.foundation.customer.Address impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<CustomerAddress, com.demandware.component.foundation.customer.Address>
    {
        @Override
        protected CustomerAddress ctor( com.demandware.component.foundation.customer.Address impl )
        {
            return new CustomerAddress( this, impl );
        }
    }
}
