/*
 * Tests ProductListMgr against the kernel's beans: creating lists, finding them by ID, customer,
 * type, event type and shipping address, removing them, and querying by string or attribute map. A
 * storefront request is made current before each test. Each test uses fresh customers with random
 * logins. Where a query is not scoped to one customer, the test also uses a random event type, so
 * lists left by other tests never match. The helpers create lists through the manager, then set
 * the event type and address on the underlying object. They read results back as ID sets, or as
 * ordered ID lists when sorting matters.
 */
package dw.customer;

import static dw.customer.ProductList.TYPE_GIFT_REGISTRY;
import static dw.customer.ProductList.TYPE_WISH_LIST;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.demandware.beehive.core.capi.common.NullArgumentException;
import com.demandware.beehive.core.capi.request.Request;
import com.demandware.beehive.core.capi.request.Session;
import com.demandware.beehive.core.internal.request.RequestConstants;
import com.demandware.component.foundation.customer.Address;
import com.demandware.kernel.Kernel;

import dw.util.Collection;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductListMgrTest
{
    @BeforeEach
    void openRequest()
    {
        // Every test gets a new storefront request with its own session, so no request state
        // carries over from the previous test.
        Request.setCurrent( new Request( RequestConstants.RequestType.STOREFRONT, false, new Session() ) );
    }

    private static Customer customer()
    {
        // The random UUID in the login makes each call's customer distinct, so no list made
        // earlier belongs to it.
        return CustomerMgr.createCustomer( "pl-" + UUID.randomUUID(), "secret!pw" );
    }

    private static ProductList list( Customer customer, int type, String eventType, Address address )
    {
        ProductList list = ProductListMgr.createProductList( customer, type );
        // createProductList takes only a customer and a type, so the event type and shipping
        // address are set afterwards on the platform object. Null arguments are passed straight to
        // these setters.
        list.__impl().setEventType( eventType );
        list.__impl().setShippingAddress( address );
        return list;
    }

    private static CustomerAddress address()
    {
        // Each call wraps a new Address, so two calls give two different addresses.
        return Kernel.getInstance().getBean( CustomerAddress.Factory.class ).wrap( new Address() );
    }

    private static String id( ProductList list )
    {
        return list.__impl().getID();
    }

    private static List<String> ids( Iterator<?> lists )
    {
        List<String> ids = new ArrayList<>();
        // Each element is cast to the platform product list, and iteration order is kept, so
        // comparing the result with a List also checks sorting.
        lists.forEachRemaining( list -> ids.add( ( (com.demandware.beehive.list.capi.product.ProductList) list ).getID() ) );
        return ids;
    }

    private static Set<String> ids( Collection lists )
    {
        // Collecting into a HashSet makes comparisons that use this overload ignore order.
        return new HashSet<>( ids( lists.__impl().iterator() ) );
    }

    private static dw.util.Map map( String name, Object value )
    {
        // java.util.Map.of throws NullPointerException on a null name or value, so only non-null
        // attribute values can be passed here.
        return Kernel.getInstance().getBean( dw.util.Map.Factory.class ).wrap( java.util.Map.of( name, value ) );
    }

    private static Profile profile( Customer customer )
    {
        return CustomerMgr.getProfile( customer.__impl().getProfile().getCustomerNo() );
    }

    @Test
    void createdListIsFoundById()
    {
        ProductList list = ProductListMgr.createProductList( customer(), TYPE_WISH_LIST );

        // assertSame requires the very object that was created, not an equal copy.
        assertSame( list.__impl(), ProductListMgr.getProductList( id( list ) ).__impl() );
    }

    @Test
    void createRejectsUnknownTypeAndNullCustomer()
    {
        Customer customer = customer();

        assertThrows( IllegalArgumentException.class, () -> ProductListMgr.createProductList( customer, 12 ) );
        assertThrows( NullArgumentException.class, () -> ProductListMgr.createProductList( null, TYPE_WISH_LIST ) );
    }

    @Test
    void getProductListsGivesOnlyTheCustomersListsOfThatTypeAndEventType()
    {
        Customer customer = customer();
        Customer other = customer();
        // The wish list shares the event type "wedding" with the registry, so only the type filter
        // can exclude it. othersWedding checks that the customer filter works.
        ProductList wish = list( customer, TYPE_WISH_LIST, "wedding", null );
        ProductList wedding = list( customer, TYPE_GIFT_REGISTRY, "wedding", null );
        ProductList birthday = list( customer, TYPE_GIFT_REGISTRY, "birthday", null );
        ProductList othersWedding = list( other, TYPE_GIFT_REGISTRY, "wedding", null );

        assertEquals( Set.of( id( wish ) ), ids( ProductListMgr.getProductLists( customer, TYPE_WISH_LIST ) ) );
        assertEquals( Set.of( id( wedding ), id( birthday ) ), ids( ProductListMgr.getProductLists( customer, TYPE_GIFT_REGISTRY ) ) );
        assertEquals( Set.of( id( othersWedding ) ), ids( ProductListMgr.getProductLists( other, TYPE_GIFT_REGISTRY ) ) );
        // The three-argument form narrows the gift registries to event type "wedding", which drops
        // birthday.
        assertEquals( Set.of( id( wedding ) ), ids( ProductListMgr.getProductLists( customer, TYPE_GIFT_REGISTRY, "wedding" ) ) );
    }

    @Test
    @SuppressWarnings( "deprecation" )
    void deprecatedGetProductListGivesTheFirstListOfTypeOrNull()
    {
        Customer customer = customer();
        ProductListMgr.createProductList( customer, TYPE_WISH_LIST );
        ProductListMgr.createProductList( customer, TYPE_WISH_LIST );
        // The expected list is whichever one getProductLists yields first, so the test holds
        // whichever of the two wish lists that is.
        Object first = ProductListMgr.getProductLists( customer, TYPE_WISH_LIST ).__impl().iterator().next();

        assertSame( first, ProductListMgr.getProductList( profile( customer ), TYPE_WISH_LIST ).__impl() );
        // This customer has no gift registry, so the deprecated getter returns null instead of
        // throwing.
        assertNull( ProductListMgr.getProductList( profile( customer ), TYPE_GIFT_REGISTRY ) );
    }

    @Test
    void getProductListsByAddressGivesTheListsShippingThere()
    {
        Customer customer = customer();
        CustomerAddress address = address();
        ProductList there = list( customer, TYPE_GIFT_REGISTRY, null, address.__impl() );
        // This second list ships to a different address object, so only there matches the lookup
        // by address.
        list( customer, TYPE_GIFT_REGISTRY, null, address().__impl() );

        assertEquals( Set.of( id( there ) ), ids( ProductListMgr.getProductLists( address ) ) );
    }

    @Test
    @SuppressWarnings( "deprecation" )
    void removedListIsGoneEverywhereAndRemovingItAgainDoesNotReachTheManager()
    {
        Customer customer = customer();
        CustomerAddress address = address();
        // A random event type keeps the string and map queries below, which are not limited to
        // this customer, from matching other tests' lists.
        String event = UUID.randomUUID().toString();
        ProductList removed = list( customer, TYPE_GIFT_REGISTRY, event, address.__impl() );
        ProductList kept = list( customer, TYPE_GIFT_REGISTRY, event, address.__impl() );

        ProductListMgr.removeProductList( removed );
        Set<String> left = Set.of( id( kept ) );

        assertNull( ProductListMgr.getProductList( id( removed ) ) );
        assertEquals( left, ids( ProductListMgr.getProductLists( customer, TYPE_GIFT_REGISTRY ) ) );
        assertEquals( left, ids( ProductListMgr.getProductLists( customer, TYPE_GIFT_REGISTRY, event ) ) );
        assertEquals( left, ids( ProductListMgr.getProductLists( address ) ) );
        assertSame( kept.__impl(), ProductListMgr.getProductList( profile( customer ), TYPE_GIFT_REGISTRY ).__impl() );
        // {0} is filled from the first trailing argument, the event type, and null is passed as
        // the sort string.
        assertEquals( List.of( id( kept ) ), ids( ProductListMgr.queryProductLists( "eventType = {0}", null, event ).__impl() ) );
        assertEquals( List.of( id( kept ) ), ids( ProductListMgr.queryProductLists( map( "eventType", event ), null ).__impl() ) );

        // A second removal of the same list must not throw, and it must leave the kept list in the
        // address lookup.
        ProductListMgr.removeProductList( removed );
        assertEquals( left, ids( ProductListMgr.getProductLists( address ) ) );
    }

    @Test
    void queryProductListsByQueryStringAndByAttributeMapSorted()
    {
        Customer customer = customer();
        String event = UUID.randomUUID().toString();
        ProductList a = list( customer, TYPE_GIFT_REGISTRY, event + "-a", null );
        ProductList b = list( customer, TYPE_GIFT_REGISTRY, event + "-b", null );
        ProductList wish = list( customer, TYPE_WISH_LIST, event + "-b", null );

        // Sorting by event type descending puts b (event ending "-b") ahead of a, even though the
        // query names a first.
        assertEquals( List.of( id( b ), id( a ) ),
            ids( ProductListMgr.queryProductLists( "ID = {0} OR ID = {1}", "eventType desc", id( a ), id( b ) ).__impl() ) );
        // The map matches both lists whose event type ends in "-b", across both types. Ascending
        // type is expected to put the wish list before the gift registry.
        assertEquals( List.of( id( wish ), id( b ) ), ids( ProductListMgr.queryProductLists( map( "eventType", event + "-b" ), "type asc" ).__impl() ) );
    }
}
