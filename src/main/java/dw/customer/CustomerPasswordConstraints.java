package dw.customer;

import com.demandware.beehive.core.capi.domain.DomainProvider;

/**
 * Holder of the password rules of the current site's customer list, the rules that
 * CustomerMgr.isAcceptablePassword checks. The getters read the list on every call.
 */
public class CustomerPasswordConstraints
{
    public int getMinLength()
    {
        return DomainProvider.getInstance().getCustomerList().getMinPasswordLength();
    }

    
    public int getMinSpecialChars()
    {
        return DomainProvider.getInstance().getCustomerList().getMinSpecialChars();
    }
}
