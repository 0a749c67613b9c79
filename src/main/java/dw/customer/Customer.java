/*
 * Exposes a platform customer to scripts; only the nested Factory builds instances, and both
 * getters read the wrapped object on each call.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a customer.
 */
public class Customer
    extends
    Adapter2<com.demandware.component.foundation.customer.Customer, Customer.Factory>
{
    private Customer( Factory factory, com.demandware.component.foundation.customer.Customer impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Customer, com.demandware.component.foundation.customer.Customer>
    {
        @Override
        protected Customer ctor( com.demandware.component.foundation.customer.Customer impl )
        {
            return new Customer( this, impl );
        }
    }


    /**
     * True for customers made by createCustomer or by external authentication, false for the
     * anonymous customer that logout puts into the session.
     */
    public boolean isRegistered()
    {
        return impl.isRegistered();
    }

    
    /**
     * Not cached, so an adapter obtained before a later login or logout of the same customer
     * reports the change.
     */
    public boolean isAuthenticated()
    {
        return impl.isAuthenticated();
    }
}
