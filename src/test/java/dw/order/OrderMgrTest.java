/*
 * Tests OrderMgr: creating and numbering orders, looking them up, changing their state, making
 * shipping orders, and querying, searching and bulk processing them. Each test instance has a
 * fresh customer and a random prefix for product IDs and order numbers, so orders from other tests
 * never match. Before each test, a storefront request whose session holds that customer is made
 * current. Afterwards the search API setting, the legacy search toggle and the current request are
 * reset, because those beans and toggles outlive a single test. The helpers build stocked baskets,
 * unwrap results to the persistent order, and check statuses, result order and metric counts.
 */
package dw.order;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.demandware.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.demandware.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.demandware.beehive.core.capi.common.NullArgumentException;
import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.meta.MetaDataMgr;
import com.demandware.beehive.core.capi.request.Request;
import com.demandware.beehive.core.capi.request.Session;
import com.demandware.beehive.core.configuration.FeatureToggle;
import com.demandware.beehive.core.internal.request.RequestConstants.RequestType;
import com.demandware.component.foundation.customer.Customer;
import com.demandware.component.foundation.customer.CustomerImpl;
import com.demandware.component.search3.OrderSearchSettings;
import com.demandware.core.metric.MetricRegistryHolder;
import com.demandware.kernel.Kernel;
import com.demandware.kernel.config.FeatureToggles;

import dw.system.Status;
import dw.util.SeekableIterator;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrderMgrTest
{
    /**
     * JUnit creates a new instance for every test method by default, so each test gets its own
     * customer and prefix.
     */
    private final Customer customer = new CustomerImpl( "login-" + UUID.randomUUID(), UUID.randomUUID().toString() );
    private final String prefix = UUID.randomUUID() + "-";

    @BeforeEach
    void openRequest()
    {
        open( RequestType.STOREFRONT, false ).getSession().setCustomer( customer, true, false );
    }

    @AfterEach
    void reset()
    {
        // The search test changes both of these settings. Without this reset, later tests would
        // run with the changed values.
        bean( OrderSearchSettings.class ).setAPIEnabled( false );
        new FeatureToggle( "LegacyOrderSearchAPI" ).set( false );
        Request.setCurrent( null );
    }

    private static <T> T bean( Class<T> type )
    {
        return Kernel.getInstance().getBean( type );
    }

    private static Request open( RequestType type, boolean businessManager )
    {
        Request request = new Request( type, businessManager, new Session() );
        Request.setCurrent( request );
        return request;
    }

    private static Basket basket( Customer owner, String productId, int stock, int quantity )
    {
        // Stock for the product is set before the basket is filled, so a quantity above the stock
        // makes order creation fail.
        bean( OrderProcessMgr.class ).setStock( productId, stock );
        var basket = new com.demandware.beehive.bts.capi.orderprocess.basket.Basket( owner );
        // A quantity of 0 adds no item, which produces the empty basket used in the rejection
        // test.
        if ( quantity > 0 )
        {
            basket.addItem( productId, quantity );
        }
        return bean( Basket.Factory.class ).wrap( basket );
    }

    private Order order( String suffix ) throws CreateOrderException
    {
        // The same string is used as both product ID and order number. A stock of 1 and a quantity
        // of 1 let the order be created.
        return OrderMgr.createOrder( basket( customer, prefix + suffix, 1, 1 ), prefix + suffix );
    }

    private static OrderPO po( Order order )
    {
        return (OrderPO)order.__impl();
    }

    private static String assertStatus( boolean error, Status status )
    {
        assertEquals( error, status.__impl().isError() );
        // An error status must carry a message, while a success status may or may not. The message
        // is returned so callers can check its text.
        assertTrue( !error || status.__impl().getMessage() != null );
        return status.__impl().getMessage();
    }

    private static void assertOrders( SeekableIterator found, Order... expected )
    {
        List<Object> read = new ArrayList<>();
        found.__impl().forEachRemaining( read::add );
        // The expected persistent orders are compared in sequence with what the iterator yields,
        // so sort direction is checked as well.
        assertEquals( List.of( expected ).stream().map( OrderMgrTest::po ).toList(), read );
    }

    private static long timed( String name )
    {
        // Metric counts accumulate across tests, so callers read them first and then compare only
        // the increase.
        return MetricRegistryHolder.getRegistry().timer( name ).getCount();
    }

    private static long counted()
    {
        return MetricRegistryHolder.getRegistry().counter( "debug.order-access.OrderMgr-queryOrder" ).getCount();
    }

    private static dw.util.Map byCustomer( Customer customer )
    {
        return bean( dw.util.Map.Factory.class ).wrap( Map.of( "customerNo", customer.getProfile().getCustomerNo() ) );
    }

    @Test
    void createOrderUsesGivenOrNextOrderNo() throws Exception
    {
        // A stock of 2 lets two orders be created from the same one-item basket.
        Basket basket = basket( customer, prefix + "product", 2, 1 );
        long before = Long.parseLong( OrderMgr.createOrderNo() );
        long numbered = Long.parseLong( po( OrderMgr.createOrder( basket ) ).getOrderNo() );
        // The automatic number falls strictly between a number drawn before and one drawn after,
        // so it comes from the same sequence. For example, before is 7, the order gets 8, and the
        // next draw gives 9.
        assertTrue( before < numbered && numbered < Long.parseLong( OrderMgr.createOrderNo() ) );

        assertEquals( prefix + "given", po( OrderMgr.createOrder( basket, prefix + "given" ) ).getOrderNo() );
    }

    @Test
    void createOrderTakesCustomerFromSessionOnlyInStorefrontRequests() throws Exception
    {
        Customer owner = new CustomerImpl( "owner-" + UUID.randomUUID(), UUID.randomUUID().toString() );
        // In a plain storefront request, the order takes the session's customer rather than the
        // basket owner.
        assertSame( customer, po( OrderMgr.createOrder( basket( owner, prefix + "a", 1, 1 ) ) ).getCustomer() );

        // When the request is opened with businessManager true, or as a job, the order keeps the
        // basket owner even though the session holds another customer.
        open( RequestType.STOREFRONT, true ).getSession().setCustomer( customer, true, false );
        assertSame( owner, po( OrderMgr.createOrder( basket( owner, prefix + "b", 1, 1 ) ) ).getCustomer() );

        open( RequestType.JOB, false ).getSession().setCustomer( customer, true, false );
        assertSame( owner, po( OrderMgr.createOrder( basket( owner, prefix + "c", 1, 1 ) ) ).getCustomer() );
    }

    @Test
    void createOrderRejectsMissingEmptyAndUnavailableBaskets()
    {
        // A null basket raises IllegalArgumentException. An empty basket raises
        // CreateOrderException and leaves the request committable. A basket of quantity 2 against
        // stock 1 also fails, but marks the request rollback-only, so the rollback check must sit
        // between the two cases.
        assertThrows( IllegalArgumentException.class, () -> OrderMgr.createOrder( null ) );
        assertThrows( CreateOrderException.class, () -> OrderMgr.createOrder( basket( customer, prefix + "empty", 1, 0 ) ) );
        assertFalse( Request.getCurrent().isRollbackOnly() );

        assertThrows( CreateOrderException.class, () -> OrderMgr.createOrder( basket( customer, prefix + "short", 1, 2 ) ) );
        assertTrue( Request.getCurrent().isRollbackOnly() );
    }

    @Test
    void getOrderFindsTheOrderWithTheNumber() throws Exception
    {
        Order first = order( "1" );
        Order second = order( "2" );

        assertSame( po( first ), OrderMgr.getOrder( prefix + "1" ).__impl() );
        assertSame( po( second ), OrderMgr.getOrder( prefix + "2" ).__impl() );
        assertNull( OrderMgr.getOrder( prefix + "unknown" ) );
    }

    @Test
    void placeFailAndUndoFailNeedTheRightState() throws Exception
    {
        Order placed = order( "placed" );
        Order failed = order( "failed" );

        assertStatus( false, OrderMgr.placeOrder( placed ) );
        // A second place on the same order fails with this message, because the order is no longer
        // in the state that placing requires.
        assertEquals( "Unable to place order.", assertStatus( true, OrderMgr.placeOrder( placed ) ) );
        // Once placed, the order can be neither failed nor un-failed. The never-placed order can
        // be failed and then restored.
        assertStatus( true, OrderMgr.failOrder( placed ) );
        assertStatus( false, OrderMgr.failOrder( failed ) );
        assertStatus( true, OrderMgr.undoFailOrder( placed ) );
        assertStatus( false, OrderMgr.undoFailOrder( failed ) );
    }

    @Test
    void cancelAndUndoCancelNeedTheRightState() throws Exception
    {
        Order placed = order( "placed" );
        Order created = order( "created" );
        OrderMgr.placeOrder( placed );

        // Cancelling needs a placed order, and undoing a cancel needs a cancelled one. So the
        // first two calls fail, and the last two succeed only in this sequence.
        assertStatus( true, OrderMgr.cancelOrder( created ) );
        assertStatus( true, OrderMgr.undoCancelOrder( placed ) );
        assertStatus( false, OrderMgr.cancelOrder( placed ) );
        assertStatus( false, OrderMgr.undoCancelOrder( placed ) );
    }

    @Test
    void stateChangesRejectNullOrders()
    {
        assertThrows( NullArgumentException.class, () -> OrderMgr.placeOrder( null ) );
        assertThrows( NullArgumentException.class, () -> OrderMgr.failOrder( null ) );
        // placeOrder and failOrder throw on null, whereas undoFailOrder returns an error status
        // with its own message.
        assertEquals( "Unable to undo fail order.", assertStatus( true, OrderMgr.undoFailOrder( null ) ) );
    }

    @Test
    void createShippingOrdersOnlyForPlacedOrders() throws Exception
    {
        Order placed = order( "placed" );
        Order created = order( "created" );
        OrderMgr.placeOrder( placed );

        assertStatus( false, OrderMgr.createShippingOrders( placed ) );
        assertStatus( true, OrderMgr.createShippingOrders( created ) );
        // The shipping order number is the order number with "-1" appended, and a rejected call
        // leaves it null.
        assertEquals( prefix + "placed-1", po( placed ).getShippingOrderNo() );
        assertNull( po( created ).getShippingOrderNo() );
    }

    @Test
    void orderNoAndSequenceNoRiseInSeparateSequences()
    {
        long orderNo = Long.parseLong( OrderMgr.createOrderNo() );
        long sequenceNo = Long.parseLong( OrderMgr.createOrderSequenceNo() );

        // Each call advances its own number by one, and drawing an order number does not move the
        // sequence number. This holds only if nothing else draws numbers in between.
        assertEquals( orderNo + 1, Long.parseLong( OrderMgr.createOrderNo() ) );
        assertEquals( sequenceNo + 1, Long.parseLong( OrderMgr.createOrderSequenceNo() ) );
    }

    @Test
    void describeOrderGivesTheOrderTypeDefinition()
    {
        var definition = OrderMgr.describeOrder().__impl();

        // The domain must be the very type-definition domain of the order domain, not an equal
        // one.
        assertEquals( "Order", definition.getName() );
        assertSame( bean( MetaDataMgr.class ).getTypeDefinitionDomain( DomainProvider.getInstance().getOrderDomain() ),
            definition.getDomain() );
    }

    @Test
    void queriesFindSortedOrdersAndAreMeasured() throws Exception
    {
        Order first = order( "1" );
        Order second = order( "2" );
        long counted = counted();
        long timed = timed( "ordermgr.queryorders.time" );

        // The placeholders are filled from the trailing arguments in sequence. "CREATED" matches
        // because order 2 was never placed.
        assertSame( po( second ), OrderMgr.queryOrder( "orderNo = {0} AND status = {1}", prefix + "2", "CREATED" ).__impl() );
        assertOrders( OrderMgr.queryOrders( "orderNo = {0} OR orderNo = {1}", "orderNo desc", prefix + "1", prefix + "2" ), second, first );
        assertOrders( OrderMgr.queryOrders( byCustomer( customer ), "orderNo asc" ), first, second );
        // Over the three calls, the access counter rises by one and the query timer by three, once
        // per call.
        assertEquals( counted + 1, counted() );
        assertEquals( timed + 3, timed( "ordermgr.queryorders.time" ) );
    }

    @Test
    void searchesFindSortedOrdersAndSwitchOnLegacyToggleOnlyWithApiOff() throws Exception
    {
        Order first = order( "1" );
        Order second = order( "2" );
        FeatureToggles toggles = bean( FeatureToggles.class );
        long timed = timed( "ordermgr.searchorders.time" );

        bean( OrderSearchSettings.class ).setAPIEnabled( true );
        assertOrders( OrderMgr.searchOrders( "orderNo = {0} OR orderNo = {1}", "orderNo desc", prefix + "1", prefix + "2" ), second, first );
        // While the search API is enabled, searching leaves the legacy toggle off.
        assertFalse( toggles.isLegacyOrderSearchAPI() );

        bean( OrderSearchSettings.class ).setAPIEnabled( false );
        assertSame( po( first ), OrderMgr.searchOrder( "orderNo = {0}", prefix + "1" ).__impl() );
        // With the API disabled, the search switches the legacy toggle on. reset turns it off
        // again after the test.
        assertTrue( toggles.isLegacyOrderSearchAPI() );
        assertOrders( OrderMgr.searchOrders( byCustomer( customer ), "orderNo desc" ), second, first );
        assertEquals( timed + 3, timed( "ordermgr.searchorders.time" ) );
    }

    @Test
    void processOrdersCallsTheFunctionForEachMatchingOrder() throws Exception
    {
        Order first = order( "1" );
        Order second = order( "2" );
        order( "3" );
        List<Object> called = new ArrayList<>();

        // The callback receives the matching order as its first argument. Order 3 does not match
        // and is never passed.
        OrderMgr.processOrders( args -> called.add( args[0] ), "orderNo = {0} OR orderNo = {1}", prefix + "1", prefix + "2" );
        assertEquals( 2, called.size() );
        // A size of 2 together with containsAll of the two distinct orders means each was passed
        // exactly once. The sequence of calls is not checked.
        assertTrue( called.containsAll( List.of( po( first ), po( second ) ) ) );
    }
}
