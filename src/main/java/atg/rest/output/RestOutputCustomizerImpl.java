/*
 * Builds REST responses from resolved resources (Nucleus components, repository items and plain
 * beans) and writes them to the servlet response, using createOutputContainer,
 * addValueToOutputObject and sendToOutputStream to build and write the concrete format.
 * outputBean, outputBeanValue and outputBeanProperty are the entry points: they set the content
 * type, build an output tree through createBeanOutput or createBeanValueOutput, and send it.
 * createOutputObject asks getComponentConfiguration for a ComponentConfiguration and then outputs
 * every property, every property with filtering, or only the configured ones.
 * getComponentConfiguration tries per-request JSON filters from control parameters first, then
 * configured filters through searchComponentConfigs and the FilteringManager. Per-request state
 * comes from ParameterContext control parameters and from the container map a BeanURI holds.
 */
package atg.rest.output;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.nucleus.Configuration;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestException;
import atg.rest.RestFormExceptions;
import atg.rest.RestInitializationException;
import atg.rest.filtering.ComponentConfiguration;
import atg.rest.filtering.FilteringManager;
import atg.rest.filtering.PropertyConfiguration;
import atg.rest.processor.BeanProcessor;
import atg.rest.resolver.ComponentResolver;
import atg.rest.util.BeanURI;
import atg.rest.util.BeanUtils;
import atg.rest.util.NameValuePair;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.rest.util.RepositoryURI;
import atg.service.perfmonitor.PerformanceMonitor;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.IntrospectionException;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This abstract class allows a developer to configure particular formats of JSON output.
 * 
 * Property $format specifies what the default format should be.
 * 
 * Property $indentSize specifies how much indentation should occur per level of nesting.
 * 
 * Property $encoding specifies what the outputted text's encoding should be.
 * 
 * Property $contentType specifies what the outputted text's content type should be.
 * 
 * Property $timeZoneId specifies the id of the time zone to use when formatting all 
 * Date objects.  Please refer to {@link java.util.TimeZone} for valid IDs.  If no value
 * is set, " GMT" will be used.
 * 
 * Property $enableFormatDateOutput specifies whether Date objects are included in the value format
 * non expansion when outputting.  This is used when the $nonExpandableClassesList
 * property is populated with "java.util.Date".  Enabling this property will then enable Date
 * formatting to occur.
 * 
 * Property $rootElementString specifies what the name of the root JSON element should be.
 * If this value is null then no root element is created.
 * 
 * Property $arrayElementString specifies what the name of all elements inside arrays should be.
 * If this value is null then no element names are created inside arrays.
 * 
 * Property $collectionElementString specifies what the name of all elements inside collections 
 * should be. If this value is null then no element names are created inside collections.
 * 
 * Property $mapElementString specifies what the name of all elements that contain entries in maps 
 * should be. If this value is null then no element names are created for map entries.
 * 
 * Property $mapKeyElementString specifies what the name of all the key elements of map entries 
 * should be. If this value is null then no element names are created for the key of map entries.
 * 
 * Property $mapValueElementString specifies what the name of all the value elements of map entries 
 * should be. If this value is null then no element names are created for the value of map entries.
 * 
 * Property $enablePerRequestFilters determines whether or not the processor will access per request filter JSON 
 * in request control parameters.
 * When this property is enabled and valid JSON is provided in the passed in control parameter
 * atg-rest-property-filters, it will create a temporary custom component configuration defined in 
 * that JSON.
 * 
 * Property $enablePerRequestRepositoryFilters determines whether or not the processor will access repository 
 * related per request filter JSON in request control parameters.
 * This is useful only when per request filters are enabled.
 * 
 * Property $enablePerRequestComponentFilters determines whether or not the processor will access per request 
 * filter JSON in request control parameters.
 * This is useful only when per request filters are enabled.
 * 
 * Property $enablePerRequestClassFilters determines whether or not the processor will access per request 
 * filter JSON in request control parameters.
 * This is useful only when per request filters are enabled.
 * 
 * The filtering manager's $nonExpandableClassesList contains fully qualified class names whose
 * instances are output as Strings instead of being expanded.
 *
 * Property $showRESTPaths may be used to output a field that gives the RESTful path of an item. Setting
 * this to false causes this field to be omitted when generating output.
 * 
 */
public abstract class RestOutputCustomizerImpl extends GenericService implements RestOutputCustomizer {
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/output/RestOutputCustomizerImpl.java#2 $$Change: 791340 $";

	protected static final char SPACE = ' ';
	
	/**
	 * Prefixes of request- and session-scoped component paths. Configuration lookups strip the
	 * prefix plus the next path segment, so only the path below that segment is matched; for
	 * example a name of prefix + "/x/atg/Foo" becomes "/atg/Foo", and prefix + "/x" with no
	 * further slash becomes "x".
	 */
	protected static final String REQUEST_SCOPE_PATH = "/atg/dynamo/servlet/pipeline/RequestScopeManager";
	protected static final String SESSION_SCOPE_PATH = "/atg/dynamo/servlet/sessiontracking/GenericSessionManager";

	
	///////////////////////////////////////////////////////////
	// Properties
	///////////////////////////////////////////////////////////
	
	/** The format of the output */
	private String mFormat = null;
	 /** Getter for format property. */
	public String getFormat() { return mFormat; }
	/** Setter for format property. */
	public void setFormat(String pFormat) { mFormat = pFormat; }

	/** The number of spaces to indent per level of output */
	private int mIndentSize = 2;
	/** Getter for indent size property. */
	public int getIndentSize() { return mIndentSize; }
	/** Setter for indent size property. */
	public void setIndentSize(int pIndentSize) { mIndentSize = pIndentSize; }

	/** The encoding of the output */
	private String mEncoding = "UTF-8";
	/** Getter for encoding property. */
	public String getEncoding() { return mEncoding; }
	/** Setter for encoding property. */
	public void setEncoding(String pEncoding) { mEncoding = pEncoding; }
	
	/** Time zone id used when formatting dates */
	private String mTimeZoneId = "GMT";
	/** Getter for time zone id property. */
	public String getTimeZoneId() { return mTimeZoneId; }
	/** Setter for time zone id property. */
	public void setTimeZoneId(String pTimeZoneId) { mTimeZoneId = pTimeZoneId; }
	
	/** The content type of the output */
	private String mContentType = "text/plain";
	/** Getter for content type property. */
	public String getContentType() { return mContentType; }
	/** Setter for content type property. */
	public void setContentType(String pContentType) { mContentType = pContentType; }
	
	/** The element name to use for the root JSON element. */
	private String mRootElementString = "atgResponse";
	/** Getter for root element name property. */
	public String getRootElementString() { return mRootElementString; }
	/** Setter for root element name property. */
	public void setRootElementString(String pRootElementString) { mRootElementString = pRootElementString; }

	/** The element name to use for the elements in arrays */
	private String mArrayElementString = "element";
	/** Getter for array element name property. */
	public String getArrayElementString() { return mArrayElementString; }
	/** Setter for array element name property. */
	public void setArrayElementString(String pArrayElementString) { mArrayElementString = pArrayElementString; }

	/** The element name to use for the elements in Collection objects */
	private String mCollectionElementString = "element";
	/** Getter for collection element name property. */
	public String getCollectionElementString() { return mCollectionElementString; }
	/** Setter for collection element name property. */
	public void setCollectionElementString(String pCollectionElementString) { mCollectionElementString = pCollectionElementString; }

	/** The element name to use for the entries in Map objects */
	private String mMapElementString = "element";
	/** Getter for map element name property. */
	public String getMapElementString() { return mMapElementString; }
	/** Setter for map element name property. */
	public void setMapElementString(String pMapElementString) { mMapElementString = pMapElementString; }

	/** The element name to use for the keys in Map objects */
	private String mMapKeyElementString = "key";
	/** Getter for map key element name property. */
	public String getMapKeyElementString() { return mMapKeyElementString; }
	/** Setter for map key element name property. */
	public void setMapKeyElementString(String pMapKeyElementString) { mMapKeyElementString = pMapKeyElementString; }

	/** The element name to use for the values in Map objects */
	private String mMapValueElementString = "value";
	/** Getter for map value element name property. */
	public String getMapValueElementString() { return mMapValueElementString; }
	/** Setter for map value element name property. */
	public void setMapValueElementString(String pMapValueElementString) { mMapValueElementString = pMapValueElementString; }
		
	/** Whether to log a debug message for each property added to the output */
	private boolean mLoggingPropertyDebug = false;
	/** Getter for logging property debug property. */
	public boolean isLoggingPropertyDebug() { return mLoggingPropertyDebug; }
	/** Setter for logging property debug property. */
	public void setLoggingPropertyDebug(boolean pLoggingPropertyDebug) { mLoggingPropertyDebug = pLoggingPropertyDebug; }

	/** The component resolver */
	private ComponentResolver mComponentResolver = null;
	/** Getter for default component resolver in REST configuration */
	public ComponentResolver getComponentResolver() { 
		// Resolved lazily: the first call copies the default resolver from the global
		// RestConfiguration and later calls reuse it; if that default is null it is not cached, so
		// every call asks again.
		if (mComponentResolver != null) {
			return mComponentResolver;
		}
		mComponentResolver = RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
		return mComponentResolver;
	}
	
	/** The filtering manager to use to get filtered configurations */
	private FilteringManager mFilteringManager = null;
	/** Getter for default filtering manager in REST configuration */
	public FilteringManager getFilteringManager() { 
		// Every filter lookup in this class goes through this getter, so the FilteringManager is
		// fetched from RestConfiguration on first use and cached; a null result is not cached and
		// is fetched again on the next call.
		if (mFilteringManager != null) {
			return mFilteringManager;
		}
		mFilteringManager = RestConfiguration.getRestConfiguration().getFilteringManager();
		return mFilteringManager;
	}
	
	/** Whether to show RESTful paths */
	private boolean mShowRESTPaths = true;
	/** Setter for property to enable RESTful paths */
	public void setShowRESTPaths(boolean pShowRESTPaths) { mShowRESTPaths = pShowRESTPaths; }
	/** Getter for property to enable RESTful paths */
	public boolean isShowRESTPaths() { return mShowRESTPaths; }
	
	/** Whether to use per request JSON-based filters */
	private boolean mEnablePerRequestFilters = true;
	/** Setter for property to enable per request filters */
	public void setEnablePerRequestFilters(boolean pEnablePerRequestFilters) { mEnablePerRequestFilters = pEnablePerRequestFilters; }
	/** Getter for property to enable per request filters */
	public boolean isEnablePerRequestFilters() { return mEnablePerRequestFilters; }
	
	/** Whether to use per request JSON-based repository filters */
	private boolean mEnablePerRequestRepositoryFilters = true;
	/** Setter for property to enable per request repository filters */
	public void setEnablePerRequestRepositoryFilters(boolean pEnablePerRequestRepositoryFilters) { mEnablePerRequestRepositoryFilters = pEnablePerRequestRepositoryFilters; }
	/** Getter for property to enable per request repository filters */
	public boolean isEnablePerRequestRepositoryFilters() { return mEnablePerRequestRepositoryFilters; }

	/** Whether to use per request JSON-based component filters */
	private boolean mEnablePerRequestComponentFilters = true;
	/** Setter for property to enable per request component filters */
	public void setEnablePerRequestComponentFilters(boolean pEnablePerRequestComponentFilters) { mEnablePerRequestComponentFilters = pEnablePerRequestComponentFilters; }
	/** Getter for property to enable per request component filters */
	public boolean isEnablePerRequestComponentFilters() { return mEnablePerRequestComponentFilters; }

	/** Whether to use per request JSON-based class filters */
	private boolean mEnablePerRequestClassFilters = true;
	
	/**
	 * Defaults to false, so a Date whose class is listed as non-expandable is output through
	 * String.valueOf rather than formatted with the configured time zone id.
	 */
	private boolean mEnableFormatDateOutput;
	
	/** Setter for property to enable per request class filters */
	public void setEnablePerRequestClassFilters(boolean pEnablePerRequestClassFilters) { mEnablePerRequestClassFilters = pEnablePerRequestClassFilters; }
	/** Getter for property to enable per request class filters */
	public boolean isEnablePerRequestClassFilters() { return mEnablePerRequestClassFilters; }
	
	/** Set if Date objects are included as value format non expansion output; used when enabling formating on Date objects. */
	public void setEnableFormatDateOutput(boolean pEnableFormatDateOutput) { mEnableFormatDateOutput = pEnableFormatDateOutput; }
	/** Get if Date objects are included as value format non expansion output; used when enabling formating on Date objects. */
	public boolean isEnableFormatDateOutput() { return mEnableFormatDateOutput; }
	
	/**
	 * Checks the class type of the object against the non accepted list.
	 * If the object matches a value in the list then the value is returned as a string after formatting 
	 * Date objects into string values.  If the object does not match 
	 * then the object is returned back to the caller. 
	 * 
	 * @param pValue object to check
	 * @return Date formatted String or the original object back
	 */
	public Object checkAgainstNonExpandableList(Object pValue) {
		// Requires a non-null pValue, because its runtime class name is read. The list is fetched
		// from the FilteringManager on every call rather than kept here.
		String[] cList = getFilteringManager().getNonExpandableClassesList();
		String classToCheck = pValue.getClass().getName();
		for (int i=0;i < cList.length;i++)
		{
			// Matching uses the exact runtime class name, ignoring case, so a subclass of a listed
			// class is not matched; the first match ends the loop.
			if (classToCheck.equalsIgnoreCase(cList[i]))
			{
				// Only a Date with date formatting enabled is formatted with the time zone id (GMT
				// by default); every other listed class, and a Date when formatting is off,
				// becomes String.valueOf(pValue).
				if (pValue instanceof Date && isEnableFormatDateOutput()) {
					return BeanUtils.formatStringForDate((Date)pValue, getTimeZoneId());
				}
				else {
					return String.valueOf(pValue);
				}
			}
		}

		// Unlisted classes come back unchanged so the caller can still expand them into nested
		// output.
		return pValue;		
	}
	
	///////////////////////////////////////////////////////////
	// Create Bean Output Methods
	///////////////////////////////////////////////////////////

	/**
	 * This simply creates the output object container, then calls
	 * createOutputObject() to create all the children of the output object container.
	 * 
	 * @param pParsedURI the URI that was processed
	 * @param pResContainer the container that matched the URI
	 * @param pNestingDepth the nesting depth of the container
	 * @param pRequest the servlet request
	 * 
	 * @return the resulting output object
	 */
	public Object createBeanOutput(ParsedURI pParsedURI, Object pResContainer,
			int pNestingDepth, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws RestException, IOException 
	{
		// The container is created first because createOutputObject adds each property of
		// pResContainer into it as the parent; a null pResContainer leaves the container empty.
		Object outputContainer = createOutputContainer();
		createOutputObject(pParsedURI, pResContainer, outputContainer, pNestingDepth,
			pRequest, pResponse);
		return outputContainer;
	}
	
	/**
	 * This simply creates the output object container, then calls
	 * addValueToOutputObject() to create value.
	 * In most cases, this is used for repository item properties, or NucleusComponent
	 * properties. It is also used for some services, such as navigation.
	 * 
	 * @param pParsedURI the URI that was processed
	 * @param pResourceName the name of the property
	 * @param pValue the value of the property
	 * @param pNestingDepth the nesting depth of the container
	 * @param pRequest the servlet request
	 * 
	 * @return the resulting output object
	 */
	public Object createBeanValueOutput(ParsedURI pParsedURI, String pResourceName,
			Object pValue, int pNestingDepth, DynamoHttpServletRequest pRequest, 
			DynamoHttpServletResponse pResponse) 
		throws RestException, IOException 
	{
		Object outputContainer = createOutputContainer();
		// A null container object is passed because the value stands alone rather than as a
		// property read from a parent bean; pResourceName becomes its name in the output.
		addValueToOutputObject(pResourceName, pValue, pParsedURI, null, outputContainer, 
				pNestingDepth, pRequest, pResponse);
		return outputContainer;
	}

	///////////////////////////////////////////////////////////
	// Output Bean Methods
	///////////////////////////////////////////////////////////
	
	/**
	 * This method uses createBeanOutput() to create an output object, then
	 * calls sendToOutputStream() to send the object out to the response.
	 * 
	 * @param pParsedURI the URI that was processed
	 * @param pResContainer the container that matched the URI
	 * @param pNestingDepth the nesting depth of the container
	 * 
	 */
	public void outputBean(ParsedURI pParsedURI, Object pResContainer, 
			int pNestingDepth, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws RestException, IOException 
	{
		try {
			// The performance operation is keyed by the URI and ended in the finally block, so it
			// is closed even when building or writing the output throws.
			PerformanceMonitor.startOperation("Output Bean", pParsedURI.getURI());

			// The content type is set before the body is built and sent by sendToOutputStream.
			pResponse.setContentType(getContentType());
			Object output = createBeanOutput(pParsedURI, pResContainer, pNestingDepth, 
				pRequest, pResponse);
			sendToOutputStream(output, pResponse);	
		}
		finally {
			PerformanceMonitor.endOperation("Output Bean", pParsedURI.getURI());
		}
	}
	
	/**
	 * This method uses createBeanValueOutput() to create an output object, then
	 * calls sendToOutputStream() to send the object out to the response.
	 * 
	 * @param pParsedURI the URI that was processed
	 * @param pResourceName the name of the property
	 * @param pValue the value of the property
	 * 
	 */
	public void outputBeanValue(ParsedURI pParsedURI, String pResourceName, Object pValue, 
		int pNestingDepth, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws RestException, IOException 
	{
		try {
			// Same start and finally-end pairing as outputBean, under its own operation name, so
			// timings for single values and whole beans are kept apart.
			PerformanceMonitor.startOperation("Output Bean Value", pParsedURI.getURI());
			pResponse.setContentType(getContentType());
			Object output = createBeanValueOutput(pParsedURI, pResourceName, pValue,
				pNestingDepth, pRequest, pResponse);
			sendToOutputStream(output, pResponse);	
		}
		finally {
			PerformanceMonitor.endOperation("Output Bean Value", pParsedURI.getURI());
		}
	}

	/**
	 * This method gets the component configuration for the component, then does
	 * the standard processing for property output (i.e. not including nested
	 * properties).
	 * 
	 * @param pParsedURI the URI that was processed
	 * @param pResContainer the container that matched the URI
	 * 
	 */
	public void outputBeanProperty(ParsedURI pParsedURI, Object pResContainer, 
		DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws IOException, RestException
	{
		// Resolves one property or property path of pResContainer. A repository item at the end of
		// a path is handed to outputBean at the maximum nesting depth; anything else goes to
		// outputBeanValue at depth 0.
		pResponse.setContentType(getContentType());
		// This overload passes depth -1, which skips per-request JSON filters. A null result means
		// properties are read directly with no filtering.
		ComponentConfiguration cfc = getComponentConfiguration(pParsedURI, pResContainer, pRequest, pResponse);
		PropertyConfiguration pc = null;
		NameValuePair pair = null;
		Object value = null;
		try {
			// Four branches cover a RepositoryItem or any other container, each with a
			// RepositoryURI or a BeanURI; any other URI type fails with a 500 response.
			if (pResContainer instanceof RepositoryItem && pParsedURI instanceof RepositoryURI)
			{
				RepositoryItem item = (RepositoryItem)pResContainer;
				RepositoryURI repositoryURI = (RepositoryURI)pParsedURI;
				String[] itemProperty = repositoryURI.getResourceProperty();
				
				// A single-name property path reads that property, through its
				// PropertyConfiguration when the configuration names it, and is always output as a
				// plain value, even when the value is a repository item.
				if (itemProperty != null && itemProperty.length == 1)
				{
					if (cfc == null) {
						value = item.getPropertyValue(itemProperty[0]);
					}
					else {
						pc = cfc.getFilteredProperty(itemProperty[0]);
						if (pc != null)
						{
							value = BeanUtils.getFilteredPropertyValue(pc, pResContainer, pRequest, pResponse);
						}
						else
						{
							value = item.getPropertyValue(itemProperty[0]);
						}
					}
					outputBeanValue(repositoryURI, itemProperty[0], 
							 value, 0, pRequest, pResponse);
				}
				else
				{
					// A longer path, or a null or empty one, is resolved by
					// BeanUtils.getPropertyNameAndValue; when a configuration exists the variant
					// that takes it and the request is used.
					if (cfc == null) {
						pair = BeanUtils.getPropertyNameAndValue(repositoryURI.getResourceProperty(), pResContainer);
					}
					else {
						pair = BeanUtils.getPropertyNameAndValue(repositoryURI.getResourceProperty(), pResContainer, cfc, pRequest, pResponse);
					}
					
					// A repository item at the end of the path is output as a full bean at
					// ParameterContext's maximum nesting depth, so its own properties are
					// expanded; any other value is output alone at depth 0.
					if(pair.getValue() instanceof RepositoryItem) {					
						outputBean(repositoryURI, pair.getValue(), 
								   ParameterContext.getParameterContext().getMaxNestingDepth(), pRequest, pResponse);
					}
					else {
						outputBeanValue(repositoryURI, pair.getName(), 
										pair.getValue(), 0, pRequest, pResponse);
					}
				}
			}
			// Check if the item is a RepositoryItem and that the URI is BeanURI
			else if (pResContainer instanceof RepositoryItem && pParsedURI instanceof BeanURI)
			{
				RepositoryItem item = (RepositoryItem)pResContainer;
				BeanURI beanURI = (BeanURI)pParsedURI;
				String[] resourceProperty = ((BeanURI)pParsedURI).getResourceProperty();
				
				// Same single-property handling as the RepositoryURI branch, with the property
				// names taken from the BeanURI.
				if (resourceProperty != null && resourceProperty.length == 1) {
					if (cfc == null) {
						value = item.getPropertyValue(resourceProperty[0]);
					}
					else {
						pc = cfc.getFilteredProperty(resourceProperty[0]);

						if (pc != null)
						{
							value = BeanUtils.getFilteredPropertyValue(pc, pResContainer, pRequest, pResponse);
						}
						else
						{
							value = item.getPropertyValue(resourceProperty[0]);
						}
					}
					outputBeanValue(beanURI, resourceProperty[0], 
								 value, 0, pRequest, pResponse);
				}
				else if (resourceProperty != null && resourceProperty.length > 1) {					
					if (cfc == null) {
						pair = BeanUtils.getPropertyNameAndValue(beanURI.getResourceProperty(), pResContainer);
					}
					else {
						pair = BeanUtils.getPropertyNameAndValue(beanURI.getResourceProperty(), pResContainer, cfc, pRequest, pResponse);
					}
					
					if(pair.getValue() instanceof RepositoryItem) {					
						outputBean(beanURI, pair.getValue(), 
								   ParameterContext.getParameterContext().getMaxNestingDepth(), pRequest, pResponse);
					}
					else {
						outputBeanValue(beanURI, pair.getName(), 
								        pair.getValue(), 0, pRequest, pResponse);
					}
				}
				else {
					if (cfc == null) {
						pair = BeanUtils.getPropertyNameAndValue(beanURI.getResource(), pResContainer);
					}
					else {
						pair = BeanUtils.getPropertyNameAndValue(beanURI.getResource(), pResContainer, cfc, pRequest, pResponse);
					}
					
					if(pair.getValue() instanceof RepositoryItem) {					
						outputBean(beanURI, pair.getValue(), 
								   ParameterContext.getParameterContext().getMaxNestingDepth(), pRequest, pResponse);
					}
					else {
						outputBeanValue(beanURI, pair.getName(), 
									    pair.getValue(), 0, pRequest, pResponse);
					}
				}
			} 
			// Check if the item is not a RepositoryItem and that URI is a BeanURI
			else if (!(pResContainer instanceof RepositoryItem) && pParsedURI instanceof BeanURI)
			{
				BeanURI beanURI = (BeanURI)pParsedURI;
				
				// For a non-item container with no property path, the resource name is the
				// property of pResContainer to output; its value is never re-dispatched as a bean
				// here, even if it is a repository item.
				if (beanURI.getResourceProperty() == null) {
					if (cfc == null) {
						value = DynamicBeans.getPropertyValue(pResContainer, beanURI.getResource());
					}
					else {
						pc = cfc.getFilteredProperty(beanURI.getResource());
						if (pc != null)
						{
							value = BeanUtils.getFilteredPropertyValue(pc, pResContainer, pRequest, pResponse);
						}
						else
						{
							value = DynamicBeans.getPropertyValue(pResContainer, beanURI.getResource());
						}
					}

					outputBeanValue(beanURI, beanURI.getResource(), 
							value, 0, pRequest, pResponse);
				}
				else {
					// With a property path, the resource names a nested object, read without
					// filtering; the path is then resolved on that object, but the configuration
					// applied is still the one found for pResContainer.
					Object container = DynamicBeans.getPropertyValue(pResContainer, beanURI.getResource());					

					if (cfc == null) {
						pair = BeanUtils.getPropertyNameAndValue(beanURI.getResourceProperty(), container);
					}
					else {
						pair = BeanUtils.getPropertyNameAndValue(beanURI.getResourceProperty(), container, cfc, pRequest, pResponse);
					}
					
					outputBeanValue(beanURI, pair.getName(), 
							        pair.getValue(), 0, pRequest, pResponse);
				}
			} 
			// Check if the item is not a RepositoryItem and that the URI is RepositoryURI
			else if (!(pResContainer instanceof RepositoryItem) && pParsedURI instanceof RepositoryURI)
			{
				RepositoryURI repositoryURI = (RepositoryURI)pParsedURI;
				String[] itemProperty = repositoryURI.getResourceProperty();
				
				// A non-item bean reached through a repository URI is read with DynamicBeans,
				// otherwise mirroring the RepositoryItem branch.
				if (itemProperty != null && itemProperty.length == 1)
				{
					if (cfc == null) {
						value = DynamicBeans.getPropertyValue(pResContainer, itemProperty[0]);
					}
					else {
						pc = cfc.getFilteredProperty(itemProperty[0]);
						if (pc != null)
						{
							value = BeanUtils.getFilteredPropertyValue(pc, pResContainer, pRequest, pResponse);
						}
						else
						{
							value = DynamicBeans.getPropertyValue(pResContainer, itemProperty[0]);
						}
					}
					outputBeanValue(repositoryURI, itemProperty[0], 
									value, 0, pRequest, pResponse);
				}
				else
				{
					if (cfc == null) {
						pair = BeanUtils.getPropertyNameAndValue(repositoryURI.getResourceProperty(), pResContainer);
					}
					else {
						pair = BeanUtils.getPropertyNameAndValue(repositoryURI.getResourceProperty(), pResContainer, cfc, pRequest, pResponse);
					}
					
					if(pair.getValue() instanceof RepositoryItem) {					
						outputBean(repositoryURI, pair.getValue(), 
								   ParameterContext.getParameterContext().getMaxNestingDepth(), pRequest, pResponse);
					}
					else {
						outputBeanValue(repositoryURI, pair.getName(), 
										pair.getValue(), 0, pRequest, pResponse);
					}
				}
			} 
			else { 
				throw new RestException(Messages.getString("RestOutputCustomizerImpl.UnexpectedURIType", 
					new Object[]{pParsedURI.getClass().getName()}), pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		catch (PropertyNotFoundException e) {
			// A property that cannot be found becomes a 400 response.
			throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
		}
		catch (NullPointerException e) {
			// A null met while resolving the property is also reported to the client as a 400.
			throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST); 
		}
	}
	
	///////////////////////////////////////////////////////////
	// Create Output Method
	///////////////////////////////////////////////////////////
	
	protected ComponentConfiguration getComponentConfiguration(ParsedURI pParsedURI,
			Object pResContainer, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws RestException {
		// Depth -1 disables the per-request filter phase, which requires pNestingDepth > -1, and
		// makes searchComponentConfigs try keys ending in ":-1" before the bare key.
		return getComponentConfiguration(pParsedURI, pResContainer, -1, pRequest, pResponse);
	}
	
	/**
	 * Two phases pick the configuration. First, per-request JSON from the
	 * "atg-rest-property-filters" control parameter; a match is returned at once. Then configured
	 * filters, looked up by repository and descriptor key, component path, resource container or
	 * class name. Failures while parsing or applying the per-request JSON are logged and fall
	 * through to the second phase; only a RepositoryException there becomes a 500.
	 */
	protected ComponentConfiguration getComponentConfiguration(ParsedURI pParsedURI,
			Object pResContainer, int pNestingDepth, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
		throws RestException {
		ComponentConfiguration cfc = null;
		String classKey = null;
		
		// The runtime class name is the fallback key in both phases; pResContainer must not be
		// null because its class is read.
		classKey = pResContainer.getClass().getName();
		
		if (pNestingDepth > -1 && isEnablePerRequestFilters()) {		
			Map<String, Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
			// Per-request filters apply only at a real depth (0 or more), only when enabled, and
			// only when the current ParameterContext carries the control parameter.
			if (controlParams != null && controlParams.get("atg-rest-property-filters") != null) {
				Object propertyFiltersObj = controlParams.get("atg-rest-property-filters");
				
				// Only a String value is parsed; a parameter of any other type is ignored and
				// lookup goes straight to the configured filters.
				if (propertyFiltersObj instanceof String) {
					String propertyFiltersString = (String) propertyFiltersObj;
					
					if (isLoggingDebug()) {
						logDebug("propertyFiltersString: " + propertyFiltersString);
					}				
					
					try {
						// The JSON maps a component path or class name to an array of entries,
						// each optionally limited by "depth" and "item-descriptor";
						// findComponentConfigJSON chooses among them.
						JSONObject jObj = new JSONObject(propertyFiltersString);
						
						String componentName = null;
						String itemDescriptorName = null;
						RepositoryItem item = null;
						boolean isRepositoryItem = false;
						
						// For a repository item, the key is the repository's absolute Nucleus path
						// when the repository is a GenericService, and the descriptor name is kept
						// for matching; an item with no repository falls to the later branches.
						if (pResContainer instanceof RepositoryItem
								&& ((RepositoryItem) pResContainer).getRepository() != null) {
							item = (RepositoryItem) pResContainer;
							itemDescriptorName = item.getItemDescriptor().getItemDescriptorName();
							isRepositoryItem = true;
							
							if (item.getRepository() instanceof GenericService) {
								componentName = ((GenericService) item.getRepository()).getAbsoluteName();
							}
							
							// Allow tuning to disable filters for repository and component
							if (!isEnablePerRequestRepositoryFilters()) {
								// Clearing the name means no per-request lookup is made for items,
								// and the configured filters are used instead.
								componentName = null;
							}
						}
						else if (pResContainer instanceof GenericService) {
							componentName = ((GenericService) pResContainer).getAbsoluteName();
							
							// Allow tuning to disable filters for repository and component
							if (!isEnablePerRequestComponentFilters()) {
								componentName = null;
							}
						}
						else {
							// Other beans use the resource container path, except under a
							// RepositoryURI, where the name stays null unless set otherwise.
							if (!(pParsedURI instanceof RepositoryURI))
							{
								componentName = pParsedURI.getResourceContainer();
							}
							
							// Allow tuning to disable filters for repository and component
							if (!isEnablePerRequestComponentFilters()) {
								componentName = null;
							}
						}
						
						if (isLoggingDebug()) {
							logDebug("depth: " + pNestingDepth + ", componentName: " + componentName + ", itemDescriptorName: " + itemDescriptorName);
						}
						
						if (componentName != null) {						
							// The length check leaves a name equal to the bare prefix unchanged;
							// longer names lose the prefix and the next segment, as for
							// REQUEST_SCOPE_PATH.
							if (componentName.startsWith(REQUEST_SCOPE_PATH) && componentName.length() > REQUEST_SCOPE_PATH.length()) {
								componentName = componentName.substring(REQUEST_SCOPE_PATH.length() + 1);
								int nextSlash = componentName.indexOf("/");
								if (nextSlash > -1)	{
									componentName = componentName.substring(nextSlash);
								}
							}
							else if (componentName.startsWith(SESSION_SCOPE_PATH) && componentName.length() > SESSION_SCOPE_PATH.length()) {
								componentName = componentName.substring(SESSION_SCOPE_PATH.length() + 1);
								int nextSlash = componentName.indexOf("/");
								if (nextSlash > -1)	{
									componentName = componentName.substring(nextSlash);
								}
							}
						}
						
						// The candidate list stays null when no component name survived, so the
						// loop below does nothing and cfc remains null.
						List<String> oNameList = null;
						
						if (componentName != null) {
							// For non-items, candidates are the component name followed by any
							// class names the FilteringManager derives from classKey and the JSON;
							// items try only the repository key.
							if (!isRepositoryItem) {
								if (isEnablePerRequestClassFilters()) {
									oNameList = getFilteringManager().getClassNameForJSONFilter(classKey, jObj);
								}
								
								if (oNameList == null) {
									oNameList = new ArrayList<String>(0);
									oNameList.add(componentName);
								}
								else {
									// The component name is evaluated before the class names
									oNameList.add(0, componentName);
								}
							}
							else {
								oNameList = new ArrayList<String>(1);
								oNameList.add(componentName);
							}
						}

						
						// Candidates are tried in order, and the first whose JSON array yields a
						// matching entry ends the loop.
						for (int i = 0; cfc == null && oNameList != null && i < oNameList.size(); i++) {
							componentName = oNameList.get(i);
							
							JSONArray componentArray = null;
							
							if (componentName != null && jObj.has(componentName)) {
								// getJSONArray throws JSONException when the value is not an
								// array; that is logged below and the configured filters are used
								// instead.
								componentArray = jObj.getJSONArray(componentName);
								JSONObject componentConfig = null;
								
								componentConfig = findComponentConfigJSON(componentArray, pNestingDepth, itemDescriptorName);
								
								// With no entry for the item's own descriptor, GSA parent
								// descriptors are tried from nearest to root, so an entry for a
								// base descriptor also applies to its subtypes.
								if (componentConfig == null && item != null) {
									RepositoryItemDescriptor itemDescriptor = item.getItemDescriptor();
									
									if (itemDescriptor instanceof GSAItemDescriptor) {
										GSAItemDescriptor parentDesc = ((GSAItemDescriptor) itemDescriptor).getParentDescriptor();
										
										while (parentDesc != null && componentConfig == null) {
											componentConfig = findComponentConfigJSON(componentArray, pNestingDepth, parentDesc.getItemDescriptorName());
											parentDesc = parentDesc.getParentDescriptor();
										}
									}
								}

								if (componentConfig != null) {
									// The per-request configuration is built with default includes
									// off, so createOutputObject outputs only the properties the
									// JSON lists.
									cfc = createComponentConfiguration(componentName, false, componentConfig);
								}
							}
						}
						
						if (cfc != null) {
							return cfc;
						}
					}
					catch (RestInitializationException e) {
						// Errors here only lose the per-request filter: they are logged, and
						// lookup continues with the configured filters.
						if (isLoggingError()) {
							logError(e);
						}
					}
					catch (JSONException e) {
						if (isLoggingError()) {
							logError(e);
						}
					}
					catch (RepositoryException e) {
						if (isLoggingError()) {
							logError(e);
						}
					}
				}
			}
		}
		
		try {
			String key = null;
			String keyWithDepth = null;
			
			// Get the configuration for this object if one exists
			if (pResContainer instanceof RepositoryItem) {
				// Configured item keys have the form repositoryPath:descriptorName and are tried
				// only when the repository is a GenericService; for example descriptor "sku" of
				// "/atg/Repo" tries "/atg/Repo:sku", then each parent descriptor's key, then the
				// class name.
				RepositoryItem item = (RepositoryItem)pResContainer;
				Repository rep = item.getRepository();
				if (rep instanceof GenericService) {
					key = ((GenericService)rep).getAbsoluteName()+':'+item.getItemDescriptor().getItemDescriptorName();
					cfc = searchComponentConfigs(key, pNestingDepth);
					
					if (cfc == null && item != null) {
						RepositoryItemDescriptor itemDescriptor = item.getItemDescriptor();
						
						if (itemDescriptor instanceof GSAItemDescriptor) {
							// Walks GSA parent descriptors the same way as the per-request phase,
							// nearest first, stopping at the first configuration found.
							GSAItemDescriptor parentDesc = ((GSAItemDescriptor) itemDescriptor).getParentDescriptor();
							
							while (parentDesc != null && cfc == null) {
								key = ((GenericService) rep).getAbsoluteName() + ':' + parentDesc.getItemDescriptorName();
								cfc = searchComponentConfigs(key, pNestingDepth);
								parentDesc = parentDesc.getParentDescriptor();
							}
						}
					}
					
					if(cfc == null) {
						cfc = searchComponentConfigs(classKey, pNestingDepth);
					}
				}
			}		
	
			if (cfc == null && pResContainer instanceof GenericService) {
				// A component is keyed by its absolute Nucleus path, with any request or session
				// scope prefix stripped, and then by its class name.
				key = ((GenericService)pResContainer).getAbsoluteName();
				if (key != null) {
					if (key.startsWith(REQUEST_SCOPE_PATH) && key.length() > REQUEST_SCOPE_PATH.length()) {						
						key = key.substring(REQUEST_SCOPE_PATH.length() + 1);
						int nextSlash = key.indexOf("/");
						if (nextSlash > -1)	{
							key = key.substring(nextSlash);
						}
					}
					else if (key.startsWith(SESSION_SCOPE_PATH) && key.length() > SESSION_SCOPE_PATH.length()) {
						key = key.substring(SESSION_SCOPE_PATH.length() + 1);
						int nextSlash = key.indexOf("/");
						if (nextSlash > -1)	{
							key = key.substring(nextSlash);
						}
					}
				}
				
				cfc = searchComponentConfigs(key, pNestingDepth);
				
				if(cfc == null) {
					cfc = searchComponentConfigs(classKey, pNestingDepth);
				}
			}
			else if (pResContainer instanceof ComponentConfiguration) {
				// A ComponentConfiguration being output is its own configuration, so
				// createOutputObject lists only its configured properties.
				cfc = (ComponentConfiguration)pResContainer;
			}
			else if (pResContainer instanceof NucleusComponentReferenceObject ||
                pResContainer instanceof RepositoryItemReferenceObject) 
			{
                 cfc = null; // just output values
			}
			else if (pResContainer instanceof BeanProcessor.FormHandlerOutputObject) {
				cfc = null; // just output values
			}
			else if (pResContainer instanceof RestFormExceptions) {
				cfc = null; // just output values
			}
			else {
				// Look up the resource container's own configuration only when it is
				// the resource URI itself and the resource is at depth 0.
				if (!(pParsedURI instanceof RepositoryURI)) {	
					if(pParsedURI.getResourceContainer() != null
						&& pParsedURI.getResourceContainer().equals(pParsedURI.getURI())
						&& pNestingDepth == 0) {
						key = pParsedURI.getResourceContainer();
						cfc = searchComponentConfigs(key, pNestingDepth);
					}
				}
				
				if(cfc == null) {
					// The class name is the final fallback for any other bean, including a
					// repository item whose keyed lookups found nothing.
					cfc = searchComponentConfigs(classKey, pNestingDepth);
				}
			}
		}
		catch(RepositoryException e) {
			// Repository errors while reading descriptors here end the request with a 500, unlike
			// those in the per-request phase, which are only logged.
			throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		
		return cfc;
	}

	protected ComponentConfiguration searchComponentConfigs(String pKey, int pDepth) {		
		if(pKey == null) {
			return null;
		}
		
		ComponentConfiguration cfc = null;
		// Each lookup tries the key with the depth appended before the bare key, so a
		// depth-specific configuration wins; for example "/atg/Foo" at depth 2 tries "/atg/Foo:2"
		// first, then "/atg/Foo".
		String keyWithDepth = pKey + ':' + pDepth;
		
		Map<String, Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
		// Filter templates named in the "atg-rest-property-filter-templates" control parameter are
		// tried before the plain configurations, depth key first.
		if (controlParams != null && controlParams.get("atg-rest-property-filter-templates") != null) {
			Object templateIdObj = controlParams.get("atg-rest-property-filter-templates");
			
			if (templateIdObj instanceof String) {
				String templateIdString = (String) templateIdObj;
				
				// A value starting with "[" is parsed as a JSON array of template ids; any other
				// string, blank included, is passed as a single id.
				if (!StringUtils.isBlank(templateIdString) && templateIdString.startsWith("[")) {
					try {
						JSONArray templateIdJArray = new JSONArray(templateIdString);
						String[] templateIdArray = new String[templateIdJArray.length()];
					
						for (int i = 0; i < templateIdArray.length; i++) {
							templateIdArray[i] = templateIdJArray.getString(i);
						}
						
						cfc = getFilteringManager().getFilteredComponent(keyWithDepth, templateIdArray);
						
						if(cfc == null) {
							cfc = getFilteringManager().getFilteredComponent(pKey, templateIdArray);
						}
					}
					catch (JSONException e) {
						 // A malformed array is logged, and only the plain configurations are then
						 // tried.
						 logError(e);
					}			
				}
				else {	
					cfc = getFilteringManager().getFilteredComponent(keyWithDepth, templateIdString);
							
					if(cfc == null) {
						cfc = getFilteringManager().getFilteredComponent(pKey, templateIdString);
					}
				}
			}
		}
				
		// With no templates, or no template match, the plain configurations are searched in the
		// same depth-then-bare order.
		if(cfc == null) {
			cfc = getFilteringManager().getFilteredComponent(keyWithDepth);
		}
				
		if(cfc == null) {
			cfc = getFilteringManager().getFilteredComponent(pKey);
		}
		
		return cfc;
	}
	
	protected JSONObject findComponentConfigJSON(JSONArray pArray, int pNestingDepth, String pItemDescriptorName) 
		throws JSONException
	{		
		// A missing array for the component yields null, so the caller moves on to parent
		// descriptors or the next candidate.
		if (pArray == null) {
			return null;
		}
		
		JSONObject componentValue = null;
		boolean depthMatch = false;
		boolean itemDescMatch = false;
		JSONObject currentValue = null;
		
		// Entries are scanned in order, and each one kept overwrites the previous choice, so later
		// entries take precedence; the scan ends early once the depth and descriptor flags are
		// both set. For example, at depth 1 with no descriptor, [{}, {"depth":1}] keeps the first,
		// then the second, and stops.
		for (int i = 0; i < pArray.length() && !(depthMatch && itemDescMatch); i++) {
			currentValue = pArray.getJSONObject(i);
			
			if (currentValue != null) {
				String jItemDescriptorName = currentValue.optString("item-descriptor", null);
				int depth = currentValue.optInt("depth", -1);
				
				boolean pass = true;
				
				// A depth of -1 means the entry has no "depth" and applies at any depth; an
				// explicit depth that differs from pNestingDepth rejects the entry, so {"depth":2}
				// is skipped at depth 1.
				if (depth != -1 && depth == pNestingDepth) {
					depthMatch = true;
				}
				else if (depth != -1 && depth != pNestingDepth) {
					pass = false;
				}
		
				if (pass && (jItemDescriptorName != null && jItemDescriptorName.equals(pItemDescriptorName)) || 
					(jItemDescriptorName == null && pItemDescriptorName == null)) 
				{
					itemDescMatch = true;	
				}
				else if ((jItemDescriptorName != null && !jItemDescriptorName.equals(pItemDescriptorName)) || 
						 (jItemDescriptorName == null && pItemDescriptorName != null))
				{
					pass = false;
				}
				
				if (pass) {
					componentValue = currentValue;
				}
			}
		}
		
		return componentValue;
	}
	
	protected ComponentConfiguration createComponentConfiguration(String pComponentName, boolean pDefaultIncludes, JSONObject pObject) 
		throws JSONException, RestInitializationException {
		
		// Returns null when either argument is null. The entry gives an optional "item-descriptor"
		// and a "properties" object that maps each property name to its settings.
		if (pComponentName != null && pObject != null) {
			String itemDescriptorName = pObject.optString("item-descriptor", null);
			ComponentConfiguration comconf = null;
			
			if (itemDescriptorName == null) {
				comconf = ComponentConfiguration.create(pComponentName, pDefaultIncludes);
			}
			else {
				comconf = ComponentConfiguration.create(pComponentName, itemDescriptorName, pDefaultIncludes);
			}

			// getJSONObject throws JSONException when "properties" is absent;
			// getComponentConfiguration logs it and falls back to the configured filters.
			JSONObject properties = pObject.getJSONObject("properties");
			
			if (properties != null) {								
				Iterator propKeys = properties.keys();

				while (propKeys.hasNext()) {
					String key = (String)propKeys.next();
					
					JSONObject prop = properties.getJSONObject(key);
					
					// Defaults for omitted settings: shown, writable and expanded, with no target,
					// component or property customizer.
					boolean hidden = false;
					boolean writable = true;
					boolean expand = true;
					String target = null;
					String component = null;
					String propertyCustomizer = null;
					
					if (prop != null) {
						hidden = prop.optBoolean("hidden", false);
						writable = prop.optBoolean("writable", true);
						expand = prop.optBoolean("expand", true);
						target = prop.optString("target", null);
						component = prop.optString("component", null);
						propertyCustomizer = prop.optString("property-customizer", null);
					}
					
					// Each name becomes a PropertyConfiguration whether or not the bean has such a
					// property; with default includes off, only these names are output.
					comconf.addFilteredProperty(key, hidden, writable, expand, target, component, propertyCustomizer);
				}
			}
			
			return comconf;
		}
		
		return null;
	}
	
	/**
	 * <p>
	 * This method is used to add all properties of pResContainer to 
	 * pParent. If there is configuration for this type of object and the
	 * flag defaultIncludes is true, then it will output all properties of this object
	 * with the filtering applied.
	 * </p><p>
	 * If there is configuration for this type of object and the
	 * flag defaultIncludes is false, or the object is itself a component
	 * configuration, then it will output only the properties named in the configuration.
	 * </p><p>
	 * If there is no configuration for this type of object, then it will output
	 * all properties of this object.
	 * </p>
	 * 
	 * @param pResContainer object to get properties from
	 * @param pParent parent object to add properties to
	 * @param pNestingDepth the nesting depth of pResContainer
	 */
	protected void createOutputObject(ParsedURI pParsedURI, 
			Object pResContainer,  Object pParent, int pNestingDepth, DynamoHttpServletRequest pRequest, 
				DynamoHttpServletResponse pResponse) 
			throws RestException, IOException 
	{
		// A null container adds nothing to pParent.
		if (pResContainer == null) {
			return;
		}
		
		// The configuration is looked up for each object at its own depth, so nested objects can
		// get a different configuration than the root.
		ComponentConfiguration cfc = getComponentConfiguration(pParsedURI, pResContainer, 
				pNestingDepth, pRequest, pResponse);
		
		// Always output the repository ID for a repository item
		if (pResContainer instanceof RepositoryItem) {
			// The repository id is added before any filtering, so no hidden setting and no
			// omission from a configuration can remove it.
			addValueToOutputObject("repositoryId", ((RepositoryItem)pResContainer).getRepositoryId(), 
					pParsedURI, pResContainer, pParent, pNestingDepth, pRequest, pResponse);
		}
		
		// Only if there is no configuration object for this object then output everything
		String uri = pParsedURI.getURI();
		
		if (cfc == null) {
			if (isLoggingDebug()) {
				logDebug("No filtering configuration found for '" + uri + "'. Outputting all properties.");
			}	
			createOutputObjectNoFiltering(pParsedURI,  pResContainer, pParent, 
				pNestingDepth, pRequest, pResponse);
		}
		// Otherwise, if the configuration object is set to default includes, we output 
		// all properties (filtered or not)
		// Don't do this if the object is itself a component configuration
		else if(cfc.isDefaultIncludes() 
				&& !(pResContainer instanceof ComponentConfiguration)) {
			if (isLoggingDebug()) {
				logDebug("Filtering configuration found for '" + uri + "'. Outputting all " + 
						"properties with filtering applied.");
			}	
			
			createOutputObjectWithDefaultIncludes(cfc, pParsedURI,  pResContainer, pParent, 
				pNestingDepth, pRequest, pResponse);
		}
		// We have a configuration object and are not outputting all properties
		// by default, so just output the ones we that match the configuration
		else {
			if (isLoggingDebug()) {
				logDebug("Filtering configuration found '" + uri + "'. Outputting only " +
						"properties specified in filtering configuration.");
			}
			
			createOutputObjectWithoutDefaultIncludes(cfc, pParsedURI,  pResContainer, pParent, 
				pNestingDepth, pRequest, pResponse);
		}
	}
	
	protected void createOutputObjectNoFiltering(ParsedURI pParsedURI, Object pResContainer, 
			Object pParent, int pNestingDepth, DynamoHttpServletRequest pRequest, 
				DynamoHttpServletResponse pResponse) 
			throws RestException, IOException 
	{
		
		DynamicPropertyDescriptor[] pds = null;

		try {
			// Properties come from DynamicBeans introspection; an introspection failure aborts the
			// whole object with a 500.
			pds = DynamicBeans.getBeanInfo(pResContainer).getPropertyDescriptors();
		}
		catch (IntrospectionException e) {
		   	throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		
		for (int i=0;i<pds.length;i++) {
			try {			
				 if ((pResContainer instanceof RepositoryItemReferenceObject ||
					  pResContainer instanceof NucleusComponentReferenceObject)) {	 
				 	// Reference objects skip the "class" property, so only their atgRest values
				 	// appear.
				 	if (pds[i] != null && pds[i].getName().equals("class")) {
				 		continue;
				 	}
				 }
				 
				if (isLoggingPropertyDebug()) {
					logDebug("Adding property to output: " + pds[i].getName());
				}
				
				// Each property is read and added on its own: a missing property or a runtime
				// failure is logged and skipped, so one bad getter does not abort the object,
				// while RestException and IOException from adding the value still propagate.
				NameValuePair pair = BeanUtils.getPropertyNameAndValue(pds[i].getName(), pResContainer);
				
				addValueToOutputObject(pair.getName(), pair.getValue(), pParsedURI, 
						pResContainer, pParent, pNestingDepth, pRequest, pResponse);
			}
			catch(PropertyNotFoundException e) {
				if (isLoggingWarning()) {
					logWarning(e.getMessage());
				}
			}
			catch (RuntimeException e) {
				if (isLoggingWarning()) {
					// The stack trace is captured into a string only when warnings are logged, so
					// one warning carries the property name, the class and the trace together.
					ByteArrayOutputStream bs = new ByteArrayOutputStream(1000);  
					PrintStream ps = new PrintStream(bs);
					e.fillInStackTrace();
					e.printStackTrace(ps);
					String msg = e.toString();
					logWarning("Caught exception trying to access '" + 
							pds[i].getName() + "' property in " +
							pResContainer.getClass().getName() + " object. " +
							msg + "\n" + bs.toString());
				}
			}
		}
	}
	
	/** 
	 * Outputs every property defined by the property descriptors of the
	 * object. If a property is named inside pComponentConfig, its
	 * PropertyConfiguration is used to output it (unless it is hidden), otherwise
	 * the built in value is used. Configured properties that do not match a
	 * property descriptor are output afterwards.
	 * 
	 * @param pComponentConfig the component configuration for a specified class
	 * @param pResContainer the object in question
	 * @param pParent the parent object in the output
	 * @param pNestingDepth Current depth
	 * @throws RestException 
	 * @throws IOException
	 */
	protected void createOutputObjectWithDefaultIncludes(ComponentConfiguration pComponentConfig, ParsedURI pParsedURI,
			Object pResContainer, Object pParent, int pNestingDepth, DynamoHttpServletRequest pRequest, 
				DynamoHttpServletResponse pResponse) 
			throws RestException, IOException 
	{
		DynamicPropertyDescriptor[] pds = null;
		
		try {
			pds = DynamicBeans.getBeanInfo(pResContainer).getPropertyDescriptors();
		}
		catch (IntrospectionException e) {
			 throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		
		// A copy of the configured names is taken so matched names can be removed without changing
		// the configuration; names left over afterwards are configured properties the bean lacks.
		HashSet<String> filteredPropertyNames = new HashSet<String>(pComponentConfig.getFilteredProperties().keySet());
		
		// First handle all the regular properties, removing the checked
		// filtered property name as we go.
		for (DynamicPropertyDescriptor pd : pds) {
			filteredPropertyNames.remove(pd.getName());
			
			// Check if there is a registered custom property handler for 
			// this property
			PropertyConfiguration pc = pComponentConfig.getFilteredProperty(pd.getName());
			
			// A configured property is output through its filter unless hidden, and an
			// unconfigured one is read directly. For example, with bean properties a and b, and
			// configured b (hidden) and c, the output is a, then c.
			if (pc != null) {
				
				if (isLoggingPropertyDebug()) {
					logDebug("Adding filtered property to output: " + pd.getName());
				}
				
				if (!pc.isHidden()) {
					outputFilteredProperty(pc, pParsedURI,  pResContainer, pParent, pNestingDepth, 
							pRequest, pResponse);
				}
			}
			else {
				if (isLoggingPropertyDebug()) {
					logDebug("Adding non-filtered property to output: " + pd.getName());
				}
				
				outputNonFilteredProperty(pd.getName(), pParsedURI,  pResContainer, pParent, pNestingDepth, 
						pRequest, pResponse);
			}
		}
		
		// Now handle the filtered properties that weren't matched up
		// to properties on this object
		for (String propertyName : filteredPropertyNames) {
			// Output filtered property
			PropertyConfiguration propConfig = pComponentConfig.getFilteredProperty(propertyName);
			
			// Leftover names come from a HashSet, so their output order is not defined; hidden
			// ones are skipped as before.
			if (!propConfig.isHidden()) {
				if (isLoggingPropertyDebug()) {
					logDebug("Adding custom filtered property to output: " + propertyName);
				}
				
				outputFilteredProperty(propConfig, pParsedURI,  pResContainer, pParent, 
						pNestingDepth, pRequest, pResponse);
			}			
		}
	}
	
	protected void createOutputObjectWithoutDefaultIncludes(ComponentConfiguration pComponentConfig, 
		ParsedURI pParsedURI, Object pResContainer, Object pParent, int pNestingDepth, 
			DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
		throws RestException, IOException 
	{
		// Only configured properties are output, whether or not the bean has them; hidden ones are
		// skipped, and the order is that of the configuration's map values.
		for (PropertyConfiguration pc : pComponentConfig.getFilteredProperties().values()) {		
			if (!pc.isHidden()) {
				if (isLoggingPropertyDebug()) {
					logDebug("Adding filtered property to output: " + pc.getName());
				}			
				
				outputFilteredProperty(pc, pParsedURI, pResContainer, pParent, pNestingDepth,
						pRequest, pResponse);
			}
		}
	}

	///////////////////////////////////////////////////////////
	// Property Output Methods
	///////////////////////////////////////////////////////////
	
	/**
	 * This gets the value of the property, then passes it to
	 * addValueToOutputObject.
	 * 
	 * @param pPropertyName property name to load
	 * @param pParsedURI original parsed URI that generated resource 
	 * @param pResContainer the object in question
	 * @param pParent the parent object in the output
	 * @param pNestingDepth Current depth
	 * @throws IOException
	 * @throws RestException 
	 */
	protected void outputNonFilteredProperty(String pPropertyName, ParsedURI pParsedURI,
			Object pResContainer, Object pParent, int pNestingDepth, DynamoHttpServletRequest pRequest, 
				DynamoHttpServletResponse pResponse) 
			throws RestException, IOException 
	{
		try {
			
			// A property that cannot be found is logged as a warning and left out; other failures
			// propagate to the caller.
			NameValuePair pair = BeanUtils.getPropertyNameAndValue(pPropertyName, pResContainer);
			
			addValueToOutputObject(pair.getName(), pair.getValue(), pParsedURI, 
					pResContainer, pParent, pNestingDepth, pRequest, pResponse);
		}
		catch(PropertyNotFoundException e) {
			if (isLoggingWarning()) {
				logWarning(e.getMessage());
			}
		}
	}	
	
	/**
	 * This gets the value of the property through the configured filter,
	 * then passes it to addValueToOutputObject.
	 *
	 * @param pPropertyConfig the property configuration
	 * @param pParsedURI original parsed URI that generated resource 
	 * @param pResContainer the object in question
	 * @param pParent the parent object in the output
	 * @param pNestingDepth Current depth
	 * @throws RestException 
	 * @throws IOException 
	 */
	protected void outputFilteredProperty(PropertyConfiguration pPropertyConfig, 
			ParsedURI pParsedURI, Object pResContainer, Object pParent, int pNestingDepth, 
				DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
			throws RestException, IOException 
	{
		// BeanUtils computes the value from the PropertyConfiguration; the configured name, not
		// any underlying bean property name, becomes the output name.
		Object value = BeanUtils.getFilteredPropertyValue(pPropertyConfig, pResContainer,
				pRequest, pResponse);
		addValueToOutputObject(pPropertyConfig.getName(), value, pParsedURI, 
				pResContainer, pParent, pNestingDepth, pRequest, pResponse);
	}

	///////////////////////////////////////////////////////////
	// Utility Methods
	///////////////////////////////////////////////////////////
	
	protected String getReferenceStringRoot(DynamoHttpServletRequest pRequest) {
		// The root of every reference string: scheme, host and port from the request, then the
		// context path, or "/rest" when the request has none; a blank host part leaves a bare
		// path.
		StringBuffer buf = new StringBuffer(getHostAndPortString(pRequest));	
		String contextPath = pRequest.getContextPath();
		if (StringUtils.isBlank(contextPath)) {
			contextPath = "/rest";
		}
		buf.append(contextPath);
		return buf.toString();
	}

	protected String getRepositoryItemReferenceString(
			RepositoryItem pItem, DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse) 
		throws RestException {
		StringBuffer buf = new StringBuffer();
		try {
			buf.append(getReferenceStringRoot(pRequest));
			buf.append("/repository");
			// Builds root + "/repository" + repository path + "/" + descriptor + "/" + id. The
			// repository must be a GenericService because it is cast. For example "/atg/Repo",
			// descriptor "sku" and id "a1", with a blank host part and no context path, give
			// "/rest/repository/atg/Repo/sku/a1".
			buf.append(((GenericService)pItem.getRepository()).getAbsoluteName()).append("/")
			   .append(pItem.getItemDescriptor().getItemDescriptorName()).append("/")
			   .append(pItem.getRepositoryId());
		}
		catch (RepositoryException e) {
			throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		return buf.toString();
	}
	
	protected String getNucleusComponentReferenceString(GenericService pService, 
		DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
		// Root + "/bean" + the absolute component path; for example "/atg/Foo" with a blank host
		// part and no context path gives "/rest/bean/atg/Foo".
		StringBuffer buf = new StringBuffer(getReferenceStringRoot(pRequest));
		buf.append("/bean");
		buf.append(pService.getAbsoluteName());
		return buf.toString();
	}
	
	protected String getNucleusComponentReferenceString(BeanURI pBeanURI, 
			DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) {
			// Same as the GenericService form, but the path comes from the BeanURI's resource
			// container instead of a live component.
			StringBuffer buf = new StringBuffer(getReferenceStringRoot(pRequest));
			buf.append("/bean");
			buf.append(pBeanURI.getResourceContainer());
			return buf.toString();
	}
	
	protected String getRepositoryItemPropertyReferenceString(RepositoryItem pItem, 
		String pPropertyName, DynamoHttpServletRequest pRequest, 
		DynamoHttpServletResponse pResponse) 
	throws RestException {
		// Appends "/" and the property name to the item reference; RepositoryException handling is
		// inherited from getRepositoryItemReferenceString.
		StringBuffer buf = new StringBuffer(getRepositoryItemReferenceString(pItem, pRequest, pResponse));
		buf.append("/").append(pPropertyName);
		return buf.toString();
	}
	
	protected String getNucleusComponentPropertyReferenceString(
			GenericService pService, String pPropertyName, DynamoHttpServletRequest pRequest, 
				DynamoHttpServletResponse pResponse) 
		{
		// Component reference plus "/" and the property name.
		StringBuffer buf = new StringBuffer(getNucleusComponentReferenceString(pService, pRequest, pResponse));
		buf.append("/").append(pPropertyName);
		return buf.toString();
	}
	
	protected String getNucleusComponentPropertyReferenceString(
			BeanURI pBeanURI, String pPropertyName, DynamoHttpServletRequest pRequest, 
				DynamoHttpServletResponse pResponse) 
		{
		// BeanURI-based component reference plus "/" and the property name.
		StringBuffer buf = new StringBuffer(getNucleusComponentReferenceString(pBeanURI, pRequest, pResponse));
		buf.append("/").append(pPropertyName);
		return buf.toString();
	}
	
	/**
	 * This checks to see if a value is a Nucleus component and also not a 
	 * GenericService object. There is no need to check its properties
	 * later.
	 * @param pContainer the object in question
	 * @param pURI the URI used for this resource -- contains the map storage used for this search
	 * @return true if its properties are already in the map
	 */
	protected boolean isObjectANonGenericServiceNucleusComponent(Object pContainer, BeanURI pURI) {
		// The container map holds Nucleus configuration properties loaded by
		// loadNucleusComponentIntoMap; an entry for this object means its configuration was
		// already loaded through this URI.
		if(pContainer == null || pURI == null || pURI.getContainerMap() == null) {
			return false;
		}
			
		// Entries are keyed by hashCode, not identity, so distinct objects with equal hash codes
		// share one entry.
		int valueHash = pContainer.hashCode();
		Properties props = pURI.getContainerMap().get(valueHash);
		if(props != null) {
			return true;
		}
		
		return false;
	}

	/**
	 * This checks to see if a value is a generic service, and adds its
	 * properties to the map instanceMap. This will only take
	 * actual Dynamo components, and not innerclasses or anything that 
	 * implements GenericService.
	 * @param pResourceName name of this object in pContainer
	 * @param pValue property value in question
	 * @param pContainer which object contained this property value
	 * @param pURI the URI used for this resource -- contains the map storage used for this search
	 * @return true if its a nucleus component and was added to the map
	 */
	protected boolean loadNucleusComponentIntoMap(String pResourceName, Object pValue,
			Object pContainer, BeanURI pURI) {
		
		if (pResourceName != null && pValue != null && pContainer != null && pURI != null) {
			if(pURI.getContainerMap() == null) {
				// The map is created on first use and kept on the BeanURI, so every lookup made
				// through the same URI object shares it.
				pURI.setContainerMap(new HashMap<>());
			}
			
			// Returns true at once if the configuration of pValue is already loaded.
			int valueHash = pValue.hashCode();
			Properties props = pURI.getContainerMap().get(valueHash);
			if(props != null) {
				return true;
			}
	
			// Check to see if we have a map from this object's container to
			// its properties
			int containerHash = pContainer.hashCode();
			// Otherwise pValue can only be identified through its container: the container's
			// configuration must already be in the map, and its property pResourceName must hold a
			// value.
			props = pURI.getContainerMap().get(containerHash);
			
			if (props == null) {
				return false;
			}
			
			String val = props.getProperty(pResourceName);
			
			if (val == null) {
				return false;
			}
	
			boolean success = false;
			
			// Only a value starting with "/" is taken as a Nucleus component path and loaded; for
			// example a container setting "tools=/atg/Tools" loads the configuration at
			// "/atg/Tools" for the value of its tools property.
			if (val.startsWith("/")) {
				success = loadNucleusComponentIntoMap(val, pValue, pURI);
			}
			
			return success;
		}
		
		return false;
	}

	/**
	 * This looks up the configuration of the component at the given path and adds its
	 * properties to the container map of the URI.
	 * @param pComponentPath Nucleus path of the component
	 * @param pComponent the component in question
	 * @param pURI the URI used for this resource -- contains the map storage used for this search
	 * @return true if its a nucleus component and was added to the map
	 */
	protected boolean loadNucleusComponentIntoMap(String pComponentPath, Object pComponent, BeanURI pURI) {
		// pURI must be non-null here, because only the path and component are checked before its
		// map is used.
		if (pComponentPath != null && pComponent != null) {
			if(pURI.getContainerMap() == null) {
				pURI.setContainerMap(new HashMap<>());
			}
			
			int valueHash = pComponent.hashCode();
			Properties props = pURI.getContainerMap().get(valueHash);
			
			if(props != null) {
				return true;
			}
	
			boolean success = false;

			if (Nucleus.getGlobalNucleus() != null && Nucleus.getGlobalNucleus().getConfigurationFinder() != null) {
				// The configuration comes from the global Nucleus configuration finder; success
				// requires a properties-based configuration that returns absolute properties,
				// stored under the component's hash code.
				Configuration conf = Nucleus.getGlobalNucleus().getConfigurationFinder().findConfiguration(pComponentPath, false, null, null);
				// The fully qualified name is needed because the imported PropertyConfiguration is
				// the filtering class, not this Nucleus one.
				if (conf != null && conf instanceof atg.nucleus.PropertyConfiguration) {				
					Properties objProps = ((atg.nucleus.PropertyConfiguration)conf).getAbsoluteProperties();
					if (objProps != null) {
						success = true;
						pURI.getContainerMap().put(valueHash, objProps);
					}
						
				}
			}
						
			// A miss stores nothing, so a later call looks the configuration up again.
			return success;
		}
		
		return false;
	}

	/**
	 * Helper method which combines the protocol, host name and port to form a String
	 * Checks parameters to see if one or more is null no action is taken and a blank String is returned.
	 *
	 * @param pRequest the HTTP servlet request
	 * @return host name, port and protocol all in one String in the for of pProtocol://pHost:pPort
	 */
	protected String getHostAndPortString(DynamoHttpServletRequest pRequest) {
		StringBuffer buf = new StringBuffer();
		if (pRequest != null) {
			
			String serverName = pRequest.getServerName();
			int serverPort = pRequest.getServerPort();
			String scheme = pRequest.getScheme();
			
			// Both scheme and server name must be non-blank, or the result is empty. The port is
			// appended only when positive, so 0 or -1 gives scheme + "://" + host alone.
			if (!StringUtils.isBlank(scheme) && !StringUtils.isBlank(serverName)) {
				buf.append(scheme)
					.append("://")
					.append(serverName);			
				if (serverPort > 0) {
					buf.append(":").append(serverPort);
				}
			}
		}
		return buf.toString();
	}
	
	protected boolean enableShowRESTPaths() {
		// The "atg-rest-show-rest-paths" control parameter, when given as a String, overrides the
		// showRESTPaths property for the current request.
		return getBooleanControlParam("atg-rest-show-rest-paths", 
			isShowRESTPaths());
	}
	
	protected boolean getBooleanControlParam(String pName, boolean pDefault) {
		boolean value = pDefault;

		if (pName == null) {
			return value;
		}
		
		Map<String, Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
		if (controlParams != null && controlParams.get(pName) != null) {
			Object obj = controlParams.get(pName);
			// A String value goes through Boolean.valueOf, so "TRUE" gives true and any other
			// text, including "yes", gives false; absent or non-String values keep pDefault.
			if (obj instanceof String) {				
				value = Boolean.valueOf((String)obj);
			}
		}
		
		return value;
	}
	
	protected String getStringControlParam(String pName) {
		String value = null;

		if (pName == null) {
			return value;
		}
		
		Map<String, Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
		if (controlParams != null && controlParams.get(pName) != null) {
			Object obj = controlParams.get(pName);
			// Returns null when the name is null, when the parameter is absent, or when its value
			// is not a String.
			if (obj instanceof String) {			
				value = (String)obj;
			}
		}
		
		return value;
	}

	
	///////////////////////////////////////////////////////////////////////////////
	// Inner classes
	///////////////////////////////////////////////////////////////////////////////
	
	/**
	 * This is a fake class which represents what would be output if
     * a repository item were output.
	 * In cases where we can't output repository item objects, we need to simulate
	 * them by outputting references to them. This gives providers of the data
	 * a method of accessing the repository data using its REST interface.	
	 */
	public class RepositoryItemReferenceObject {
		/**
		 * Non-static inner class, so each instance needs an enclosing customizer. Its getters make
		 * the bean properties atgRestComponentPath, atgRestItemDescriptor and atgRestRepositoryId.
		 * The configured filters give it no configuration, so unless a per-request filter matches,
		 * createOutputObjectNoFiltering introspects it and outputs these three properties, with
		 * "class" skipped.
		 */
		private String mAtgRestComponentPath = null;
		private String mAtgRestItemDescriptor = null;
		private String mAtgRestRepositoryId = null;
		
		public void setAtgRestComponentPath(String pAtgRestComponentPath) {
			mAtgRestComponentPath = pAtgRestComponentPath;
		}
		
		public String getAtgRestComponentPath() {
			return mAtgRestComponentPath;
		}
		
		public void setAtgRestItemDescriptor(String pAtgRestItemDescriptor) {
			mAtgRestItemDescriptor = pAtgRestItemDescriptor;
		}
		
		public String getAtgRestItemDescriptor() {
			return mAtgRestItemDescriptor;
		}
		
		public void setAtgRestRepositoryId(String pAtgRestRepositoryId) {
			mAtgRestRepositoryId = pAtgRestRepositoryId;
		}
		
		public String getAtgRestRepositoryId() {
			return mAtgRestRepositoryId;
		}
	}
	
	/**
	 * This is a fake class which represents what would be output if
     * a GenericService component were output.
	 * In cases where we can't output POJOs, we need to simulate
	 * them by outputting references to them. This gives providers of the data
	 * a method of accessing the POJO data using its REST interface.	
	 */
	public class NucleusComponentReferenceObject {
    	/**
    	 * Non-static inner class, like RepositoryItemReferenceObject. Its only bean property is
    	 * atgRestComponentPath, and it gets the same treatment: no configured filter, introspected
    	 * output with "class" skipped.
    	 */
    	private String mAtgRestComponentPath = null;

		public void setAtgRestComponentPath(String pAtgRestComponentPath) {
			mAtgRestComponentPath = pAtgRestComponentPath;
		}
		
		public String getAtgRestComponentPath() {
			return mAtgRestComponentPath;
		}
    }
}
