/*
 * Exposes the platform ProfileImpl to scripts, as CustomerMgr.getProfile and the profile queries
 * return it; the wrapped object is the same profile a customer's getProfile() gives, and only the
 * nested Factory builds instances.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a customer profile.
 */
public class Profile
    extends
    Adapter2<com.demandware.component.foundation.customer.ProfileImpl, Profile.Factory>
{
    private Profile( Factory factory, com.demandware.component.foundation.customer.ProfileImpl impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Profile, com.demandware.component.foundation.customer.ProfileImpl>
    {
        @Override
        protected Profile ctor( com.demandware.component.foundation.customer.ProfileImpl impl )
        {
            return new Profile( this, impl );
        }
    }
}
