/*
 * Exposes a platform page component to scripts; the private constructor means instances come only
 * from wrapping through the nested Factory, whose ctor override builds each adapter around the
 * given component.
 */
package dw.experience;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a page component.
 */
public class Component
    extends
    Adapter2<com.demandware.component.content.capi.Component, Component.Factory>
{
    private Component( Factory factory, com.demandware.component.content.capi.Component impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Component, com.demandware.component.content.capi.Component>
    {
        @Override
        protected Component ctor( com.demandware.component.content.capi.Component impl )
        {
            return new Component( this, impl );
        }
    }
}
