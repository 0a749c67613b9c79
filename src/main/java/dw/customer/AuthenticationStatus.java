/*
 * Exposes a platform AuthStatus to scripts: CustomerMgr.authenticateCustomer returns one and
 * loginCustomer takes it, so checking the password and logging the session in are two separate
 * calls.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around the outcome of a customer authentication.
 */
public class AuthenticationStatus
    extends
    Adapter2<com.demandware.component.foundation.customer.AuthStatus, AuthenticationStatus.Factory>
{
    private AuthenticationStatus( Factory factory, com.demandware.component.foundation.customer.AuthStatus impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<AuthenticationStatus, com.demandware.component.foundation.customer.AuthStatus>
    {
        /**
         * The factory builds each adapter through this override; with the constructor private, the
         * factory is the only source of instances.
         */
        @Override
        protected AuthenticationStatus ctor( com.demandware.component.foundation.customer.AuthStatus impl )
        {
            return new AuthenticationStatus( this, impl );
        }
    }
}
