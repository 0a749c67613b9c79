package dw.customer;

import com.demandware.api.util.LoggingHelper;
import com.demandware.beehive.core.capi.common.NullArgumentException;
import com.demandware.beehive.core.capi.domain.Domain;
import com.demandware.beehive.core.capi.domain.DomainProvider;
import com.demandware.beehive.core.capi.domain.PersistentObject;
import com.demandware.beehive.core.capi.domain.SystemObjectQueryMgr;
import com.demandware.beehive.core.capi.search.QueryLanguage;
import com.demandware.beehive.list.capi.product.ProductListTypeEnum;
import com.demandware.component.foundation.customer.CustomerImpl;
import com.demandware.core.script.annotations.ScriptQuotaRef;
import com.demandware.core.script.capi.adapter.API;
import com.demandware.kernel.spring.BeanRef;

import dw.util.Collection;
import dw.util.Map;
import dw.util.SeekableIterator;

import java.util.Iterator;

import javax.inject.Provider;

/**
 * Static script-facing facade over the platform product list manager. The private constructor
 * keeps it from being instantiated, and every list lookup is scoped to the current site's data
 * domain.
 */
public class ProductListMgr extends API
{

	private ProductListMgr()
	{
	}

	/**
	 * Each collaborator is a bean provider, and get() is called on it at each use rather than
	 * being held in a field.
	 */
	private static Provider<com.demandware.beehive.list.capi.product.ProductListMgr> productListMgr = new BeanRef(
			com.demandware.beehive.list.capi.product.ProductListMgr.class);
	private static Provider<SystemObjectQueryMgr> systemObjMgr = new BeanRef(
			SystemObjectQueryMgr.class);
	private static Provider<Collection.Factory> collectionFactory = new BeanRef(
			Collection.Factory.class);
	private static Provider<ProductList.Factory> productListFactory = new BeanRef(
			ProductList.Factory.class);
	private static Provider<SeekableIterator.Factory> seekableIteratorFactory = new BeanRef(
			SeekableIterator.Factory.class);

	@ScriptQuotaRef(name = "api.dw.customer.ProductListMgr.create()")
	public static ProductList createProductList(Customer customer, int type)
	{
		// Only the customer is checked for null, since its __impl() is unwrapped next; the int
		// type goes straight to ProductListTypeEnum.valueOf.
		NullArgumentException.assertArgs(
				"ProductListMgr.createProductList()", new Object[]
				{ customer });

		return productListFactory.get().wrap(
				productListMgr.get().createProductList(
						customer.__impl(),
						ProductListTypeEnum.valueOf(type)));
	}

	@ScriptQuotaRef(name = "api.dw.customer.ProductListMgr.remove()")
	public static void removeProductList(ProductList productList)
	{
		NullArgumentException.assertArgs(
				"ProductListMgr.removeProductList()", new Object[]
				{ productList });

		// The delete is skipped when the list is already marked removed, so a second remove call
		// for the same list does not reach the manager again.
		if (!LoggingHelper.isRemoved(
				(PersistentObject) productList.__impl(),
				ProductListMgr.class))
		{
			productListMgr.get().removeProductList(
					productList.__impl());
		}
	}

	/**
	 * The ID must be non-null. The wrapped result of the lookup is returned as is.
	 */
	public static ProductList getProductList(String ID)
	{
		NullArgumentException.assertArgs("ProductListMgr.getProductList()",
				new Object[]
				{ ID });

		return productListFactory.get().wrap(
				productListMgr.get().getProductList(ID));
	}
	

	/**
	 * Retrieves all product lists of the given type for a specified customer.
	 * 
	 * @param customer
	 *            Customer to get Lists
	 * @param type
	 *            one of the ProductList.TYPE_XXX values
	 * @return a collection of dw.customer.ProductList entities.
	 */
	public static Collection getProductLists(Customer customer, int type)
	{
		// The type is not validated here and is mapped through ProductListTypeEnum.valueOf like in
		// createProductList.
		NullArgumentException.assertArgs(
				"ProductListMgr.getProductLists()", new Object[]
				{ customer });
		
		return collectionFactory.get().wrap(
				productListMgr.get().getProductLists(getProductListDomain(),
						customer.__impl(),
						ProductListTypeEnum.valueOf(type)));
	}

	/**
	 * Retrieves all product lists of the given type and event type for a
	 * specified customer.
	 */
	public static Collection getProductLists(Customer customer, int type, String eventType)
	{
		// Unlike the two-argument overload, eventType is also required to be non-null.
		NullArgumentException.assertArgs(
				"ProductListMgr.getProductLists()", new Object[]
				{ customer, eventType});
		
		return collectionFactory.get().wrap(
				productListMgr.get().getProductLists(getProductListDomain(),
						customer.__impl(),
						ProductListTypeEnum.valueOf(type),eventType));
	}	
	
	
	/**
	 * Retrieves the first product list of the given type for the customer of
	 * the given profile.
	 * 
	 * @param profile
	 *            Profile of interest.
	 * @param type
	 *            one of the ProductList.TYPE_XXX values
	 * @return the first matching product list, or <code>null</code> if there
	 *         is none.
	 * 
	 * @deprecated Use <code>getProductLists(Customer customer, int type)</code>
	 *             instead.
	 */
	@Deprecated
	public static ProductList getProductList(Profile profile, int type)
	{
		NullArgumentException.assertArgs("ProductListMgr.getProductList()", new Object[]
		      { profile });
		
		// The profile is unwrapped to reach its customer, so the lookup matches
		// getProductLists(Customer, int) for that customer.
		CustomerImpl customer = profile.__impl().getCustomer();
		
		Iterator iterator       = productListMgr.get().getProductLists( getProductListDomain(),
				               												customer,
	                                                                    ProductListTypeEnum.valueOf( type ) ).iterator();
	
		// Only the first list in the collection's iteration order is returned. With no lists of
		// that type the result is null, not an empty value.
		if ( iterator.hasNext() )
		{
			com.demandware.beehive.list.capi.product.ProductList list = (com.demandware.beehive.list.capi.product.ProductList) iterator.next();
		
			return productListFactory.get().wrap( list );
		}
		return null;
	}
	
	
	/**
	 * Retrieves all product lists for a specified customer address.
	 * 
	 * @param customerAddress
	 *            Customer address.
	 * @return product lists.
	 */
	public static Collection getProductLists(CustomerAddress customerAddress)
	{
		NullArgumentException.assertArgs("ProductListMgr.getProductLists()", new Object[]
		      { customerAddress });
		
		// Lists are matched by the underlying address object within the site data domain.
		java.util.Collection result = productListMgr.get().getProductLists(
				getProductListDomain(),
				customerAddress.__impl());
		
		return collectionFactory.get().wrap( result );
	}
	
	/**
	 * Queries the site's product lists matching the given attributes, sorted
	 * by the given sort string.
	 */
	@ScriptQuotaRef(name = "api.queryObjects")
	public static SeekableIterator queryProductLists(Map queryAttributes,
			String sortString)
	{
		// Queries are limited to the current site's data domain, the same domain
		// getProductListDomain returns.
		Domain domain = DomainProvider.getInstance().getSiteDataDomain();
		return seekableIteratorFactory
				.get()
				.ctorPI(
						systemObjMgr
								.get()
								.queryAndSortSystemObjects(
										QueryLanguage.DEFAULT,
										domain.getDomainID(),
										"ProductList",
										(java.util.Map) queryAttributes
												.__impl(), sortString));
	}

	/**
	 * Queries the site's product lists matching the given query string,
	 * sorted by the given sort string.
	 */
	@ScriptQuotaRef(name = "api.queryObjects")
	public static SeekableIterator queryProductLists(String queryString,
			String sortString, Object... args)
	{
		Domain domain = DomainProvider.getInstance().getSiteDataDomain();
		return seekableIteratorFactory
				.get()
				.ctorPI(
						systemObjMgr.get().queryAndSortSystemObjects(
								QueryLanguage.DEFAULT, domain.getDomainID(),
								"ProductList", queryString, sortString, args));
	}

	
	/**
	 * A single source for the domain used by the list lookups, so lists of other sites are never
	 * returned by them.
	 */
	private static Domain getProductListDomain()
	{
		return DomainProvider.getInstance().getSiteDataDomain();
	}
              
	
}
