package atg.droplet;

import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.rest.RestException;
import atg.rest.RestFormExceptions;
import atg.rest.processor.RestSecurityProcessor;
import atg.rest.security.ComponentSecurityConfiguration;
import atg.rest.security.MethodSecurityConfiguration;
import atg.rest.security.PropertySecurityConfiguration;
import atg.rest.security.RestSecurityManager;
import atg.rest.util.BeanURI;
import atg.rest.util.ParameterContext;
import atg.security.StandardAccessRights;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.RestHttpServletRequestWrapper;
import atg.servlet.RestHttpServletResponseWrapper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the form tags associated with a request and fires the 
 * prescribed form events associated with them.
 * 
 */
public class RestFormSubmissionHandler {
	
	public static String CLASS_VERSION =
			"$Id: //product/REST/version/10.2/base/src/classes/atg/droplet/RestFormSubmissionHandler.java#2 $$Change: 791340 $";

	private Object mResourceContainer = null;

	/**
	 * @return the resourceContainer
	 */
	public Object getResourceContainer() {
		return mResourceContainer;
	}

	/**
	 * @param pResourceContainer the resourceContainer to set
	 */
	public void setResourceContainer(Object pResourceContainer) {
		mResourceContainer = pResourceContainer;
	}
	
	private BeanURI mParsedURI = null;
	
	private RestSecurityProcessor mRestSecurityProcessor;

	private RestSecurityManager mRestSecurityManager;
	
	/**
	 * @return the parsedURI
	 */
	public BeanURI getParsedURI() {
		return mParsedURI;
	}

	/**
	 * @param pParsedURI the parsedURI to set
	 */
	public void setParsedURI(BeanURI pParsedURI) {
		this.mParsedURI = pParsedURI;
	}

	public RestSecurityProcessor getRestSecurityProcessor() {
		return mRestSecurityProcessor;
	}

	public void setRestSecurityProcessor(
			RestSecurityProcessor pRestSecurityProcessor) {
		this.mRestSecurityProcessor = pRestSecurityProcessor;
	}
	
	/**
	 * @return the restSecurityManager
	 */
	public RestSecurityManager getRestSecurityManager() {
		return mRestSecurityManager;
	}

	/**
	 * @param pRestSecurityManager the restSecurityManager to set
	 */
	public void setRestSecurityManager(RestSecurityManager pRestSecurityManager) {
		mRestSecurityManager = pRestSecurityManager;
	}

	private DynamoHttpServletRequest mRequest = null;
	
	/**
	 * @return the request
	 */
	public DynamoHttpServletRequest getRequest() {
		return mRequest;
	}

	/**
	 * @param pRequest the request to set
	 */
	public void setRequest(DynamoHttpServletRequest pRequest) {
		mRequest = pRequest;
	}

	private DynamoHttpServletResponse mResponse = null;

	/**
	 * @return the response
	 */
	public DynamoHttpServletResponse getResponse() {
		return mResponse;
	}

	/**
	 * @param pResponse the response to set
	 */
	public void setResponse(DynamoHttpServletResponse pResponse) {
		mResponse = pResponse;
	}
	
	/**
	 * Leaves the security processor and manager null, so execute skips the session-confirmation
	 * and error-URL setup and checkAccess passes every property through unchanged.
	 */
	public RestFormSubmissionHandler(Object pResContainer, BeanURI pParsedURI,
			DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
	{
		setResourceContainer(pResContainer);
		setParsedURI(pParsedURI);
		setRequest(pRequest);
		setResponse(pResponse);
	}
	
	/**
	 * @param pResContainer
	 * @param pParsedURI
	 * @param pRestSecurityProcessor
	 * @param pRestSecurityManager
	 * @param pRequest
	 * @param pResponse
	 */
	public RestFormSubmissionHandler(Object pResContainer, BeanURI pParsedURI,
			RestSecurityProcessor pRestSecurityProcessor, RestSecurityManager pRestSecurityManager, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) 
	{
		setResourceContainer(pResContainer);
		setParsedURI(pParsedURI);
		setRestSecurityProcessor(pRestSecurityProcessor);
		setRestSecurityManager(pRestSecurityManager);
		setRequest(pRequest);
		setResponse(pResponse);
	}
	
	/**
	 * @return the result of sending the form events.
	 * @throws RestException
	 * @throws IOException 
	 */
	public boolean execute(RestFormExceptions pFormErrors) throws RestException, IOException {
		//run the form handlers with the URI parameters as inputs
		FormTag formTag=new FormTag();
		ParameterContext pc = ParameterContext.getParameterContext();

		boolean ret=false;
		
		// Tags are added in a fixed order: security tags first, then the property inputs and
		// finally the submit tag in addFormInputs. The return value is whatever FormTag.sendEvents
		// reports. A ServletException from any step becomes a RestException with status 500.
		try {
			RestSecurityManager rsm = getRestSecurityManager();
			
			//if securing, check to see if we should require session confirmation
			if (rsm != null) {
				ComponentSecurityConfiguration csc = rsm.getComponentSecurityConfiguration(this.getParsedURI().getResourceContainer());
				if (csc != null) {
					String methodName = RestSecurityProcessor.getMethodNameWithSignature(getParsedURI().getResource());
					MethodSecurityConfiguration msc = csc.getMethodSecurityConfiguration(methodName);
					
					if (msc != null) {
						// A method that requires confirmation gets a hidden _dynSessConf tag.
						// Otherwise the FormTag is told explicitly not to require it.
						if (msc.isRequiresSessionConfirmation())
							formTag.addTag("_dynSessConf","_dynSessConf", "hidden",null,0,null,null,null);
						else
							formTag.setRequiresSessionConfirmation(false);
						
						String errorURLProperty = msc.getFormHandlerErrorURLProperty();
						
						if (!StringUtils.isEmpty(errorURLProperty)) {
							// The property also lands among the functional parameters that
							// addFormInputs later turns into tags.
							pc.getFunctionalParameters().put(errorURLProperty, "atg-rest-ignore-redirect");
							
							formTag.addTag(null, this.getParsedURI().getResourceContainer() + "." + errorURLProperty, "hidden", null, 0, null, null, null);
						}
					}
				}
			}
			
			this.addFormInputs(formTag);
						
			ret = formTag.sendEvents(getRequestWrapper(), getResponseWrapper());
			
			try
			{
				// Copy the container's form exceptions into pFormErrors, appending to any list
				// already there. A null pFormErrors or an empty list copies nothing, and a
				// container without the property is ignored below.
				List<Throwable> e = (List<Throwable>) atg.beans.DynamicBeans.getPropertyValue(getResourceContainer(), "formExceptions");
				if(e != null && e.size() > 0 && pFormErrors != null)
				{
					List<Throwable> formExceptionsList = pFormErrors.getFormExceptions();
					// The list is created only when there is something to copy, so pFormErrors is
					// left untouched otherwise.
					if(formExceptionsList == null)
					{
						formExceptionsList = new ArrayList<Throwable>();
						pFormErrors.setFormExceptions(formExceptionsList);
					}
										
					for(Throwable t : e)
					{
						formExceptionsList.add(t);
					}
					
				}
			}
			catch(PropertyNotFoundException ee)
			{
				//the resource container has no such property, so there is nothing to copy
			}
			
			try
			{
				// Same copy for unchecked exceptions, which go into their own list.
				List<Throwable> e = (List<Throwable>) atg.beans.DynamicBeans.getPropertyValue(getResourceContainer(), "uncheckedFormExceptions");
				if(e != null && e.size() > 0 && pFormErrors != null)
				{
					List<Throwable> uncheckedFormExceptionsList = pFormErrors.getUncheckedFormExceptions();
					if(uncheckedFormExceptionsList == null)
					{
						uncheckedFormExceptionsList = new ArrayList<Throwable>();
						pFormErrors.setUncheckedFormExceptions(uncheckedFormExceptionsList);
					}
										
					for(Throwable t : e)
					{
						uncheckedFormExceptionsList.add(t);
					}
					
				}
			}
			catch(PropertyNotFoundException ee)
			{
				//the resource container has no such property, so there is nothing to copy
			}
						
		} catch (ServletException e) {
			throw new RestException(e,getResponse(),HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
		return ret;
	}
	
	/**
	 * @param pFormTag
	 * @throws ServletException 
	 */
	protected void addFormInputs(FormTag pFormTag) throws ServletException{
		//add each request parameter as a form input on our FormTag
		Map<String,Object> params = ParameterContext.getParameterContext().getFunctionalParameters();
		BeanURI parsedURI = getParsedURI();
		
		// Inputs follow the prioritized order, minus whatever checkAccess removes. Each tag name
		// is the container path, a '.', and the property, e.g. container /a/B with key email gives
		// /a/B.email.
		Collection<String> iFormInputs = prioritizeFormTags(params);
		iFormInputs = checkAccess(iFormInputs);
		
		for (String key:iFormInputs) {
			pFormTag.addTag(null, parsedURI.getResourceContainer()+"."+key, "hidden", null, 0,null,null,null);
		}
		
		//add the actual resource as the value of a submit button, so FormTag's logic will work
		pFormTag.addTag(null, parsedURI.getResourceContainer()+"."+parsedURI.getResource(), "submit",null, 0, null, null, null);
		
	}
	
	/**
	 * @return a wrapped request
	 */
	protected RestHttpServletRequestWrapper getRequestWrapper(){
		// A fresh wrapper is built on every call.
		return new RestHttpServletRequestWrapper(getRequest(), getParsedURI());
	}
	
	/**
	 * @return a wrapped response
	 */
	protected RestHttpServletResponseWrapper getResponseWrapper(){
		return new RestHttpServletResponseWrapper(getResponse());
	}
	
	/**
	 * this method checks to see if the atg-rest-form-tag-priorities parameter is present
	 * in our control parameters.  if it is, then it's a JSON-serialized map that contains
	 * property names as keys and integers as values.  This method then prioritizes
	 * each form tag in the params collection based on those property names' 
	 * priority values.  the return value will have some form tags prior to others
	 * in the iteration order.  if the atg-rest-form-tag-priorities does not exist, then
	 * the iteration order of the form tags is not defined.
	 * @param pParams
	 * @return the form tag names, prioritized tags first
	 * @throws ServletException 
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	protected Collection<String> prioritizeFormTags(Map<String,Object> pParams)
		throws ServletException{
		Collection<String> iFormTags = null;
		
		Map<String,Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
		
		// Without the priorities parameter, the map's own key set is returned as is, which is null
		// when pParams is null. With it, the keys named in the JSON come first, highest priority
		// first, then the remaining parameter names in natural String order. Example: priorities
		// {"a":1,"b":5} with parameters a, b and c give [b, a, c].
		if (controlParams == null || controlParams.get("atg-rest-form-tag-priorities") == null){
			if (pParams!=null)
				iFormTags = pParams.keySet();
			return iFormTags;
		}
		
		try {
			String tagPrioString = (String)controlParams.get("atg-rest-form-tag-priorities");
	
		    /** structs to hold our property names and priorities **/
		    class PriorityString {
		    	public int priority;
		    	public String property;
		    }
			
			/** this is our tree set with a special comparator so
			 * that we sort by priority from highest to lowest **/
			TreeSet<PriorityString> tagSet = new TreeSet<PriorityString>(new java.util.Comparator<PriorityString> () {
				public int compare(PriorityString p1, PriorityString p2) {
					if (p1.priority > p2.priority)
						return -1;
					if (p1.priority == p2.priority)
						return p1.property.compareTo(p2.property);
					if (p1.priority < p2.priority)
						return 1;
					return 0;
				}
				
				public boolean equals(Object pObj) {
						return false;
				}
			});
			
			// Malformed JSON or a non-integer value raises JSONException, which is rethrown below
			// as ServletException.
			JSONObject tagPriosObj = new JSONObject(tagPrioString);
			
			for (Iterator joKeys = tagPriosObj.keys(); joKeys.hasNext();) {
				String joKey = (String)joKeys.next();
				PriorityString ps = new PriorityString();
				ps.property = joKey;
				ps.priority = tagPriosObj.getInt(joKey);
				tagSet.add(ps);
			}
			
			//all parameter names, sorted; prioritized ones are removed below
			Set<String> originalTagSet = new TreeSet<String>(pParams.keySet());
		    List<String> formTagList = new ArrayList<String>();
			
		    //add prioritized tags
			for (PriorityString ps : tagSet) {
				formTagList.add(ps.property);
				
				//remove from the original so at the end, we will have the
				//un-prioritized tags remaining in our original set
				originalTagSet.remove(ps.property);
			}
			//add any remaining tags
			for (String s : originalTagSet) {
				 formTagList.add(s);
			}
			iFormTags = formTagList;
			
		} catch (JSONException je) {
			throw new ServletException(je);
		}
		
		return iFormTags;
	}

	/**
	 * Checks if the user has access to the write to the given properties.
	 * @param pProperties properties to check for the user.
	 * @return - subset of pProperties to which the user has access to perform a write operation
	 */
	protected Collection<String> checkAccess(Collection<String> pProperties) {
		RestSecurityManager rsm = getRestSecurityManager();
		
		// Filtering applies only when a processor exists and is enabled and the manager exists and
		// asks for form-handler property checks. Otherwise the input comes back unchanged.
		if (getRestSecurityProcessor() == null || !getRestSecurityProcessor().isEnabled() || rsm == null || !rsm.isCheckFormHandlerProperties()) {
			return pProperties;
		}
		
		ArrayList<String> allowedProperties = new ArrayList<String>();
		
		// Without a component configuration no property passes, so the result is empty.
		ComponentSecurityConfiguration csc = rsm.getComponentSecurityConfiguration(this.getParsedURI().getResourceContainer());
		if (csc != null) {
			for (String property : pProperties) {
				String propertyConfigName = property;
				
				//for map properties (e.g. destinations[email]) canonical configuration  
				//name is "destinations" so strip off "[email]"
				int index = property.indexOf('[');
				// For "destinations[email]", '[' is at 12 and ']' at 18, so substring(0,12) plus
				// substring(19) gives "destinations".
				if (index != -1) {
					int index2 = property.indexOf(']');
					propertyConfigName = property.substring(0,index).concat(property.substring(index2+1));
				}
								
				PropertySecurityConfiguration psc = csc.getPropertySecurityConfiguration(propertyConfigName);
				
				boolean hasAccess = false;
				
				try {
					// A property with no configuration, or whose access check throws, is denied.
					hasAccess = (psc == null)?false:psc.hasAccess(StandardAccessRights.WRITE);
				}
				catch (atg.security.SecurityException e) {
					hasAccess = false;
				}
				
				if (hasAccess) {
					// The original name, brackets included, is what goes into the result.
					allowedProperties.add(property);
				}
				else {
					getRestSecurityProcessor().vlogDebug("RestFormSubmissionHandler: removing form tag ''{0}'' because it is secured", property);
				}
			}
		}
		
		return allowedProperties;
	}

}
