/*
 * Exposes a platform order to scripts, as OrderMgr.createOrder returns it and OrderMgr.placeOrder
 * takes it; its number and status read through __impl(), and only the nested Factory builds
 * instances.
 */
package dw.order;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around an order.
 */
public class Order
    extends
    Adapter2<com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order, Order.Factory>
{
    private Order( Factory factory, com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<Order, com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order>
    {
        @Override
        protected Order ctor( com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order impl )
        {
            return new Order( this, impl );
        }
    }
}
