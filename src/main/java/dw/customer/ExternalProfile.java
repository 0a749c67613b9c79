/*
 * Exposes to scripts the platform record that links a customer to an external login provider; the
 * private constructor leaves the nested Factory, through its ctor override, as the only way to
 * create one.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around the link of a customer to an external login provider.
 */
public class ExternalProfile
    extends
    Adapter2<com.demandware.component.foundation.customer.ExternalProfile, ExternalProfile.Factory>
{
    private ExternalProfile( Factory factory, com.demandware.component.foundation.customer.ExternalProfile impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<ExternalProfile, com.demandware.component.foundation.customer.ExternalProfile>
    {
        @Override
        protected ExternalProfile ctor( com.demandware.component.foundation.customer.ExternalProfile impl )
        {
            return new ExternalProfile( this, impl );
        }
    }
}
