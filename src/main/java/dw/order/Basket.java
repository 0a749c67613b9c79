/*
 * Exposes a platform basket to scripts; since the constructor is private, code holding a platform
 * basket gets the script form by calling wrap on the Kernel's Basket.Factory bean before passing
 * it to OrderMgr.createOrder.
 */
package dw.order;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a basket.
 */
public class Basket
    extends
    Adapter2<com.demandware.beehive.bts.capi.orderprocess.basket.Basket, Basket.Factory>
{
    private Basket( Factory factory, com.demandware.beehive.bts.capi.orderprocess.basket.Basket impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Basket, com.demandware.beehive.bts.capi.orderprocess.basket.Basket>
    {
        @Override
        protected Basket ctor( com.demandware.beehive.bts.capi.orderprocess.basket.Basket impl )
        {
            return new Basket( this, impl );
        }
    }
}
