package dw.customer;

import com.demandware.beehive.core.capi.common.NullArgumentException;
import com.demandware.beehive.core.capi.domain.Domain;
import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.demandware.beehive.core.capi.domain.meta.MetaDataMgr;
import com.demandware.beehive.core.capi.log.Logger;
import com.demandware.beehive.core.capi.naming.NamingMgr;
import com.demandware.beehive.core.capi.request.Request;
import com.demandware.beehive.core.capi.request.Session;
import com.demandware.beehive.core.capi.search.QueryLanguage;
import com.demandware.beehive.core.capi.user.InvalidLoginException;
import com.demandware.beehive.core.capi.user.LoginNotUniqueException;
import com.demandware.component.foundation.customer.AuthStatus;
import com.demandware.component.foundation.customer.LogoutResultContainer;
import com.demandware.component.foundation.customer.ProfileImpl;
import com.demandware.component.search3.CustomerSearchSettings;
import com.demandware.component.search3.SearchClientProfileAttributeBuilder;
import com.demandware.component.search3.SearchSvcSearchClient;
import com.demandware.core.metric.MetricRegistryHolder;
import com.demandware.core.script.annotations.ScriptQuotaRef;
import com.demandware.core.script.capi.adapter.API;
import com.demandware.core.script.capi.adapter.scriptobject.JSFunction;
import com.demandware.kernel.spring.BeanRef;

import dw.object.ObjectTypeDefinition;

import javax.inject.Provider;

/**
 * The customer manager. The customer manager contains convenience
 * methods to:
 * <ul>
 *   <li> create, delete and find customers</li>
 *   <li> perform authentication and login</li>
 *   <li> find customer groups</li>
 * </ul>
 *
 * The customer manager provides access to all types of customers
 * and the customer object provides access to the different implementation
 * types.
 *
 * <div class="important"><strong>Important: </strong>
 *  Use the {@link CustomerMgr} methods to create an instance
 *  of a customer. The constructor is not accessible.
 * <div>
 */
public class CustomerMgr extends API {
    // Managers
    private static com.demandware.beehive.core.capi.domain.SystemObjectQueryMgr sysMgr = null;
    /**
     * The registry is fetched once, when the class is loaded, and shared by all timers in this
     * class.
     */
    private static final com.codahale.metrics.MetricRegistry metricRegistry = MetricRegistryHolder.getRegistry();

    private static com.demandware.component.foundation.customer.list.CustomerListMgr customerListMgr = null;
    private static com.demandware.component.foundation.customer.group.CustomerGroupMgr customerGroupMgr = null;
    private static com.demandware.component.foundation.customer.CustomerMgr customerMgr = null;

    // Helpers
    private static SearchClientBuilder searchClientBuilder = new SearchClientBuilder();

    // Wrappers
    private static Provider<ObjectTypeDefinition.Factory> objectTypeDefinitionFactory = new BeanRef<>(ObjectTypeDefinition.Factory.class);
    /**
     * Each factory is obtained through get() at the point of use rather than held directly.
     */
    private static Provider<Profile.Factory> profileFactory = new BeanRef<>(Profile.Factory.class);
    private static Provider<ExternalProfile.Factory> externalProfileFactory = new BeanRef<>(ExternalProfile.Factory.class);
    private static Provider<dw.util.Collection.Factory> collectionFactory = new BeanRef<>(dw.util.Collection.Factory.class);
    private static Provider<Customer.Factory> customerFactory = new BeanRef<>(Customer.Factory.class);
    private static Provider<AuthenticationStatus.Factory> authStatusFactory = new BeanRef<>(AuthenticationStatus.Factory.class);
    private static Provider<CustomerGroup.Factory> customerGroupFactory = new BeanRef<>(CustomerGroup.Factory.class);
    private static Provider<CustomerList.Factory> customerListFactory = new BeanRef<>(CustomerList.Factory.class);
    private static Provider<dw.util.SeekableIterator.Factory> seekableIteratorFactory = new BeanRef<>(dw.util.SeekableIterator.Factory.class);

    private static Provider<com.demandware.component.foundation.customer.CustomerGDPRService> customerGdprService = new BeanRef<>(com.demandware.component.foundation.customer.CustomerGDPRService.class);

    /**
     * queryProfile and both queryProfiles share one timer, the two searchProfiles methods and
     * searchProfile share another, and processProfiles has its own.
     */
    private static final String METRIC_QUERYPROFILES = "customermgr.queryprofiles.time";
    private static final String METRIC_PROCESSPROFILES = "customermgr.processprofiles.time";
    private static final String METRIC_SEARCHPROFILES = "customermgr.searchprofiles.time";

    /**
     * The manager is looked up by name on first use and kept in the static field. Later calls
     * reuse it.
     */
    private static SystemObjectQueryMgr systemObjMgr() {
        if (sysMgr == null) {
            sysMgr = (SystemObjectQueryMgr) NamingMgr.getInstance().lookupManager("SystemObjectQueryMgr");
        }
        return sysMgr;
    }

    /**
     * The manager is looked up by name on first use and kept in the static field. Later calls
     * reuse it.
     */
    private static com.demandware.component.foundation.customer.list.CustomerListMgr customerListMgr() {
        if (customerListMgr == null) {
            customerListMgr = (com.demandware.component.foundation.customer.list.CustomerListMgr) NamingMgr.getInstance().lookupManager("CustomerListMgr");
        }
        return customerListMgr;
    }

    /**
     * The manager is looked up by name on first use and kept in the static field. Later calls
     * reuse it.
     */
    private static com.demandware.component.foundation.customer.group.CustomerGroupMgr customerGroupMgr() {
        if (customerGroupMgr == null) {
            customerGroupMgr = (com.demandware.component.foundation.customer.group.CustomerGroupMgr) NamingMgr.getInstance().lookupManager("CustomerGroupMgr");
        }
        return customerGroupMgr;
    }

    /**
     * The manager is looked up by name on first use and kept in the static field. Later calls
     * reuse it.
     */
    private static com.demandware.component.foundation.customer.CustomerMgr customerMgr() {
        if (customerMgr == null) {
            customerMgr = (com.demandware.component.foundation.customer.CustomerMgr) NamingMgr.getInstance().lookupManager("CustomerMgr");
        }
        return customerMgr;
    }


    /** This class cannot be instantiated directly */
    private CustomerMgr() {}


    /**
     * Returns the customer list with the given ID from the current organization.
     *
     * @param id the ID of the customer list.
     * @return the customer list.
     */
    public static CustomerList getCustomerList(
        String id
    )
    {
        // The list is looked up in the organization domain. getSiteCustomerList uses the site
        // domain instead.
        return customerListFactory.get().wrap(
            customerListMgr().getCustomerList(DomainProvider.getInstance().getOrganizationDomain(), id)
        );
    }


    /**
    * Returns the default customer list for the current site.
    *
    * @return Customer list or <i>null</i> if none is available for the current site.
    */
    public static CustomerList getSiteCustomerList()
    {
        return customerListFactory.get().wrap(
            customerListMgr().getSiteCustomerList(DomainProvider.getInstance().getSiteDomain())
        );
    }


    /**
     * Returns the meta data for the profile of the current organization.
     * @return the meta data for the profile of the current organization.
     */
    public static ObjectTypeDefinition describeProfileType()
    {
        final MetaDataMgr metaDataMgr = (MetaDataMgr) NamingMgr.getInstance().lookupManager("MetaDataMgr");
        // The profile type definition is looked up in the type-definition domain derived from the
        // customer domain, not in the customer domain itself.
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();
        final Domain typeDomain = metaDataMgr.getTypeDefinitionDomain(domain);

        return objectTypeDefinitionFactory.get().wrap(
            metaDataMgr.getSystemObjectTypeDefinition(typeDomain, "Profile")
        );
    }


    public static int getRegisteredCustomerCount()
    {
        // The count covers the customer list of the current site only.
        return customerListMgr().getCustomerCount(DomainProvider.getInstance().getCustomerList());
    }


    /**
     * Checks whether the given password is acceptable for the current customer list.
     *
     * @param password the password to check.
     * @return true if the password is acceptable.
     */
    public static boolean isAcceptablePassword(
            final String password)
    {
        com.demandware.component.foundation.customer.list.CustomerList customerList = DomainProvider.getInstance().getCustomerList();

        // The password is checked against the rules of the current site's customer list.
        return customerMgr().isAcceptablePassword(password, customerList);
    }


    public static boolean isPasswordExpired(
            final String login)
    {
        com.demandware.component.foundation.customer.list.CustomerList customerList = DomainProvider.getInstance().getCustomerList();

        // The expiry is checked for the login within the current site's customer list.
        return customerMgr().isPasswordExpired(login, customerList);
    }


    /**
     * Provide a holder type to contain the password constraints.
     *
     * @return the password constraints class
     */
    public static CustomerPasswordConstraints getPasswordConstraints()
    {
        // Returns a new holder on every call.
        return new CustomerPasswordConstraints();
    }


    /**
     * Retrieves a profile from the customer list of the current session.
     *
     * @param customerNumber The number of the customer to return the profile for.
     * @return the profile or null
     */
    public static Profile getProfile(
            final String customerNumber)
    {
        // Unlike getCustomerByCustomerNumber, this method neither asserts a non-null number nor
        // checks the list for null.
        com.demandware.component.foundation.customer.list.CustomerList list = DomainProvider.getInstance().getCustomerList();
        com.demandware.component.foundation.customer.Customer customer = customerMgr().getCustomerByCustomerNo(customerNumber, list);

        // Returns null when no customer has that number in the current list.
        if (customer != null)
        {
            return profileFactory.get().wrap(customer.getProfile());
        }

        return null;
    }


    /**
     * Retrieves a single profile using the provided search query.
     *
     * @param queryString            the query string
     * @param args                   the arguments
     * @return the matching profile or null
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static Profile queryProfile(
            final String queryString,

            final Object... args)
    {
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();

        // The timer context is closed by try-with-resources, so the time is recorded even when the
        // query throws.
        try (final com.codahale.metrics.Timer.Context c = metricRegistry.timer(METRIC_QUERYPROFILES).time()) {
            return profileFactory.get().wrap(
                (ProfileImpl) systemObjMgr().querySystemObject(QueryLanguage.DEFAULT, domain.getDomainID(),
                    "Profile", queryString, args)
            );
        }
    }


    /**
     * Processes all matching {@link Profile profiles} using the given function.
     *
     * @param processFunction    Function to process matching profiles.
     * @param queryString        Search query.
     * @param args               Arguments array to insert into query string.
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static void processProfiles(
            final JSFunction processFunction,

            final String queryString,

            final Object... args)
    {
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();

        try (final com.codahale.metrics.Timer.Context c = metricRegistry.timer(METRIC_PROCESSPROFILES).time()) {
            systemObjMgr().processSystemObjects(QueryLanguage.DEFAULT, domain.getDomainID(), "Profile",
                queryString, searchClientBuilder.getSearchClient(), processFunction, args);
        }
    }


    /**
     * Query for profiles.
     *
     * @param queryString Search query.
     * @param sortString  Sort query.
     * @param args        Arguments to insert into query string.
     * @return Iterator over matching profiles.
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static dw.util.SeekableIterator queryProfiles(
            final String queryString,

            final String sortString,

            final Object... args)
    {
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();

        try (final com.codahale.metrics.Timer.Context c = metricRegistry.timer(METRIC_QUERYPROFILES).time()) {
            // This differs from searchProfiles only in passing null where searchProfiles passes
            // the search client, and in the metric used. The timer stops when this method returns,
            // so reads from the returned iterator are not timed.
            return seekableIteratorFactory.get().ctorPI(systemObjMgr().queryAndSortSystemObjects(QueryLanguage.DEFAULT,
                domain.getDomainID(), "Profile", queryString, sortString, null, args));
        }
    }


    /**
     * Query for profiles.
     *
     * @param queryAttributes Attribute based query.
     * @param sortString  Sort query.
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static dw.util.SeekableIterator queryProfiles(
            final dw.util.Map queryAttributes,

            final String sortString
    )
    {
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();

        try (final com.codahale.metrics.Timer.Context c = metricRegistry.timer(METRIC_QUERYPROFILES).time()) {
            // queryAttributes is unwrapped to a java.util.Map. A null map throws a
            // NullPointerException here, before any query is run.
            return seekableIteratorFactory.get().ctorPI(
                        systemObjMgr().queryAndSortSystemObjects(
                                QueryLanguage.DEFAULT,
                                domain.getDomainID(),
                                "Profile",
                                (java.util.Map)queryAttributes.__impl(),
                                sortString,
                                null));
        }
    }


    /**
     * Performs a search for a single profile using the passed-in query string.
     *
     * @param queryString            the query string
     * @param args                   the arguments
     * @return the matching profile or null
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static Profile searchProfile(
            final String queryString,

            final Object... args)
    {
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();

        try (final com.codahale.metrics.Timer.Context c = metricRegistry.timer(METRIC_SEARCHPROFILES).time()) {
            // This is queryProfile with the search client added and the search timer used instead
            // of the query timer.
            return profileFactory.get().wrap(
                (ProfileImpl) systemObjMgr().querySystemObject(QueryLanguage.DEFAULT, domain.getDomainID(),
                    "Profile", queryString, searchClientBuilder.getSearchClient(), args)
            );
        }
    }



    /**
     * Search for profiles.
     *
     * @param queryString Search query. It can be null if sortString is non-null.
     * @param sortString  Sort query.
     * @param args        Arguments to insert into query string.
     * @return Iterator over matching profiles.
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static dw.util.SeekableIterator searchProfiles(
            final String queryString,

            final String sortString,

            final Object... args)
    {
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();

        try (final com.codahale.metrics.Timer.Context c = metricRegistry.timer(METRIC_SEARCHPROFILES).time()) {
            // The search client may itself be null when the customer search API is disabled (see
            // SearchClientBuilder), and in that case this call gets the same arguments as
            // queryProfiles.
            return seekableIteratorFactory.get().ctorPI(systemObjMgr().queryAndSortSystemObjects(QueryLanguage.DEFAULT, domain.getDomainID(),
                                                                                "Profile",
                                                                         queryString, sortString,
                                                                         searchClientBuilder.getSearchClient(), args));
        }
    }

    /**
     * Search for profiles.
     *
     * @param queryAttributes Attribute based query.
     * @param sortString  Sort query.
     */
    @ScriptQuotaRef(name="api.queryObjects")
    public static dw.util.SeekableIterator searchProfiles(
            final dw.util.Map queryAttributes,

            final String sortString)
    {
        final Domain domain = DomainProvider.getInstance().getCustomerDomain();

        try (final com.codahale.metrics.Timer.Context c = metricRegistry.timer(METRIC_SEARCHPROFILES).time()) {
            // As in the attribute-based queryProfiles, a null queryAttributes fails at __impl()
            // before the query is run.
            return seekableIteratorFactory.get().ctorPI(
                        systemObjMgr().queryAndSortSystemObjects(QueryLanguage.DEFAULT,
                                                                domain.getDomainID(), "Profile",
                                                                (java.util.Map)queryAttributes.__impl(),
                                                                sortString,
                                                                searchClientBuilder.getSearchClient()));
        }
    }
    /**
     * Return the global customer groups defined for an organization.
     * @return the global customer groups.
     */
    public static dw.util.Collection getCustomerGroups() {
        // Customer groups come from the campaign domain, not from the customer domain used for
        // profiles.
        final Domain domain = DomainProvider.getInstance().getCampaignDomain();

        return collectionFactory.get().wrap(customerGroupMgr().getCustomerGroups(domain));

    }

    /**
     * Return a customer group by ID.
     *
     * @param id           The ID of the customer group to return. This ID must not be null.
     * @throws             NullArgumentException if id is <i>null</i>.
     * @return the requested customer group.
     */
    public static CustomerGroup getCustomerGroup(
            final String id
    )
    {
        // The group id must not be null. The lookup uses the campaign domain, the same one
        // getCustomerGroups uses.
        NullArgumentException.assertArgs("CustomerMgr.getCustomerGroup()", new Object[]{id});

        final Domain domain = DomainProvider.getInstance().getCampaignDomain();

        return customerGroupFactory.get().wrap(
            customerGroupMgr().getCustomerGroup(id, domain)
        );
    }
    /**
     * Gives the search client to the search* methods and to processProfiles. It builds a new
     * client on every call, and only while the customer search settings report the API as enabled;
     * otherwise it returns null.
     */
    private static class SearchClientBuilder {

        private final Provider<CustomerSearchSettings> customerSearchSettings = new BeanRef<>(CustomerSearchSettings.class);

        public SearchSvcSearchClient getSearchClient() {
            // The settings are read again on every call, so enabling or disabling the API takes
            // effect without rebuilding this helper.
            if (customerSearchSettings.get().isAPIEnabled()) {
                return new SearchSvcSearchClient(new SearchClientProfileAttributeBuilder());
            } else {
                return null;
            }
        }

    }

    /**
     * Creates an externally authenticated customer. If a customer is already
     * associated with the specified authentication provider id and customer id,
     * that customer is returned. Otherwise a customer profile will be created,
     * and the specified customer id will be associated with the specified
     * authentication provider id. A login generated from the current time is
     * set on the customer, and the password is undefined.
     * @param authenticationProviderId    an authentication provider id that
     * uniquely identifies an external authentication provider within the
     * environment.
     * @param externalId    the customer id, used by the external authentication
     * provider to uniquely identify the customer.
     * @return the externally authenticated customer instance, or <code>null</code>
     *         if the customer could not be created.
     */
    @ScriptQuotaRef(name="api.dw.customer.CustomerMgr.createCustomer()")
    public static Customer createExternallyAuthenticatedCustomer(
            final String authenticationProviderId,

            final String externalId
    )
    {
        try
        {
            // The existing link is looked up first, so repeated calls with the same provider id
            // and external id return the same customer instead of creating a second one.
            com.demandware.component.foundation.customer.Customer customer = customerMgr().getExternallyAuthenticatedCustomer(authenticationProviderId, externalId);
            if (null == customer)
            {
                com.demandware.component.foundation.customer.list.CustomerList list = DomainProvider.getInstance().getCustomerList();
                // The login is the current time in milliseconds as a decimal string; for example,
                // 123456789 ms gives the login "123456789". Two calls in the same millisecond
                // produce the same login, which is why LoginNotUniqueException is caught below.
                customer = customerMgr().createCustomer(System.currentTimeMillis() + "", list);
                // If createCustomer returns null, no external profile is attached and the null
                // customer goes to wrap as it is.
                if (customer != null)
                {
                    // The external profile is attached only to a customer created here. A customer
                    // found by the lookup above is returned without changes.
                    customer.createExternalProfile(authenticationProviderId, externalId);
                }
            }
            return customerFactory.get().wrap(customer);
        }
        catch (LoginNotUniqueException e)
        {
            Logger.error(CustomerMgr.class, "Could not create an externally authenticated customer due to non-unique autogenerated login", e);
        }
        catch (InvalidLoginException e)
        {
            Logger.error(CustomerMgr.class, "Could not create an externally authenticated customer due to invalid autogenerated login", e);
        }
        // This is reached only after one of the two login exceptions above. Any other exception
        // propagates to the caller.
        return null;
    }


    /**
     * Returns the profile of an externally authenticated customer. The
     * authentication provider id and external ID must resolve to a valid
     * customer for this method to return the customer's profile. If there
     * is no matching customer profile, this method returns <code>null</code>.
     *
     * @param authenticationProviderId    an authentication provider id
     * which must be unique to the external authentication provider within
     * the environment.
     * @param externalId    the customer id, used by the external
     * authentication provider to uniquely identify the customer.
     * @return the returned profile instance, or <code>null</code>
     * if no profile could be found.
     */
    public static Profile getExternallyAuthenticatedCustomerProfile(
            final String authenticationProviderId,

            final String externalId
    )
    {
        com.demandware.component.foundation.customer.Customer customer = customerMgr().getExternallyAuthenticatedCustomer(authenticationProviderId, externalId);

        // Returns null when no customer is linked to this provider id and external id.
        if (null != customer)
        {
            return profileFactory.get().wrap(customer.getProfile());
        }

        return null;
    }


    /**
     * Logs in an externally authenticated customer. The customer's
     * authentication provider id and external ID must resolve to a valid
     * customer for this method to succeed.
     *
     * @param authenticationProviderId   an authentication provider id that
     * uniquely identifies the external authentication provider within the
     * environment.
     * @param externalId      the customer id, used by the external
     * authentication provider to uniquely identify the customer.
     * @param rememberMe true if the "remember me" feature shall be enabled
     * @return the customer instance, or <code>null</code> if the customer
     *         could not be logged in.
     */
    public static Customer loginExternallyAuthenticatedCustomer(
            final String authenticationProviderId,

            final String externalId,

            final Boolean rememberMe
    )
    {
        // rememberMe is passed on as given, with no null-to-false default, unlike the other login
        // and logout methods.
        com.demandware.component.foundation.customer.Customer customer = customerMgr().loginExternallyAuthenticatedCustomer(
            authenticationProviderId, externalId, rememberMe, Request.getCurrent().getSession(), true
        );

        if (null != customer)
        {
            return customerFactory.get().wrap(customer);
        }

        return null;
    }


    /**
    * Creates a new customer for the current site. A customer profile is automatically created. If a customer could not be created, the problem is logged and a RuntimeException is thrown.
    *
    * @param login                 Login of the new Customer. Argument cannot be <i>null</i>.
    * @param password              Password of the new Customer. Argument cannot be <i>null</i>.
    * @throws                NullArgumentException if login or password is <i>null</i>.
    * @return Customer           the customer that was created.
    */
    @ScriptQuotaRef(name="api.dw.customer.CustomerMgr.createCustomer()")
    public static Customer createCustomer(
            final String login,

            final String password

    )
    {
        return createCustomer(login, password, null);
    }

    /**
    * Creates a new customer with a user supplied customer number and bound to the
    * current site. A customer profile is automatically created. If a customer could not be created,
    * the problem is logged and a RuntimeException is thrown.
    *
    * @param login                 Login of the new Customer. Argument cannot be
    * <i>null</i>.
    * @param password              Password of the new Customer. Argument cannot
    * be <i>null</i>.
    * @param customerNo            Customer number, unique to the customer list.
    * Argument can be <i>null</i>. If <i>null</i> specified, the system generates the
    * customer number.
    * @throws                NullArgumentException if login or
    * password is <i>null</i>.
    * @return Customer           the customer that was created.
    */
    @ScriptQuotaRef(name="api.dw.customer.CustomerMgr.createCustomer()")
    public static Customer createCustomer(
            final String login,

            final String password,

            final String customerNo
    )
    {
        // Only login and password are required. A null customerNo is allowed and selects the
        // branch that uses a generated number.
        NullArgumentException.assertArgs("CustomerMgr.createCustomer(String, String, String)", new Object[]{login, password});
        final com.demandware.component.foundation.customer.list.CustomerList list = DomainProvider.getInstance().getCustomerList();
        try
        {
            com.demandware.component.foundation.customer.Customer customer = null;
            if (null == customerNo)
            {
                customer = customerMgr().createCustomer(login, list);
            }
            else
            {
                // A supplied customer number is trimmed; for example, " 00042 " is stored as
                // "00042". The login is passed without trimming.
                customer = customerMgr().createCustomer(login, customerNo.trim(), list);
            }
            // The password is set only after the customer object exists. A failure at either step
            // ends in the catch below.
            customerMgr().setPassword(customer, password);
            return customerFactory.get().wrap(customer);
        }
        catch (Exception e)
        {
            // Only the message is logged. The full exception is kept as the cause of the
            // RuntimeException.
            Logger.error(CustomerMgr.class, "Failed to create a customer: {}", e.getMessage());
            throw new RuntimeException(e);
        }
    }


    /**
     * Removes a customer.
     *
        * @param customer    The customer to be removed.
        * @throws        NullArgumentException is customer is <i>null</i>.
        * @throws        RuntimeException if customer is not registered or not authenticated.
     */
    @ScriptQuotaRef(name="api.dw.customer.CustomerMgr.removeCustomer()")
    public static void removeCustomer(
            final Customer customer
    )
    {
        NullArgumentException.assertArgs("CustomerMgr.removeCustomer(Customer)", new Object[]{customer});
        // Registration is checked before authentication, so an unregistered customer always gets
        // the "Unregistered" message.
        if (!customer.isRegistered())
        {
            throw new RuntimeException("Unregistered customer cannot be deleted");
        }
        if (!customer.isAuthenticated())
        {
            throw new RuntimeException("Unauthenticated customer cannot be deleted");
        }
        // The current session is logged out with remember-me off, and only then is the customer
        // removed. Keep this order.
        customerMgr().logoutCustomer(false, true);
        customerMgr().removeCustomer(customer.__impl());
    }


    /**
    * Tries to locate the customer with matching login in the current site's customer
    * list. If no customer can be found, <i>null</i> is returned.
    *
    * @param login The login of the customer to locate. This parameter must not be
    * <i>null</i>, or the getCustomerByLogin method will fail.
    * @throws   NullArgumentException if login is <i>null</i>.
    * @return Customer the requested customer, <i>null</i> if no customer could be
    * found.
    */
   public static Customer getCustomerByLogin(
           final String login
   )
   {
       NullArgumentException.assertArgs("CustomerMgr.getCustomerByLogin(String)", new Object[]{login});
       com.demandware.component.foundation.customer.Customer customer = null;
       com.demandware.component.foundation.customer.list.CustomerList list = DomainProvider.getInstance().getCustomerList();

       // If the current site has no customer list, the lookup is skipped and wrap receives null.
       if (list != null)
       {
           customer = customerMgr().getCustomerByLogin(login, list);
       }

       return customerFactory.get().wrap(customer);
   }


   /**
    * Tries to locate the customer with matching customer number in the current site's
    * customer list. If a match is found, the corresponding customer is returned. If
    * no customer can be found, <i>null</i> is returned.
    *
    * @param customerNumber      The number of the customer to locate. This parameter
    * must not be <i>null</i>.
    * @throws                NullArgumentException if customerNumber is <i>null</i>.
    * @return Customer           the requested customer, <i>null</i> if no customer could be
    * found.
    */
   public static Customer getCustomerByCustomerNumber(
           final String customerNumber
   )
   {
       NullArgumentException.assertArgs("CustomerMgr.getCustomerByCustomerNumber(String)", new Object[]{customerNumber});
       com.demandware.component.foundation.customer.Customer customer = null;
       com.demandware.component.foundation.customer.list.CustomerList list = DomainProvider.getInstance().getCustomerList();

       // If the current site has no customer list, the lookup is skipped and wrap receives null.
       if (list != null)
       {
           customer = customerMgr().getCustomerByCustomerNo(customerNumber, list);
       }

       return customerFactory.get().wrap(customer);
   }


   /**
    * Performs the login operation. First an authentication is performed with the username and password provided,
    * then the login is done and the resulting Customer object is returned.
    *
    * @deprecated Use two method call alternative, CustomerMgr.authenticateCustomer() followed
    * by CustomerMgr.loginCustomer(AuthenticationStatus, Boolean)
    *
    * @param login                  The login of the customer to authenticate. This parameter must not be <i>null</i>,
    *                               or login will fail.
    * @param password               The user's password. This parameter must not be <i>null</i> or login will fail.
    * @param rememberMe             if true, the "remember me" feature is enabled. <i>null</i> is treated as false.
    * @throws                   NullArgumentException if login or password are <i>null</i>.
    * @return Customer          the logged in customer.
    */
   @Deprecated
   public static Customer loginCustomer(
           final String login,

           final String password,

           Boolean rememberMe
   )
   {
       NullArgumentException.assertArgs("CustomerMgr.loginCustomer(String, String, Boolean)", new Object[]
       {
               login, password
       });
       // A null rememberMe becomes false so that a null never reaches login.
       rememberMe = rememberMe == null ? false : rememberMe;
       Session session = Request.getCurrent().getSession();
       // Authentication and login use the same session. This path passes true as the last argument
       // to authenticate, where authenticateCustomer passes false.
       AuthStatus authStatus = customerMgr().authenticate(login, password, session, true);
       com.demandware.component.foundation.customer.Customer customer = customerMgr().login(authStatus, session, rememberMe, true);
       return customerFactory.get().wrap(customer);
   }


   /**
    * Authenticates the customer with the login and password provided and returns the resulting
    * AuthenticationStatus, which can be passed to loginCustomer(AuthenticationStatus, Boolean).
    *
    * @param login      The login of the customer to authenticate. This parameter must not be <i>null</i>, or
    *                   authenticateCustomer() will fail.
    * @param password   The user's password. This parameter must not be <i>null</i> or authenticateCustomer() will fail.
    *
    * @return AuthenticationStatus
    */
   public static AuthenticationStatus authenticateCustomer(
           final String login,

           final String password
   )
   {
       NullArgumentException.assertArgs("CustomerMgr.authenticateCustomer(String, String, boolean)", new Object[]{login, password});

       Session session = Request.getCurrent().getSession();

       // The status is returned without logging in; a login needs a separate call to
       // loginCustomer(AuthenticationStatus, Boolean).
       AuthStatus status = customerMgr().authenticate(login, password, session, false);
       return authStatusFactory.get().wrap(status);
   }


   /**
    * Logs in the customer using an AuthenticationStatus that was previously obtained from
    * authenticateCustomer().
    *
    * @param authStatus AuthenticationStatus object that was previously authenticated.
    * @param rememberMe             If true, the "remember me" feature is enabled.
    *
    * @return Customer          the logged in customer if successful, <i>null</i> otherwise.
    * @throws NullArgumentException    if any argument is null.
    */
   public static Customer loginCustomer(
           final AuthenticationStatus authStatus,

           Boolean rememberMe
   )
   {
       // Unlike the deprecated variant, this overload requires rememberMe to be non-null as well
       // as authStatus.
       NullArgumentException.assertArgs("CustomerMgr.loginCustomer(AuthenticationStatus, Boolean)", new Object[]{ authStatus, rememberMe });
       rememberMe = rememberMe == null ? false : rememberMe;
       Session session = Request.getCurrent().getSession();

       // The status must come from authenticateCustomer, because it is unwrapped to the internal
       // AuthStatus type.
       com.demandware.component.foundation.customer.Customer customer = customerMgr().login(authStatus.__impl(), session, rememberMe, true);
       if (null != customer) {
           return customerFactory.get().wrap(customer);
       }

       return null;
    }


   /**
    * Performs the logout operation.
    *
    * @param rememberMe             if true, the "remember me" feature stays enabled. <i>null</i> is treated as false.
    * @return Customer          the anonymous customer that was created upon logout, or <i>null</i> if there is none.
    */
   public static Customer logoutCustomer(
           final Boolean rememberMe
   )
   {
       Boolean rm = rememberMe;

       // A null rememberMe is treated as false.
       if (rm == null)
       {
           rm = false;
       }

       LogoutResultContainer logoutResult = customerMgr().logoutCustomer(rm, true);
       // The logout result may be null. In that case no new customer is taken from it and wrap
       // receives null.
       com.demandware.component.foundation.customer.Customer newCustomer = logoutResult != null ? logoutResult.getNewCustomer() : null;

       return customerFactory.get().wrap(newCustomer);
   }


   /**
    * Retrieves the customer associated with a given password reset token.
    *
    * @param token           The token associated with the customer.
    * This parameter must not be <i>null</i>, or getCustomerByToken will fail.
    * @throws            NullArgumentException if token is <i>null</i>.
    * @return Customer      the customer found, <i>null</i> if no customer have been found.
    */
   public static Customer getCustomerByToken(
           final String token
   )
   {
       NullArgumentException.assertArgs("CustomerMgr.getCustomerByToken(String)", new Object[]{token});
       // The token must not be null. When no customer matches, wrap receives null.
       com.demandware.component.foundation.customer.Customer customer = customerMgr().getCustomerByResetPasswordToken(token);
       return customerFactory.get().wrap(customer);
   }

   /**
    * Deletes the tracking data for the given customer.
    *
    * @param customer The customer to delete the data for.
    */
   public static void removeCustomerTrackingData(
           final Customer customer
   )
   {
       // The customer is not checked for null, so a null argument fails at __impl().
       customerGdprService.get().removeTrackingDataForCustomer(customer.__impl());
   }

}
