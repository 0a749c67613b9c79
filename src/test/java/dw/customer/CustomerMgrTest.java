/*
 * Exercises the script-level CustomerMgr against platform beans from the Kernel, checking results
 * by identity through __impl() to prove the facade hands back the very platform objects. Before
 * each test a new storefront Request with a fresh Session becomes current, so login state from one
 * test cannot carry into the next. Everything a test creates carries a random prefix, keeping its
 * customers, lists and groups apart from those of other tests in the same store. Tests that change
 * shared settings, the password lifetime and the search API switch, put them back in a finally
 * block.
 */
package dw.customer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.demandware.beehive.core.capi.common.NullArgumentException;
import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.meta.MetaDataMgr;
import com.demandware.beehive.core.capi.request.Request;
import com.demandware.beehive.core.capi.request.Session;
import com.demandware.beehive.core.capi.user.LoginNotUniqueException;
import com.demandware.beehive.core.internal.request.RequestConstants;
import com.demandware.component.foundation.customer.CustomerGDPRService;
import com.demandware.component.foundation.customer.ProfileImpl;
import com.demandware.component.foundation.customer.group.CustomerGroupMgr;
import com.demandware.component.foundation.customer.list.CustomerListMgr;
import com.demandware.component.search3.CustomerSearchSettings;
import com.demandware.core.metric.MetricRegistryHolder;
import com.demandware.kernel.Kernel;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CustomerMgrTest
{
    /**
     * Shared by every customer the helpers create, so login() can authenticate any of them without
     * tracking a password per customer.
     */
    private static final String PASSWORD = "secret!pw";

    private static final DomainProvider DOMAINS = DomainProvider.getInstance();

    /**
     * JUnit builds a new instance for each test method by default, so each test gets its own
     * prefix and its lookups cannot hit customers made by other tests.
     */
    private final String prefix = "cm-" + UUID.randomUUID() + "-";

    /**
     * Must run before any CustomerMgr call, because login, logout and removal act on the current
     * request's session, which session() reads back in the assertions.
     */
    @BeforeEach
    void openRequest()
    {
        Request.setCurrent( new Request( RequestConstants.RequestType.STOREFRONT, false, new Session() ) );
    }

    private static <T> T bean( Class<T> type )
    {
        return Kernel.getInstance().getBean( type );
    }

    /**
     * The login is the prefix plus the name; no customer number is passed, so one is generated.
     */
    private Customer create( String name )
    {
        return CustomerMgr.createCustomer( prefix + name, PASSWORD );
    }

    private static ProfileImpl profile( Customer customer )
    {
        return customer.__impl().getProfile();
    }

    /**
     * Authenticates with the shared password, then logs in with the resulting status; a failed
     * authentication makes loginCustomer return null.
     */
    private static Customer login( Customer customer )
    {
        return CustomerMgr.loginCustomer( CustomerMgr.authenticateCustomer( profile( customer ).getLogin(), PASSWORD ), false );
    }

    private static Session session()
    {
        return Request.getCurrent().getSession();
    }

    /**
     * Reads how many times a timer has recorded, its name built from the metric, e.g.
     * timed("search") reads "customermgr.searchprofiles.time"; the search test expects one count
     * per matching CustomerMgr call.
     */
    private static long timed( String metric )
    {
        return MetricRegistryHolder.getRegistry().timer( "customermgr." + metric + "profiles.time" ).getCount();
    }

    /**
     * Drains the wrapped iterator, so the results can be read only once, and keeps the returned
     * order so sort assertions can compare lists.
     */
    private static List<String> logins( dw.util.SeekableIterator profiles )
    {
        List<String> logins = new ArrayList<>();
        profiles.__impl().forEachRemaining( profile -> logins.add( ( (ProfileImpl) profile ).getLogin() ) );
        return logins;
    }

    /**
     * Two lists are checked so a lookup that merely returned the latest added list would fail; an
     * unknown id gives null, not an exception.
     */
    @Test
    void customerListsAreFoundByIdInTheOrganizationAndForTheSite()
    {
        for ( String id : List.of( prefix + "first", prefix + "second" ) )
        {
            var list = new com.demandware.component.foundation.customer.list.CustomerList( id, 6, 0 );
            bean( CustomerListMgr.class ).addCustomerList( DOMAINS.getOrganizationDomain(), list );
            assertSame( list, CustomerMgr.getCustomerList( id ).__impl() );
        }
        assertNull( CustomerMgr.getCustomerList( prefix + "unknown" ) );
        // The site list is the one DomainProvider resolves, the same object
        // CustomerPasswordConstraints reads.
        assertSame( DOMAINS.getCustomerList(), CustomerMgr.getSiteCustomerList().__impl() );
    }

    /**
     * The definition must belong to the domain that MetaDataMgr gives as the type-definition
     * domain for the customer domain.
     */
    @Test
    void describeProfileTypeGivesTheProfileDefinitionOfTheTypeDefinitionDomain()
    {
        var definition = CustomerMgr.describeProfileType().__impl();

        assertEquals( "Profile", definition.getName() );
        assertSame( bean( MetaDataMgr.class ).getTypeDefinitionDomain( DOMAINS.getCustomerDomain() ), definition.getDomain() );
    }

    /**
     * Counts are relative to the first reading because other customers in the store also count,
     * e.g. 7 becomes 9 after two creates and 8 after one removal; login() is needed since
     * removeCustomer refuses a customer who is not logged in.
     */
    @Test
    void registeredCustomerCountRisesWithCreateAndFallsWithRemove()
    {
        int before = CustomerMgr.getRegisteredCustomerCount();
        Customer first = create( "first" );
        create( "second" );
        assertEquals( before + 2, CustomerMgr.getRegisteredCustomerCount() );

        CustomerMgr.removeCustomer( login( first ) );
        assertEquals( before + 1, CustomerMgr.getRegisteredCustomerCount() );
    }

    @Test
    void passwordRulesFollowTheSiteCustomerList()
    {
        // This is the site's shared list, so its lifetime is saved and restored in finally
        // whatever the assertions do.
        var list = DOMAINS.getCustomerList();
        Duration lifetime = list.getPasswordLifetime();
        create( "expiring" );
        try
        {
            // The accepted and rejected passwords differ only by the hyphen, so that character is
            // what lets the first one meet the site list's rules.
            assertTrue( CustomerMgr.isAcceptablePassword( "long-enough" ) );
            assertFalse( CustomerMgr.isAcceptablePassword( "longenough" ) );
            // With a one-day lifetime a password set moments ago is not expired; with zero it is
            // expired at once, so expiry is judged against the lifetime in force at call time.
            list.setPasswordLifetime( Duration.ofDays( 1 ) );
            assertFalse( CustomerMgr.isPasswordExpired( prefix + "expiring" ) );
            list.setPasswordLifetime( Duration.ZERO );
            assertTrue( CustomerMgr.isPasswordExpired( prefix + "expiring" ) );
        }
        finally
        {
            list.setPasswordLifetime( lifetime );
        }
        // Read after the restore; the constraint getters go to the site list on every call, so
        // they match its current values.
        CustomerPasswordConstraints constraints = CustomerMgr.getPasswordConstraints();
        assertEquals( list.getMinPasswordLength(), constraints.getMinLength() );
        assertEquals( list.getMinSpecialChars(), constraints.getMinSpecialChars() );
    }

    /**
     * Without a number one is generated; a given number is trimmed, so " cm-…-00042 " is stored as
     * "cm-…-00042". Both customers then log in with login and password in a single call.
     */
    @Test
    void createCustomerSetsThePasswordAndAGeneratedOrTrimmedNumber()
    {
        Customer generated = create( "generated" );
        Customer numbered = CustomerMgr.createCustomer( prefix + "numbered", PASSWORD, " " + prefix + "00042 " );

        assertNotNull( profile( generated ).getCustomerNo() );
        assertEquals( prefix + "00042", profile( numbered ).getCustomerNo() );
        assertSame( generated.__impl(), CustomerMgr.loginCustomer( prefix + "generated", PASSWORD, false ).__impl() );
        assertSame( numbered.__impl(), CustomerMgr.loginCustomer( prefix + "numbered", PASSWORD, false ).__impl() );
    }

    @Test
    void createCustomerRejectsANullPasswordAndATakenLogin()
    {
        // A null password fails with NullArgumentException naming the createCustomer call, and no
        // customer is left under that login.
        var noPassword = assertThrows( NullArgumentException.class, () -> CustomerMgr.createCustomer( prefix + "x", null ) );
        assertTrue( noPassword.getMessage().contains( "CustomerMgr.createCustomer(" ) );
        assertNull( CustomerMgr.getCustomerByLogin( prefix + "x" ) );

        create( "taken" );
        // A second create with a taken login surfaces as a RuntimeException whose cause is the
        // platform's LoginNotUniqueException.
        assertInstanceOf( LoginNotUniqueException.class, assertThrows( RuntimeException.class, () -> create( "taken" ) ).getCause() );
    }

    @Test
    void customersAreFoundByLoginNumberProfileAndResetToken()
    {
        // Reset tokens are issued by the platform CustomerMgr bean; looping over two customers
        // shows each finder resolves the right one rather than the latest created.
        var platform = bean( com.demandware.component.foundation.customer.CustomerMgr.class );
        for ( Customer customer : List.of( create( "first" ), create( "second" ) ) )
        {
            ProfileImpl profile = profile( customer );
            String token = platform.createResetPasswordToken( customer.__impl() );
            assertSame( customer.__impl(), CustomerMgr.getCustomerByLogin( profile.getLogin() ).__impl() );
            assertSame( customer.__impl(), CustomerMgr.getCustomerByCustomerNumber( profile.getCustomerNo() ).__impl() );
            assertSame( profile, CustomerMgr.getProfile( profile.getCustomerNo() ).__impl() );
            assertSame( customer.__impl(), CustomerMgr.getCustomerByToken( token ).__impl() );
        }
        // Every finder answers an unknown key with null instead of throwing.
        assertNull( CustomerMgr.getCustomerByLogin( prefix + "unknown" ) );
        assertNull( CustomerMgr.getCustomerByCustomerNumber( prefix + "unknown" ) );
        assertNull( CustomerMgr.getProfile( prefix + "unknown" ) );
        assertNull( CustomerMgr.getCustomerByToken( prefix + "unknown" ) );
    }

    @Test
    void customersLogInWithTheRightPasswordOnly()
    {
        Customer first = create( "first" );
        Customer second = create( "second" );

        Customer loggedIn = login( first );
        assertSame( first.__impl(), loggedIn.__impl() );
        assertTrue( loggedIn.isAuthenticated() );
        // A wrong password yields a status for which loginCustomer returns null, and the other
        // customer stays unauthenticated.
        assertNull( CustomerMgr.loginCustomer( CustomerMgr.authenticateCustomer( prefix + "second", "wrong!pw" ), false ) );
        assertFalse( second.isAuthenticated() );

        // The first customer is put into the session with both flags true; the three-argument
        // login with a null flag then switches the session to the second customer, and
        // isRememberMe is false afterwards.
        session().setCustomer( first.__impl(), true, true );
        Customer deprecated = CustomerMgr.loginCustomer( prefix + "second", PASSWORD, null );
        assertSame( second.__impl(), deprecated.__impl() );
        assertTrue( deprecated.isAuthenticated() );
        assertFalse( session().isRememberMe() );

        var status = CustomerMgr.authenticateCustomer( prefix + "first", PASSWORD );
        // Unlike the login-and-password form, the status form rejects a null flag with
        // NullArgumentException.
        assertThrows( NullArgumentException.class, () -> CustomerMgr.loginCustomer( status, null ) );
    }

    /**
     * Logout with null puts a new unregistered customer into the session and returns it, and the
     * customer who logged out reports not authenticated; doing it twice shows the same session can
     * log in again after a logout.
     */
    @Test
    void logoutGivesTheSessionANewAnonymousCustomer()
    {
        for ( Customer customer : List.of( create( "first" ), create( "second" ) ) )
        {
            login( customer );
            Customer anonymous = CustomerMgr.logoutCustomer( null );
            assertSame( session().getCustomer(), anonymous.__impl() );
            assertFalse( anonymous.isRegistered() );
            assertFalse( customer.isAuthenticated() );
        }
    }

    /**
     * Removing the logged-in customer also logs them out: the session is no longer authenticated,
     * holds a different customer, and the removed one is gone from both login lookup and profile
     * query.
     */
    @Test
    void removeCustomerLogsOutAndRemovesOnlyALoggedInCustomer()
    {
        Customer kept = create( "kept" );
        Customer removed = create( "removed" );

        CustomerMgr.removeCustomer( login( removed ) );
        assertFalse( session().isAuthenticated() );
        assertNotSame( removed.__impl(), session().getCustomer() );
        assertNull( CustomerMgr.getCustomerByLogin( prefix + "removed" ) );
        assertNull( CustomerMgr.queryProfile( "login = {0}", prefix + "removed" ) );

        // This customer was never logged in, so removal is refused with this message and the
        // customer stays findable.
        var refused = assertThrows( RuntimeException.class, () -> CustomerMgr.removeCustomer( kept ) );
        assertEquals( "Unauthenticated customer cannot be deleted", refused.getMessage() );
        assertSame( kept.__impl(), CustomerMgr.getCustomerByLogin( prefix + "kept" ).__impl() );
    }

    /**
     * Each login doubles as the customer number, so ordering by customerNo or by login agrees and
     * results compare as login lists; the prefixed "1", "2", "3" sort ascending as a, b, c. Both
     * API settings run in turn, and the original setting is restored in finally.
     */
    @Test
    void profileQueriesAndSearchesFindSortedProfilesWithTheSearchApiOffAndOn()
    {
        String a = prefix + "1", b = prefix + "2", c = prefix + "3", either = "login = {0} OR login = {1}";
        for ( String login : List.of( a, b, c ) )
        {
            CustomerMgr.createCustomer( login, PASSWORD, login );
        }
        // Criteria can also be a wrapped map of attribute to value, in place of a query string
        // with {0}-style arguments.
        dw.util.Map onlyB = bean( dw.util.Map.Factory.class ).wrap( java.util.Map.of( "customerNo", b ) );
        CustomerSearchSettings settings = bean( CustomerSearchSettings.class );
        boolean enabled = settings.isAPIEnabled();
        try
        {
            for ( boolean api : new boolean[] { false, true } )
            {
                settings.setAPIEnabled( api );
                // Counts are read at the start of each pass because the first pass also adds to
                // the timers.
                long queried = timed( "query" ), searched = timed( "search" );

                assertEquals( b, CustomerMgr.queryProfile( "login = {0}", b ).__impl().getLogin() );
                // The query matches a and c; descending customer numbers put c first.
                assertEquals( List.of( c, a ), logins( CustomerMgr.queryProfiles( either, "customerNo desc", a, c ) ) );
                assertEquals( List.of( b ), logins( CustomerMgr.queryProfiles( onlyB, "customerNo asc" ) ) );
                assertEquals( c, CustomerMgr.searchProfile( "customerNo = {0}", c ).__impl().getLogin() );
                // Here a and b match, so descending order gives b, then a.
                assertEquals( List.of( b, a ), logins( CustomerMgr.searchProfiles( either, "customerNo desc", a, b ) ) );
                assertEquals( List.of( b ), logins( CustomerMgr.searchProfiles( onlyB, "login asc" ) ) );
                // Each pass makes three query calls (queryProfile once, queryProfiles twice) and
                // three search calls, and each timer rises by exactly three, so single and
                // multiple lookups share one timer and are timed with the search API off or on.
                assertEquals( queried + 3, timed( "query" ) );
                assertEquals( searched + 3, timed( "search" ) );
            }
        }
        finally
        {
            settings.setAPIEnabled( enabled );
        }
    }

    /**
     * processProfiles passes the function an argument array whose first element is the profile;
     * since the calling order is not fixed, the collected logins are sorted before comparison.
     */
    @Test
    void processProfilesCallsTheFunctionOnceForEachMatchingProfile()
    {
        create( "first" );
        create( "second" );
        create( "third" );
        List<String> processed = new ArrayList<>();

        CustomerMgr.processProfiles( args -> processed.add( ( (ProfileImpl) args[0] ).getLogin() ), "login = {0} OR login = {1}",
            prefix + "first", prefix + "third" );

        // Natural String order; with the shared prefix, "first" sorts before "third".
        processed.sort( null );
        assertEquals( List.of( prefix + "first", prefix + "third" ), processed );
    }

    /**
     * Groups are found only once added to the campaign domain; contains is used because other
     * groups may already be there, and a null id is rejected rather than answered with null.
     */
    @Test
    void customerGroupsComeFromTheCampaignDomain()
    {
        for ( String id : List.of( prefix + "first", prefix + "second" ) )
        {
            var group = new com.demandware.component.foundation.customer.group.CustomerGroup( id );
            bean( CustomerGroupMgr.class ).addCustomerGroup( DOMAINS.getCampaignDomain(), group );
            assertTrue( CustomerMgr.getCustomerGroups().__impl().contains( group ) );
            assertSame( group, CustomerMgr.getCustomerGroup( id ).__impl() );
        }
        assertThrows( NullArgumentException.class, () -> CustomerMgr.getCustomerGroup( null ) );
    }

    @Test
    void externallyAuthenticatedCustomersAreCreatedOnceFoundAndLoggedIn() throws InterruptedException
    {
        String provider = prefix + "provider";
        Customer first = CustomerMgr.createExternallyAuthenticatedCustomer( provider, "id-1" );
        Thread.sleep( 2 );
        Customer second = CustomerMgr.createExternallyAuthenticatedCustomer( provider, "id-2" );
        assertTrue( first.isRegistered() );
        assertNotSame( first.__impl(), second.__impl() );

        int count = CustomerMgr.getRegisteredCustomerCount();
        // Creating again for the same provider and id returns the existing customer and adds no
        // registered customer.
        assertSame( first.__impl(), CustomerMgr.createExternallyAuthenticatedCustomer( provider, "id-1" ).__impl() );
        assertEquals( count, CustomerMgr.getRegisteredCustomerCount() );
        assertSame( profile( second ), CustomerMgr.getExternallyAuthenticatedCustomerProfile( provider, "id-2" ).__impl() );
        // Logging in by provider and id authenticates that customer, and the earlier adapter sees
        // it because isAuthenticated reads the shared platform object.
        assertTrue( CustomerMgr.loginExternallyAuthenticatedCustomer( provider, "id-1", false ).isAuthenticated() );
        assertTrue( first.isAuthenticated() );

        // An unknown provider or an unknown id gives null from both the profile lookup and the
        // login.
        assertNull( CustomerMgr.getExternallyAuthenticatedCustomerProfile( prefix + "other", "id-1" ) );
        assertNull( CustomerMgr.loginExternallyAuthenticatedCustomer( provider, "id-3", false ) );
    }

    /**
     * Tracking data is recorded straight through the GDPR service bean; removal through
     * CustomerMgr must clear only the named customer's entries and leave the other's intact.
     */
    @Test
    void removeCustomerTrackingDataClearsOnlyThatCustomersData()
    {
        CustomerGDPRService gdpr = bean( CustomerGDPRService.class );
        Customer first = create( "first" );
        Customer second = create( "second" );
        gdpr.recordTrackingData( first.__impl(), "viewed shoes" );
        gdpr.recordTrackingData( second.__impl(), "viewed hats" );

        CustomerMgr.removeCustomerTrackingData( first );

        assertTrue( gdpr.getTrackingData( first.__impl() ).isEmpty() );
        assertEquals( List.of( "viewed hats" ), gdpr.getTrackingData( second.__impl() ) );
    }
}
