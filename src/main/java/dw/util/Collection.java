/*
 * Exposes a Java collection to scripts, such as the customer groups CustomerMgr.getCustomerGroups
 * returns; __impl() yields the wrapped collection for direct use, and only the nested Factory
 * builds instances.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a collection.
 */
public class Collection
    extends
    Adapter2<java.util.Collection<?>, Collection.Factory>
{
    private Collection( Factory factory, java.util.Collection<?> impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Collection, java.util.Collection<?>>
    {
        @Override
        protected Collection ctor( java.util.Collection<?> impl )
        {
            return new Collection( this, impl );
        }
    }
}
