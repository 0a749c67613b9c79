package dw.order;

import com.codahale.metrics.MetricRegistry;
import com.codahale.metrics.Timer;
import com.demandware.beehive.bts.capi.orderprocess.OrderInitializers;
import com.demandware.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.demandware.beehive.bts.internal.orderprocess.BasketValidator;
import com.demandware.beehive.bts.internal.orderprocess.OrderInitializer;
import com.demandware.beehive.bts.internal.orderprocess.fulfillment.OrderPO;
import com.demandware.beehive.bts.internal.orderprocess.inventory.ItemNotAvailableException;
import com.demandware.beehive.core.capi.common.CreateException;
import com.demandware.beehive.core.capi.common.NullArgumentException;
import com.demandware.beehive.core.capi.domain.Domain;
import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.demandware.beehive.core.capi.domain.meta.MetaDataMgr;
import com.demandware.beehive.core.capi.naming.NamingMgr;
import com.demandware.beehive.core.capi.request.Request;
import com.demandware.beehive.core.capi.request.RequestMgr;
import com.demandware.beehive.core.capi.search.QueryLanguage;
import com.demandware.beehive.core.configuration.FeatureToggle;
import com.demandware.beehive.core.internal.request.RequestConstants;
import com.demandware.component.oms.shipping.ShippingOrderCreator;
import com.demandware.component.search3.OrderSearchSettings;
import com.demandware.component.search3.SearchClientOrderAttributeBuilder;
import com.demandware.component.search3.SearchSvcSearchClient;
import com.demandware.core.metric.MetricRegistryHolder;
import com.demandware.core.script.annotations.ScriptQuotaRef;
import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;
import com.demandware.kernel.Kernel;
import com.demandware.kernel.config.FeatureToggles;
import com.demandware.kernel.spring.BeanRef;
import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;

import dw.object.ObjectTypeDefinition;
import dw.system.Status;
import dw.util.Map;
import dw.util.SeekableIterator;

import javax.inject.Provider;

/**
 * Provides manager functionality for order objects.
 */
public class OrderMgr extends API {

    /**
     * A single builder is shared by all callers; it holds only bean providers, so calls do not
     * interfere through it.
     */
    private static final SearchClientBuilder searchClientBuilder = new SearchClientBuilder();

    private static final MetricRegistry metricRegistry = MetricRegistryHolder.getRegistry();
    private static final Provider<ObjectTypeDefinition.Factory> objectTypeDefinitionFactory =
            new BeanRef<>(ObjectTypeDefinition.Factory.class);
    private static final Provider<Order.Factory> orderFactory = new BeanRef<>(Order.Factory.class);
    private static final Provider<Status.Factory> statusFactory = new BeanRef<>(Status.Factory.class);
    private static final Provider<OrderProcessMgr> orderProcessMgrRef = new BeanRef<>(OrderProcessMgr.class);
    private static final Provider<BasketValidator> basketValidatorRef = new BeanRef<>(BasketValidator.class);
    private static final Provider<SystemObjectQueryMgr> systemObjectQueryMgrRef = new BeanRef<>(SystemObjectQueryMgr.class);
    private static final Provider<SeekableIterator.Factory> seekableIteratorFactory = new BeanRef<>(SeekableIterator.Factory.class);
    private static final Provider<RequestMgr> requestMgrRef = new BeanRef<>(RequestMgr.class);

    /**
     * These names key the timers in the shared registry, and the query and search methods share
     * these timer names across overloads. Changing a string starts a separate metric.
     */
    private static final String METRIC_QUERYORDERS = "ordermgr.queryorders.time";
    private static final String METRIC_SEARCHORDERS = "ordermgr.searchorders.time";
    private static final String METRIC_PROCESSORDERS = "ordermgr.processorders.time";

    /**
     * Only static members are exposed, so no instances are created.
     */
    private OrderMgr() { }

    static OrderProcessMgr orderProcessMgr() {
        return orderProcessMgrRef.get();
    }

    static BasketValidator basketValidator() {
        return basketValidatorRef.get();
    }

    static Order.Factory orderFactory() { return orderFactory.get(); }


    /**
     * Returns the object type definition for the specified object type
     * "Order".
     *
     * @return the object type definition for the specified
     *     object type "Order".
     */
    public static ObjectTypeDefinition describeOrder() {
        // The manager is looked up by name and cast; the name must match the registration exactly.
        MetaDataMgr metaDataMgr = (MetaDataMgr) NamingMgr.getInstance().lookupManager("MetaDataMgr");
        // Type definitions live in the type-definition domain derived from the order domain, not
        // in the order domain itself.
        Domain typeDomain = metaDataMgr.getTypeDefinitionDomain(getOrderDomain());
        return objectTypeDefinitionFactory.get().wrap(metaDataMgr.getSystemObjectTypeDefinition(typeDomain, "Order"));
    }

    /**
     * Returns an Order object based on the specified query string and
     * optional arguments.
     *
     * @param queryString the query string query
     * @param args the optional arguments to customize the query with.
     * @return an Order object based on the specified query string and
     *     optional arguments
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static Order queryOrder(String queryString, Object ... args ) {
    	// The counter is incremented on every call, before the query runs, so it also counts calls
    	// that fail.
    	metricRegistry.counter("debug.order-access.OrderMgr-queryOrder").inc();
    	// Try-with-resources stops the timer on both return and exception, so failed queries are
    	// timed as well.
    	try (Timer.Context c = metricRegistry.timer(METRIC_QUERYORDERS).time()) {
    		return orderFactory().wrap((OrderPO) systemObjectQueryMgrRef.get().querySystemObject(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString, args));
    	}
    }

    public static Order getOrder(String orderNumber) {
    	// Unlike the query methods, this lookup is counted but not timed.
    	metricRegistry.counter("debug.order-access.OrderMgr-getOrder").inc();
        com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order capiOrder = orderProcessMgr().getOrder(orderNumber, getOrderDomain());
        return orderFactory().wrap(capiOrder);
    }

    /**
     * Returns an SeekableIterator containing zero or more Order
     * items based on the specified query string and optional arguments.
     *
     * @param queryString the query string query
     * @param sortString the sort string
     * @param args the optional arguments to customize the query with.
     * @return an SeekableIterator containing zero or more Order
     *     items based on the specified query string and optional arguments
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static SeekableIterator queryOrders( String queryString, String sortString, Object ... args ) {
        try (Timer.Context c = metricRegistry.timer(METRIC_QUERYORDERS).time()) {
            return seekableIteratorFactory.get().ctorPI(systemObjectQueryMgrRef.get().queryAndSortSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order",
                    queryString, sortString, args));
        }
    }

    /**
     * Returns the order domain.
     * @return the order domain
     */
    private static Domain getOrderDomain() {
        return DomainProvider.getInstance().getOrderDomain();
    }

    /**
     * Returns an SeekableIterator containing zero or more Order
     * items based on the specified Map of query attributes.
     *
     * @param queryAttributes A Map containing the query attributes to
     *            query for.
     * @param sortString the sort string
     * @return an SeekableIterator containing zero or more Order
     *     items based on the specified Map of query attributes
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static SeekableIterator queryOrders( Map queryAttributes, String sortString ) {
        try (Timer.Context c = metricRegistry.timer(METRIC_QUERYORDERS).time()) {
            // A null queryAttributes map fails at __impl() before any query is issued.
            return seekableIteratorFactory.get().ctorPI(systemObjectQueryMgrRef.get().queryAndSortSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order",
                    (java.util.Map) queryAttributes.__impl(), sortString));
        }
    }

    /**
     * Returns an Order object based on the specified query string and
     * optional arguments.
     *
     * @param queryString the query string query
     * @param args the optional arguments to customize the query with.
     * @return an Order object based on the specified query string and
     *     optional arguments
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static Order searchOrder( String queryString, Object ... args ) {
        try (Timer.Context c = metricRegistry.timer(METRIC_SEARCHORDERS).time()) {
            // The search client is fetched on every call and may be null when the order search API
            // is disabled; that null is passed on as is.
            return orderFactory().wrap((OrderPO) systemObjectQueryMgrRef.get().querySystemObject(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString,
                    __getSearchClient(), args));
        }
    }

    /**
     * Returns an SeekableIterator containing zero or more Order items based on the specified query string and optional arguments and returns it sorted by the specified sort
     * string.
     *
     * @param queryString the query string query
     * @param sortString the sort string
     * @param args the optional arguments to customize the query with.
     * @return an SeekableIterator containing zero or more Order items based on the
     *     specified query string and optional arguments and returns it sorted by
     *     the specified sort string
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static SeekableIterator searchOrders( String queryString, String sortString, Object ... args ) {
        try (Timer.Context c = metricRegistry.timer(METRIC_SEARCHORDERS).time()) {
            return seekableIteratorFactory.get().ctorPI(systemObjectQueryMgrRef.get().queryAndSortSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString, sortString,
                    __getSearchClient(), args));
        }
    }

    /**
     * Returns the search client used for order searches, or null if the
     * order search API is not enabled.
     * @return search client
     */
    public static SearchSvcSearchClient __getSearchClient() {
        return searchClientBuilder.getSearchClient();
    }

    /**
     * Returns an SeekableIterator containing zero or more Order
     * items based on the specified Map of query attributes and returns it
     * sorted by the specified sort string.
     *
     * @param queryAttributes A Map containing the query attributes to
     *            query for.
     * @param sortString the sort string
     * @return an SeekableIterator containing zero or more Order items based on the specified Map of query attributes and returns it sorted by the specified
     *     sort string
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static SeekableIterator searchOrders( Map queryAttributes, String sortString ) {
        try (Timer.Context c = metricRegistry.timer(METRIC_SEARCHORDERS).time()) {
            // Passes the same possibly-null search client as the string-based searchOrders.
            return seekableIteratorFactory.get().ctorPI(systemObjectQueryMgrRef.get().queryAndSortSystemObjects(
                    QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", (java.util.Map) queryAttributes.__impl(), sortString,
                    __getSearchClient()));
        }
    }

    /**
     * For each Order item that matches the specified query string  and optional arguments, the specified process
     * function is called.
     *
     * @param processFunction The function to call for each object that matches the query.
     * @param queryString the query string query
     * @param args the optional arguments to customize the query with.
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static void processOrders(JSFunction processFunction, String queryString, Object ... args) {
        try (Timer.Context c = metricRegistry.timer(METRIC_PROCESSORDERS).time()) {
            // The timer covers the whole run, including every call to processFunction.
            systemObjectQueryMgrRef.get().processSystemObjects(QueryLanguage.DEFAULT, getOrderDomain().getDomainID(), "Order", queryString,
                            __getSearchClient(), processFunction, args );
        }
    }

    /**
     * Places the given order.
     *
     * @param order the order to place.
     * @return STATUS_ERROR if the order could not be placed or placing it
     *     failed with an error, otherwise STATUS_OK.
     */
    public static Status placeOrder(Order order) {
        NullArgumentException.assertArgs("OrderMgr.placeOrder()",new Object[] {order});
        boolean result = false;
        try {
            // A false result and a thrown Throwable both yield ERROR. Only the thrown case carries
            // the throwable's message, which may be null.
            result = orderProcessMgr().placeOrder(order.__impl());
            if (!result) {
                return statusFactory.get().createERRORStatus("Unable to place order.");
            }
        } catch (Throwable t) {
            // Catches Throwable, so even Errors come back as an ERROR status instead of
            // propagating.
            return statusFactory.get().createERRORStatus(t.getMessage());
        }
        return statusFactory.get().createOKStatus();
    }

    /**
     * Fails the given order.
     *
     * @param order the order to fail.
     * @return STATUS_ERROR if the order cannot be failed,
     *     otherwise STATUS_OK.
     */
    public static Status failOrder(Order order)
    {
        NullArgumentException.assertArgs("OrderMgr.failOrder()", new Object[]{order});
        try
        {
            // Any Throwable from failing the order, Errors included, is turned into an ERROR
            // status with its message.
            orderProcessMgr().failOrder(order.__impl());
        }
        catch (Throwable t)
        {
            return statusFactory.get().createERRORStatus(t.getMessage());
        }
        return statusFactory.get().createOKStatus();
    }


    /**
     * This method reverts the effect of the OrderMgr.failOrder().
     *
     * @param order the order to be reverted.
     *
     * @return STATUS_OK|STATUS_ERROR
     */
    public static Status undoFailOrder(Order order) {
        // There is no null check. A null order fails at __impl() with a NullPointerException,
        // which is caught below and reported as the generic error. Errors are not caught, because
        // only Exception is.
        try {
            com.demandware.beehive.core.capi.common.Status status =
                    orderProcessMgr().undoFailOrder(order.__impl());
            // The status from the process manager is wrapped unchanged, so its code and message
            // reach the caller.
            return statusFactory.get().wrap(status);
        } catch (Exception t) {
            // The exception's own message is dropped; callers only ever see this fixed text.
            return statusFactory.get().createERRORStatus("Unable to undo fail order.");
        }
    }

    /**
     * This method reverts the effect of the OrderMgr.cancelOrder().
     *
     * @param order the order to be reverted.
     *
     * @return STATUS_OK|STATUS_ERROR
     */
    public static Status undoCancelOrder(Order order) {
        // Same rules as undoFailOrder: a null order or any Exception yields the fixed error text,
        // and Errors propagate.
        try {
            com.demandware.beehive.core.capi.common.Status status =
                    orderProcessMgr().undoCancelOrder(order.__impl());
            return statusFactory.get().wrap(status);
        } catch (Exception t) {
            return statusFactory.get().createERRORStatus("Unable to undo cancel order.");
        }
    }

    /**
     * Decides per call whether order searches go through the search service client or through the
     * legacy path.
     */
    private static class SearchClientBuilder {
        private final Provider<OrderSearchSettings> orderSearchSettings = new BeanRef<>(OrderSearchSettings.class);
        private final Provider<FeatureToggles> featureToggles = new BeanRef<>(FeatureToggles.class);

        /**
         * Every call builds a new client when the order search API is enabled, so callers get no
         * shared client state. Otherwise it returns null, and it first sets the
         * LegacyOrderSearchAPI toggle to true if the legacy toggle is off.
         */
        public SearchSvcSearchClient getSearchClient() {
            if (orderSearchSettings.get().isAPIEnabled()) {
                return new SearchSvcSearchClient(new SearchClientOrderAttributeBuilder());
            } else if (!featureToggles.get().isLegacyOrderSearchAPI()) { // search service disabled: switch on the legacy order search API

                final FeatureToggle legacyOrderQueryToggle = new FeatureToggle("LegacyOrderSearchAPI");
                legacyOrderQueryToggle.set(true);
            }

            return null;
        }
    }

    /**
     * Creates the shipping orders for the given order.
     *
     * @param order the order to create shipping orders for
     * @return Status The returned Status will have status
     *         Status.STATUS_ERROR if something goes wrong, otherwise
     *         Status.STATUS_OK.
     */
    public static Status createShippingOrders(Order order)
    {
        // There is no null check. A null order surfaces as an ERROR status carrying the
        // NullPointerException's message.
        try
        {
            ShippingOrderCreator shippingOrderCreationHandler = Kernel.getInstance().getBean(ShippingOrderCreator.class);
            shippingOrderCreationHandler.createShippingOrdersForOrder(order.__impl(), true, null);
        }
        catch (Throwable t)
        {
            return statusFactory.get().createERRORStatus(t.getMessage());
        }
        return statusFactory.get().createOKStatus();
    }

    /**
     * This method cancels an order.
     *
     * @param order Order instance to cancel.
     * @return Status
     */
    public static Status cancelOrder(Order order) {
        // The meter is marked before the null check, so rejected calls are counted too.
        metricRegistry.meter("api.OrderMgr.cancelOrder").mark();
        NullArgumentException.assertArgs("OrderMgr.cancelOrder()", new Object[] {order});

        // There is no try here, so exceptions from the process manager reach the caller instead of
        // becoming an ERROR status as in the other state changes.
        com.demandware.beehive.core.capi.common.Status status = orderProcessMgr().cancelOrder(order.__impl());
        // The process manager's status is wrapped unchanged.
        return statusFactory.get().wrap(status);
    }
    
    /**
     * Creates order for the given basket.
     * 
     * @param basket the basket to create the order from
     * @param orderNo the pre-generated order number
     * @return An Order instance created based on the specified basket and using the specified order number
     * @throws CreateOrderException If order could not be created
     */
    public static Order createOrder( Basket basket, String orderNo ) throws CreateOrderException {
        // A null basket raises IllegalArgumentException here, whereas the other methods raise
        // NullArgumentException.
        Preconditions.checkArgument(basket != null, "Mandatory argument 'Basket' not provided.");

        com.demandware.beehive.bts.capi.orderprocess.basket.Basket capiBasket = basket.__impl();

        // An invalid basket is rejected before any order is created, so this throw leaves the
        // transaction unmarked.
        if (!basketValidator().isBasketValid(capiBasket)) {
            throw new CreateOrderException();
        }

        try {
            // The initializer is resolved inside the try, so a failure while choosing it also
            // marks the transaction rollback-only.
            OrderInitializer initializer = getOrderInitializerForRequestType();
            com.demandware.beehive.bts.capi.orderprocess.fulfillment.Order capiOrder = orderProcessMgr().createOrder(capiBasket, orderNo, initializer);
            return orderFactory().wrap(capiOrder);
        } catch (ItemNotAvailableException t) {
            // An unavailable item becomes the checked CreateOrderException. Any other failure
            // below is rethrown unchecked. Both paths first mark the transaction rollback-only.
            orderProcessMgr().markTransactionRollbackOnly();
            throw new CreateOrderException();
        } catch (Throwable t) {
            orderProcessMgr().markTransactionRollbackOnly();
            // Throwables.propagate rethrows unchecked throwables unchanged and wraps checked ones
            // in a RuntimeException, so this line never returns normally.
            Throwables.propagate(t);
        }

        // Reached only when propagate returns, which it never does; the statement is needed
        // because the compiler cannot see that the catch block always throws.
        return null;
    }

    /**
     * Create order for the given basket.
     * 
     * @param basket the basket to create the order from
     * @return An Order instance created based on the specified basket
     * @throws CreateOrderException If order could not be created
     */
    public static Order createOrder( Basket basket ) throws CreateOrderException {
        // Delegates with a null order number. How the number is then chosen is up to the process
        // manager's createOrder.
        return createOrder(basket, null);
    }


    // Storefront requests initialize the order from the session, all others from the basket.
    private static OrderInitializer getOrderInitializerForRequestType() {
        Request request = requestMgrRef.get().getRequest();
        // A request must be bound to the current thread, since its type is read without a null
        // check. Business Manager requests of storefront type still initialize from the basket.
        if (request.getRequestType() == RequestConstants.RequestType.STOREFRONT && !request.isBusinessManagerRequest()) {
            return OrderInitializers.fromSession();
        }

        return OrderInitializers.fromBasket();
    }

    /**
     * Creates and returns an order sequence number.
     * @return an order sequence number
     */
    public static String createOrderSequenceNo() {
        try {
            // Any Exception is rethrown as CreateException with the cause kept. The message is the
            // same as in createOrderNo.
            return orderProcessMgr().createOrderSequenceNo();
        } catch (Exception e) {
            throw new CreateException("Order No could not be created.", e);
        }
    }

    /**
     * Creates and returns an order number.
     * @return an order number
     */
    public static String createOrderNo() {
        try {
            // Any Exception is rethrown as CreateException with the original as cause.
            return orderProcessMgr().createOrderNo();
        } catch (Exception e) {
            throw new CreateException("Order No could not be created.", e);
        }
    }
}
