/*
 * Exposes a platform product list to scripts, as ProductListMgr.createProductList returns it; only
 * the nested Factory constructs instances.
 */
package dw.customer;

import com.demandware.core.script.capi.adapter.Adapter2;
import com.demandware.core.script.capi.adapter.SimpleAdapterFactory;

/**
 * Script adapter around a product list. The TYPE_ constants are the type numbers that ProductListMgr takes.
 */
public class ProductList
    extends
    Adapter2<com.demandware.beehive.list.capi.product.ProductList, ProductList.Factory>
{
    /**
     * Passed as the type argument of ProductListMgr.createProductList; the type stored on the
     * created list reads back through __impl().
     */
    public static final int TYPE_WISH_LIST = 10;
    public static final int TYPE_GIFT_REGISTRY = 11;
    
    
    private ProductList( Factory factory, com.demandware.beehive.list.capi.product.ProductList impl )
    {
        super( factory, impl );
    }
    

    public static class Factory
        extends
        SimpleAdapterFactory<ProductList, com.demandware.beehive.list.capi.product.ProductList>
    {
        @Override
        protected ProductList ctor( com.demandware.beehive.list.capi.product.ProductList impl )
        {
            return new ProductList( this, impl );
        }
    }
}
