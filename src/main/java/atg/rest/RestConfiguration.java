/*
 * Holds the shared settings of the REST framework: default and named input and output customizers,
 * the default component resolver, and the transaction, filtering and security managers, plus a
 * maximum depth. The constructor makes the first instance created the shared one that the static
 * getRestConfiguration returns. Later instances keep their own settings but never replace the
 * shared one. Until an instance is constructed, the getter returns null.
 */
package atg.rest;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceMap;
import atg.rest.filtering.FilteringManager;
import atg.rest.input.RestInputCustomizer;
import atg.rest.output.RestOutputCustomizer;
import atg.rest.resolver.ComponentResolver;
import atg.rest.security.RestSecurityManager;

import javax.transaction.TransactionManager;

/**
 * Configuration for the REST framework components.
 */
public class RestConfiguration extends GenericService {

	public static String CLASS_VERSION =
		"$Id: //product/REST/version/10.2/base/src/classes/atg/rest/RestConfiguration.java#2 $$Change: 791340 $";

	/**
	 * Static, so every caller of getRestConfiguration sees the same instance, whatever instance a
	 * caller happens to hold.
	 */
	static RestConfiguration mRestConfiguration = null;
	public static RestConfiguration getRestConfiguration() {
		return mRestConfiguration;
	}

	/**
	 * The first instance created becomes the shared configuration.
	 */
	public RestConfiguration() {
		// Only the first construction assigns the field. A second instance is still usable by
		// itself, but the static getter keeps returning the first.
		if (mRestConfiguration == null) {
			mRestConfiguration = this;
		}
	}
	
	/**
	 * The default RestOutputCustomizer to use if a request-specific one is not specified.
	 */
	private RestOutputCustomizer mDefaultOutputCustomizer=null;
	public RestOutputCustomizer getDefaultOutputCustomizer() {
		return mDefaultOutputCustomizer;
	}
	public void setDefaultOutputCustomizer(RestOutputCustomizer pDefaultOutputCustomizer) {
		mDefaultOutputCustomizer = pDefaultOutputCustomizer;
	}
	
	/**
	 * ServiceMap of available RestOutputCustomizers.
	 */
	private ServiceMap mOutputCustomizers = new ServiceMap();
	public ServiceMap getOutputCustomizers() {
		return mOutputCustomizers;
	}
	public void setOutputCustomizers(ServiceMap pOutputCustomizers) {
		mOutputCustomizers = pOutputCustomizers;
	}
	
	/**
	 * The default RestInputCustomizer to use if a request-specific one is not specified.
	 */
	private RestInputCustomizer mDefaultInputCustomizer=null;
	public RestInputCustomizer getDefaultInputCustomizer() {
		return mDefaultInputCustomizer;
	}
	public void setDefaultInputCustomizer(RestInputCustomizer pDefaultInputCustomizer) {
		mDefaultInputCustomizer = pDefaultInputCustomizer;
	}
	
	/**
	 * ServiceMap of available RestInputCustomizers.
	 */
	private ServiceMap mInputCustomizers = new ServiceMap();
	public ServiceMap getInputCustomizers() {
		return mInputCustomizers;
	}
	public void setInputCustomizers(ServiceMap pInputCustomizers) {
		mInputCustomizers = pInputCustomizers;
	}
	
	/**
	 * The default ComponentResolver to use if a request-specific one is not specified.
	 * The ComponentResolver is responsible for resolving resource-containers to 
	 * components.
	 */
	private ComponentResolver mDefaultComponentResolver = null;
	public ComponentResolver getDefaultComponentResolver() {
		return mDefaultComponentResolver;
	}
	public void setDefaultComponentResolver(ComponentResolver pDefaultComponentResolver) {
		mDefaultComponentResolver = pDefaultComponentResolver;
	}
	
	/**
	 * The transaction manager.
	 */
	private TransactionManager mTransactionManager = null;
	public TransactionManager getTransactionManager() {
		return mTransactionManager;
	}
	public void setTransactionManager(TransactionManager pTransactionManager) {
		mTransactionManager = pTransactionManager;
	}
	
	private FilteringManager mFilteringManager = null;
	public FilteringManager getFilteringManager() {
		return mFilteringManager;
	}
	public void setFilteringManager(FilteringManager pFilteringManager) {
		mFilteringManager = pFilteringManager;
	}
	
	

	/**
	 * Defaults to 2 unless a configured value replaces it through the setter.
	 */
	private int mMaxDepthAllowed = 2;
	public int getMaxDepthAllowed() {
		return mMaxDepthAllowed;
	}
	public void setMaxDepthAllowed(int pMaxDepthAllowed) {
		mMaxDepthAllowed = pMaxDepthAllowed;
	}
	private RestSecurityManager mRestSecurityManager = null;
	public RestSecurityManager getRestSecurityManager() {
		return mRestSecurityManager;
	}
	public void setRestSecurityManager(RestSecurityManager pRestSecurityManager) {
		mRestSecurityManager = pRestSecurityManager;
	}
}
