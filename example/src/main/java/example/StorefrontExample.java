// The short example: plays the host once, the way the platform opens a storefront request, and calls the script API as a storefront script does.
package example;

import com.demandware.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.demandware.beehive.core.capi.request.Request;
import com.demandware.beehive.core.capi.request.Session;
import com.demandware.beehive.core.internal.request.RequestConstants.RequestType;
import com.demandware.core.script.capi.adapter.scriptobject.JSMirror;
import com.demandware.core.script.capi.adapter.scriptobject.JSObject;
import com.demandware.kernel.Kernel;

import dw.customer.AuthenticationStatus;
import dw.customer.Customer;
import dw.customer.CustomerMgr;
import dw.customer.ProductList;
import dw.customer.ProductListMgr;
import dw.experience.ComponentRenderSettings;
import dw.experience.RegionRenderSettings;
import dw.order.Basket;
import dw.order.Order;
import dw.order.OrderMgr;
import dw.system.Status;

import java.util.Map;

/**
 * Each step prints what it got back, so a broken call shows up as a missing or wrong line of
 * output.
 */
public class StorefrontExample {
    public static void main(String[] args) throws Exception {
        // Made current first: the customer calls below, login in particular, act on this request's
        // session, which starts with nobody logged in.
        Request.setCurrent(new Request(RequestType.STOREFRONT, false, new Session()));

        // No customer number is passed, so one is generated, and that generated number is what
        // gets printed.
        Customer registered = CustomerMgr.createCustomer("jane@example.com", "s3cret!pass");
        System.out.println("registered customer " + registered.__impl().getProfile().getCustomerNo());

        // Authentication and login are separate calls; for a failed status loginCustomer returns
        // null, which would make the next line throw.
        AuthenticationStatus status = CustomerMgr.authenticateCustomer("jane@example.com", "s3cret!pass");
        Customer customer = CustomerMgr.loginCustomer(status, false);
        System.out.println("logged in: " + customer.isAuthenticated());

        // The type passed is one of ProductList's TYPE_ constants; the ID and type are read back
        // from the wrapped platform list.
        ProductList wishList = ProductListMgr.createProductList(customer, ProductList.TYPE_WISH_LIST);
        System.out.println("wish list " + wishList.__impl().getID() + " of type " + wishList.__impl().getType());

        // Stock is set on the platform order process bean before the basket takes two of the five
        // units.
        Kernel.getInstance().getBean(OrderProcessMgr.class).setStock("shirt-blue-m", 5);
        // A platform basket is built for the platform customer behind the adapter; dw.order.Basket
        // has a private constructor, so it reaches script form only through Basket.Factory below.
        com.demandware.beehive.bts.capi.orderprocess.basket.Basket basket = new com.demandware.beehive.bts.capi.orderprocess.basket.Basket(customer.__impl());
        basket.addItem("shirt-blue-m", 2);
        Order order = OrderMgr.createOrder(Kernel.getInstance().getBean(Basket.Factory.class).wrap(basket));
        System.out.println("order " + order.__impl().getOrderNo() + " is " + order.__impl().getStatus());
        // placeOrder reports through a Status rather than throwing; the message is read only for
        // an error, and the order status is printed again after the call.
        Status placed = OrderMgr.placeOrder(order);
        System.out.println("placed: " + (placed.__impl().isError() ? placed.__impl().getMessage() : "OK") + ", order is " + order.__impl().getStatus());

        // Each setter returns the settings object, so the region is configured in one expression;
        // attributes go in as a JSObject of JSMirror values and come back out as a plain string
        // map.
        RegionRenderSettings region = new RegionRenderSettings().setTagName("main")
            .setAttributes(new JSObject(Map.of("class", new JSMirror("hero"))))
            .setDefaultComponentRenderSettings(new ComponentRenderSettings().setTagName("section"));
        System.out.println("region <" + region.getTagName() + "> class=" + region.getAttributes().getStringMap().get("class")
            + ", components <" + region.getDefaultComponentRenderSettings().getTagName() + ">");
    }
}
