/*
 * Exposes a Java map to scripts; wrapping an attribute-to-value map through the Factory bean lets
 * it serve as criteria for the profile queries and searches.
 */
package dw.util;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a map.
 */
public class Map
    extends
    Adapter2<java.util.Map<?, ?>, Map.Factory>
{
    private Map( Factory factory, java.util.Map<?, ?> impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Map, java.util.Map<?, ?>>
    {
        @Override
        protected Map ctor( java.util.Map<?, ?> impl )
        {
            return new Map( this, impl );
        }
    }
}
