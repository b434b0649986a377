package atg.rest.output;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.tojava.runtime.RepositoryItemWrapper;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.RestFormExceptions;
import atg.rest.util.BeanURI;
import atg.rest.util.BeanUtils;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the REST response as an org.json tree. Objects become JSONObjects, and lists, sets and
 * arrays become JSONArrays. The nesting depth is limited by the request's parameter context, past
 * which values are output as references or as they are.
 */
public class JSONOutputCustomizer extends RestOutputCustomizerImpl {
	public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/output/JSONOutputCustomizer.java#2 $$Change: 791340 $";
	
	/** Default Constructor.  Initializes the format for JSON */
	public JSONOutputCustomizer() {
		super();
		// Registers this customizer under the "json" output format.
		setFormat("json");
	}
	
	/** @see RestOutputCustomizerImpl#createOutputContainer */
	@Override
	public Object createOutputContainer() {
		// Every output path in this class expects the root container to be a JSONObject.
		return new JSONObject();
	}
	
	/** @see RestOutputCustomizerImpl#sendToOutputStream */
	@Override
	public void sendToOutputStream(Object pJSON, DynamoHttpServletResponse pResponse) 
	throws RestException, IOException {
		// Any container other than a JSONObject is rejected before anything is written to the
		// response.
		if(!(pJSON instanceof JSONObject)) {
			throw new IOException(Messages.getString("JSONOutputCustomizer.UnexpectedDocumentObjectType") + " " + pJSON.getClass().getName());
		}
		
		try {
			JSONObject outputObj = ((JSONObject) pJSON);
			
			// Set character encoding 
			pResponse.setCharacterEncoding(getEncoding());
			
			// Write JSON to output
			PrintWriter writer = pResponse.getWriter();
			
			// Check for the user input control parameter
			String userInput = getStringControlParam("atg-rest-user-input");
			// When the user-input control parameter is present, the response is nested under
			// "atg-rest-response" in a new envelope, next to the echoed input. Otherwise the
			// object is written as it is.
			if(userInput != null) {
				// Output JSONObject with both user input & response object
				JSONObject envelope = new JSONObject();
				envelope.put("atg-rest-user-input", userInput);
				envelope.put("atg-rest-response", pJSON);
				
				outputObj = envelope;
			}
			writer.print(outputObj.toString(getIndentSize()));
			
			// The writer is flushed but not closed, so the response stays open for the container.
			writer.flush();
		} catch(JSONException e) {
			throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}		
	}
	
	/** @see RestOutputCustomizerImpl#addValueToOutputObject */
	@Override
	public void addValueToOutputObject(String pResourceName,
			Object pValue,
			ParsedURI pParsedURI,
			Object pContainer,
			Object pParent,
			int pNestingDepth,
			DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse) throws RestException, IOException {
		String resourceName = pResourceName;
		
		// An all-digit name is an array index, so the configured element label is used instead,
		// for example "3" becomes the collection element string.
		if(BeanUtils.isIntegerString(resourceName)) {
			// It's an array index, use the collection element label
			resourceName = getCollectionElementString();
		}
		
		// Load component into map
		if((pParsedURI != null) && (pParsedURI instanceof BeanURI)) {
			// A component container is registered under its absolute Nucleus name. Any other
			// container is registered only when it is the URI's root container, and then under the
			// URI's resource container.
			if((pContainer != null) && (pContainer instanceof GenericService)) {
				loadNucleusComponentIntoMap(((GenericService) pContainer).getAbsoluteName(), pContainer, ((BeanURI)pParsedURI));
			} else if((((BeanURI)pParsedURI).getRootContainer() != null) &&
					  (((BeanURI)pParsedURI).getRootContainer() == pContainer)) {
				// The container is the root container of the URI
				loadNucleusComponentIntoMap(pParsedURI.getResourceContainer(), pContainer, ((BeanURI)pParsedURI));
			} 
		}
				
		JSONObject json = null;
		
		if(pParent instanceof JSONObject) {
			json = ((JSONObject) pParent);
			
			// Only non-null, non-String values are checked against the do-not-expand list, and
			// only when the filtering manager enables that check.
			if(getFilteringManager().getIgnoreExpandableOutputForSpecificClasses()) {
				if((pValue != null) && !(pValue instanceof String)) {
					// Check on "do not expand" list
					pValue = checkAgainstNonExpandableList(pValue);
				}
			}
			
			try {
				// Both null cases must come first, because every later branch calls
				// pValue.getClass(). A null value with no name is stored under the root element
				// name.
				if((pValue == null) && (resourceName == null)) {
					// Null top level
					json.put(getRootElementString(), JSONObject.NULL);
				} else if((pValue == null) && (resourceName != null)) {
					// Null property
					json.put(resourceName, JSONObject.NULL);
				} else if((pContainer instanceof RepositoryItem) &&
						  ((pValue instanceof Collection<?> || pValue instanceof Map<?, ?> || pValue.getClass().isArray())) && 
						  enableShowRESTPaths()) {
					// It's a repository item and a collection (or map or array) property therein
					// Show the REST path of the property
					json.put(resourceName,  getRepositoryItemPropertyReferenceString((RepositoryItem) pContainer, resourceName, pRequest, pResponse));
				} else if((pContainer instanceof RepositoryItemWrapper) &&
						  ((pValue instanceof Collection<?> || pValue instanceof Map<?, ?> || pValue.getClass().isArray())) && 
						  enableShowRESTPaths()) {
					// It's a wrapped repository item and a collection (or map or array) property therein
					// Show the REST path of the property
					json.put(resourceName,  getRepositoryItemPropertyReferenceString(((RepositoryItemWrapper) pContainer)._getRepositoryItem(), resourceName, pRequest, pResponse));
				} else if((pContainer instanceof GenericService) &&
						  ((pValue instanceof Collection<?> || pValue instanceof Map<?, ?> || pValue.getClass().isArray())) && 
						  enableShowRESTPaths()) {
					// It's a GenericService and a collection (or map or array) property therein
					// Show the REST path of the property
					json.put(resourceName,  getNucleusComponentPropertyReferenceString((GenericService) pContainer, resourceName, pRequest, pResponse));
				} else if((pValue instanceof Collection<?> || pValue instanceof Map<?, ?> || pValue.getClass().isArray()) && 
						  enableShowRESTPaths() &&
						  (pParsedURI != null) && 
						  (pParsedURI instanceof BeanURI) && 
						  isObjectANonGenericServiceNucleusComponent(pContainer, (BeanURI)pParsedURI)) {
					// It's a Nucleus component & a collection (or map or array) property therein
					// Show the REST path of the property
					json.put(resourceName, getNucleusComponentPropertyReferenceString((BeanURI) pParsedURI, resourceName, pRequest, pResponse));
				} else if(pValue instanceof RestFormExceptions) {
					// Form exceptions are split into two named properties at the same depth and in
					// the same parent. A part that is null is left out.
					RestFormExceptions rse = ((RestFormExceptions) pValue);
					
					// Deal with the formExceptions
					if(rse.getFormExceptions() != null) {
						addValueToOutputObject("formExceptions", rse.getFormExceptions(), pParsedURI, pContainer, json, pNestingDepth, pRequest, pResponse);
					}
					
					// Deal with the uncheckedFormExceptions
					if(rse.getUncheckedFormExceptions() != null) {
						addValueToOutputObject("uncheckedFormExceptions", rse.getUncheckedFormExceptions(), pParsedURI, pContainer, json, pNestingDepth, pRequest, pResponse);
					}
				} else if(pValue instanceof List<?>) {
					addListToJSONObject(resourceName, ((List<?>)pValue), json, pContainer, pNestingDepth, pParsedURI, pRequest, pResponse);
				} else if(pValue instanceof Map<?, ?>) {
					addMapToJSONObject(resourceName, ((Map<?, ?>)pValue), json, pContainer, pNestingDepth, pParsedURI, pRequest, pResponse);
				} else if(pValue instanceof Set<?>) {
					addSetToJSONObject(resourceName, ((Set<?>)pValue), json, pContainer, pNestingDepth, pParsedURI, pRequest, pResponse);
				} else if(pValue.getClass().isArray()) {
					addArrayToJSONObject(resourceName, pValue, json, pContainer, pNestingDepth, pParsedURI, pRequest, pResponse);
				} else if(pValue instanceof Object) {
					// This uses the original pResourceName, not the collection-element label that
					// replaces an integer name above.
					if(pParsedURI instanceof BeanURI) {
						loadNucleusComponentIntoMap(pResourceName, pValue, pContainer, (BeanURI) pParsedURI);
					}
					
					addObjectToJSONObject(resourceName, pValue, json, pContainer, pNestingDepth, pParsedURI, pRequest, pResponse);
				} else {
					throw new RestException(Messages.getString("JSONOutputCustomizer.UnhandledDataType", new Object [] {pValue.getClass().getName(), pValue.toString()}),
											pResponse, 
											HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
				}				
			} catch(JSONException e) {
				// Add diagnostic info
				throw new RestException(Messages.getString("JSONOutputCustomizer.UnableToGetPropertyValue", new Object [] {resourceName}), e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		} else {
			// Only a JSONObject parent is accepted, and anything else is reported as a server
			// error.
			throw new RestException(Messages.getString("JSONOutputCustomizer.UnexpectedOutputObjectType", new Object[] { pParent.getClass().getName() }),
									pResponse,
									HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/** Adds a List to the JSON object <br/><br/>
	 * 
	 * This method checks the following control parameters to determine the desired behavior:
	 * 
	 * index - index of first element to be returned, otherwise: start at 0<br/>
	 * count - the number of elements to be returned, otherwise: all remaining elements<br/>
	 * 
	 * @param pResourceName
	 * @param pValue
	 * @param pJSON
	 * @param pContainer
	 * @param pNestingDepth
	 * @param pParsedURI
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws RestException
	 * @throws IOException 
	 */
	protected JSONArray addListToJSONObject(String pResourceName,
									  List<?> pValue,
									  Object pJSON,
									  Object pContainer,
									  int pNestingDepth,
									  ParsedURI pParsedURI,
									  DynamoHttpServletRequest pRequest,
									  DynamoHttpServletResponse pResponse) throws RestException, IOException, JSONException {
		JSONArray jsonArray = new JSONArray();
		
		// Get PC
		ParameterContext pc = ParameterContext.getParameterContext();

		// first get any index parameter
		int index = pc.getIndexParameter();
		
		// next get any count parameter
		int count = pc.getCountParameter();
		
		// Validate / set index & count
		int size = pValue.size();
		
		// A negative or zero index starts at element 0. A count of -1 means all remaining
		// elements. The loop below also stops at size, so an end past the list is capped. Example:
		// size 10, index 3, count 4 gives elements 3 to 6; index 3 with count -1 gives 3 to 9;
		// index 12 gives an empty array.
		int start = (index > 0) ? index : 0;
		int end = -1;
		if(count == -1) {
			// No count specified, use the whole size
			end = size;
		} else {
			end = start + count;
		}
		
		// Add JSONArray to pJSON
		if(pJSON != null) {
			if(pJSON instanceof JSONObject) {
				// With a blank name, the array is stored under the root element name. When pJSON
				// is null it is only returned, and the caller must store the result.
				if(StringUtils.isBlank(pResourceName)) {
					((JSONObject)pJSON).put(getRootElementString(), jsonArray);
				} else {
					((JSONObject)pJSON).put(pResourceName, jsonArray);
				}
			} else if(pJSON instanceof JSONArray) {
				((JSONArray)pJSON).put(jsonArray);
			}
		}
		
		// Add elements to JSONArray
		for(int i = start; (i < end) && (i < size); ++i) {			
			// Elements are added at the same depth as the list. An array parent ignores the name,
			// so the name only matters for an element that merges into an object.
			addObjectToJSONObject(pResourceName,
								  pValue.get(i),
								  jsonArray,
								  pContainer,
								  pNestingDepth,
								  pParsedURI,
								  pRequest,
								  pResponse);			
		}
		
		return jsonArray;
	}
	
	/** Adds a Set to the JSON object <br/><br/>
	 * 
	 * NOTE: the index & count parameters are not applied to Sets
	 * 
	 * @param pResourceName
	 * @param pValue
	 * @param pJSON
	 * @param pContainer
	 * @param pNestingDepth
	 * @param pParsedURI
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws RestException
	 * @throws IOException
	 * @throws JSONException
	 */
	protected JSONArray addSetToJSONObject(String pResourceName,
									 Set<?> pValue,
									 Object pJSON,
									 Object pContainer,
									 int pNestingDepth,
									 ParsedURI pParsedURI,
									 DynamoHttpServletRequest pRequest,
									 DynamoHttpServletResponse pResponse) throws RestException, IOException, JSONException {
		// Sets are output in their own iteration order, and index and count are never applied to
		// them.
		JSONArray jsonArray = new JSONArray();
		
		// Add JSONArray to pJSON
		if(pJSON != null) {
			if(pJSON instanceof JSONObject) {
				if(StringUtils.isBlank(pResourceName)) {
					((JSONObject)pJSON).put(getRootElementString(), jsonArray);
				} else {
					((JSONObject)pJSON).put(pResourceName, jsonArray);
				}
			} else if(pJSON instanceof JSONArray) {
				((JSONArray)pJSON).put(jsonArray);
			}
		}
		
		// Add elements to JSONArray via iterator
		Iterator<?> iter = pValue.iterator();
		
		while(iter.hasNext()) {
			addObjectToJSONObject(pResourceName,
								  iter.next(),
								  jsonArray,
								  pContainer,
								  pNestingDepth,
								  pParsedURI,
								  pRequest,
								  pResponse);
		}
		
		return jsonArray;
	}
	
	/** Requires a lot of special handling as Maps have no specific order & may use any object as a key
	 * 
	 * @param pResourceName
	 * @param pValue
	 * @param pJSON
	 * @param pContainer
	 * @param pNestingDepth
	 * @param pParsedURI
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws RestException
	 * @throws IOException
	 * @throws JSONException
	 */
	protected Map addMapToJSONObject(String pResourceName,
									 Map<?,?> pValue,
									 Object pJSON,
									 Object pContainer,
									 int pNestingDepth,
									 ParsedURI pParsedURI,
									 DynamoHttpServletRequest pRequest,
									 DynamoHttpServletResponse pResponse) throws RestException, IOException, JSONException {

		// Create a map to handle the output for this map - note:  we do a lot of special handling
		Object value = null;
		// Map keys may be any object and are stored unchanged. The map is attached to pJSON before
		// it is filled (by reference: put(String, Map) would copy it while still empty), so an empty
		// source map still produces an entry under the name.
		Map<Object,Object> map = new HashMap<Object, Object>(pValue.size());
		
		// Get PC
		int maxNestingDepth = ParameterContext.getParameterContext().getMaxNestingDepth();
				
		// Add Map to pJSON
		if(pJSON != null) {
			if(pJSON instanceof JSONObject) {
				if(StringUtils.isBlank(pResourceName)) {
					((JSONObject)pJSON).put(getRootElementString(), (Object) map);
				} else {
					((JSONObject)pJSON).put(pResourceName, (Object) map);
				}
			} else if(pJSON instanceof JSONArray) {
				((JSONArray)pJSON).put((Object) map);
			}
		}
		
		// Add elements to Map
		for(Object key : pValue.keySet()) {
			value = pValue.get(key);
			
			if(value == null) {
				map.put(key, JSONObject.NULL);
			} else if((value instanceof RepositoryItem) && (pNestingDepth >= maxNestingDepth)) {
				Object objValue = null;
				
				if(enableShowRESTPaths()) {
					objValue = getRepositoryItemReferenceString((RepositoryItem)value, pRequest, pResponse);
				} else {
					objValue = getRepositoryItemReferenceObject((RepositoryItem)value, pRequest, pResponse);
				}
				
				map.put(key, objValue);
			} else if((value instanceof RepositoryItemWrapper) && (pNestingDepth >= maxNestingDepth)) {
				Object objValue = null;
				
				if(enableShowRESTPaths()) {
					objValue = getRepositoryItemReferenceString(((RepositoryItemWrapper)value)._getRepositoryItem(), pRequest, pResponse);
				} else {
					objValue = getRepositoryItemReferenceObject(((RepositoryItemWrapper)value)._getRepositoryItem(), pRequest, pResponse);
				}
				
				map.put(key, objValue);
			} else if((value instanceof GenericService) && (pNestingDepth >= maxNestingDepth)) {
				Object objValue = null;
				
				if(enableShowRESTPaths()) {
					objValue = getNucleusComponentReferenceString(((GenericService)value), pRequest, pResponse);
				} else {
					objValue = getNucleusComponentReferenceObject(((GenericService)value), pRequest, pResponse);
				}
				
				map.put(key, objValue);
			} else if( (value instanceof String) || 
					   (value instanceof Number) || 
					   (value instanceof Boolean) || 
					   (value instanceof Class<?>) || 
					   (value instanceof Byte) || 
					   (value instanceof Character) || 
					   (value instanceof Enum<?>) || 
					   (pNestingDepth >= maxNestingDepth)) {
				// Supported primitives (includes String, Number, Boolean & Enum) or maximum depth reached
				map.put(key, value);
			} else if(value instanceof Map<?,?>) {
				// Nested containers are built with a null pJSON, so they are not attached
				// anywhere. Only the returned value is stored under the key, one nesting level
				// deeper.
				Map resultMap = addMapToJSONObject(null, (Map<?,?>)value, null, pContainer, pNestingDepth + 1, pParsedURI, pRequest, pResponse);
				
				map.put(key, resultMap);
			} else if(value instanceof List<?>) {
				JSONArray resultArray =  addListToJSONObject(null, (List<?>)value, null, pContainer,	pNestingDepth + 1, pParsedURI, pRequest, pResponse);
				
				map.put(key, resultArray);
			} else if(value instanceof Set<?>) {
				JSONArray resultArray = addSetToJSONObject(null, (Set<?>)value, null, pContainer, pNestingDepth + 1, pParsedURI, pRequest, pResponse); 
				
				map.put(key, resultArray);
			} else if(value.getClass().isArray()) {
				JSONArray resultArray = addArrayToJSONObject(null, value, null, pContainer, pNestingDepth + 1, pParsedURI, pRequest, pResponse);
				
				map.put(key, resultArray);
			} else {
				// Dealing with some kind of bean...
				
				// Create the output for this bean one level deeper
				Object result = createBeanOutput(pParsedURI, value, (pNestingDepth + 1), pRequest, pResponse);
				map.put(key, result);
			}
		}
		
		return map;
	}
	
	/** Adds an array to the JSON object
	 * 
	 * This method checks the following control parameters to determine the desired behavior:
	 * 
	 * index - index of first element to be returned, otherwise: start at 0<br/>
	 * count - the number of elements to be returned, otherwise: all remaining elements<br/>
	 * 
	 * @param pResourceName
	 * @param pValue
	 * @param pJSON
	 * @param pContainer
	 * @param pNestingDepth
	 * @param pParsedURI
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws RestException
	 * @throws IOException 
	 */
	protected JSONArray addArrayToJSONObject(String pResourceName, 
											 Object pValue, 
											 Object pJSON,
											 Object pContainer,
											 int pNestingDepth,
											 ParsedURI pParsedURI,
											 DynamoHttpServletRequest pRequest,
											 DynamoHttpServletResponse pResponse) throws RestException, IOException, JSONException {
		JSONArray jarray = null;
		
		// Get PC
		ParameterContext pc = ParameterContext.getParameterContext();

		// first get any index parameter
		int index = pc.getIndexParameter();
		
		// next get any count parameter
		int count = pc.getCountParameter();
		
		// Primitive arrays cannot be cast to Object[], so they are routed by component type to a
		// method that boxes each element.
		if(pValue.getClass().getComponentType().isPrimitive()) {
			jarray = addPrimitiveArrayToJSONObject(pResourceName, pValue, index, count, pJSON, pContainer, pNestingDepth, pParsedURI, pRequest, pResponse);
		} else {
			jarray = addObjectArrayToJSONObject(pResourceName, (Object[]) pValue, index, count, pJSON, pContainer, pNestingDepth, pParsedURI, pRequest, pResponse);
		}
		
		return jarray;
	}
	
	/** Adds a primitive array to the JSON Object.
	 * 
	 * Only the elements selected by pIndex & pCount are added; a count of -1 adds all remaining elements.
	 * 
	 * @param pResourceName
	 * @param pValue
	 * @param pIndex Start element of iteration 
	 * @param pCount Number of elements to add
	 * @param pJSON
	 * @param pContainer
	 * @param pNestingDepth
	 * @param pParsedURI
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws RestException
	 */
	protected JSONArray addPrimitiveArrayToJSONObject(String pResourceName, 
													  Object pValue, 
													  int pIndex,
													  int pCount,
													  Object pJSON,
													  Object pContainer,
													  int pNestingDepth,
													  ParsedURI pParsedURI,
													  DynamoHttpServletRequest pRequest,
													  DynamoHttpServletResponse pResponse) throws RestException, JSONException {
		JSONArray jsonArray = new JSONArray();
		
		// Validate / set index & count
		int start = (pIndex > 0) ? pIndex : 0;
		int size = -1;
		int end = -1;
		
		// All eight primitive element types are handled, each with the same index and count rules
		// as lists. Example: an int[] of length 5 with index 1 and count 2 yields elements 1 and
		// 2.
		if(pValue instanceof char[]) {
			char [] array = (char[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Character (array[i]));			
			}
		} else if(pValue instanceof byte[]) {
			byte [] array = (byte[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Byte (array[i]));		
			}
		} else if(pValue instanceof int[]) {
			int [] array = (int[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Integer (array[i]));		
			}
		} else if(pValue instanceof long[]) {
			long [] array = (long[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Long (array[i]));		
			}
		} else if(pValue instanceof short[]) {
			short [] array = (short[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Short (array[i]));		
			}
		} else if(pValue instanceof double[]) {
			double [] array = (double[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Double (array[i]));		
			}
		} else if(pValue instanceof float[]) {
			float [] array = (float[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Float (array[i]));		
			}
		} else if(pValue instanceof boolean[]) {
			boolean [] array = (boolean[]) pValue;
			size = array.length;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
			
			// Add elements to JSONArray
			for(int i = start; (i < end) && (i < size); ++i) {			
				jsonArray.put(new Boolean (array[i]));		
			}
		}
		
		// Add JSONArray to pJSON
		if(pJSON != null) {
			if(pJSON instanceof JSONObject) {
				if(StringUtils.isBlank(pResourceName)) {
					((JSONObject)pJSON).put(getRootElementString(), jsonArray);
				} else {
					((JSONObject)pJSON).put(pResourceName, jsonArray);
				}
			} else if(pJSON instanceof JSONArray) {
				((JSONArray)pJSON).put(jsonArray);
			}
		}
		
		return jsonArray;
	}
	
	/** Adds an Object array to the JSON object <br/><br/>
	 * 
	 * Only the elements selected by pIndex & pCount are added, unless the request asks for the whole array.
	 * 
	 * @param pResourceName
	 * @param pValue
	 * @param pJSON
 	 * @param pIndex - Starting element (i.e. element 0)
	 * @param pCount - number of elements to return
	 * @param pContainer
	 * @param pNestingDepth
	 * @param pParsedURI
	 * @param pRequest
	 * @param pResponse
	 * @return
	 * @throws RestException
	 * @throws IOException 
	 */
	protected JSONArray addObjectArrayToJSONObject(String pResourceName,
												   Object [] pValue,
												   int pIndex,
												   int pCount,
												   Object pJSON,
												   Object pContainer,
												   int pNestingDepth,
												   ParsedURI pParsedURI,
												   DynamoHttpServletRequest pRequest,
												   DynamoHttpServletResponse pResponse) throws RestException, IOException, JSONException {
		JSONArray jsonArray = new JSONArray();
		
		// Validate / set index & count
		int size = pValue.length;
		
		int start = -1;
		int end = -1;
		
		// When the request carries this attribute set to TRUE, index and count are ignored and the
		// whole object array is output. Lists and primitive arrays do not check it.
		Boolean val = (Boolean) pRequest.getAttribute("__ATG_REST_INDEXANDCOUNT__");
		if((val != null) && (val.booleanValue())) {
			start = 0;
			end = size;
		} else {
			start = (pIndex > 0) ? pIndex : 0;
			
			if(pCount == -1) {
				// No count specified, use the whole size
				end = size;
			} else {
				end = start + pCount;
			}
		}
		
		// Add JSONArray to pJSON
		if(pJSON != null) {
			if(pJSON instanceof JSONObject) {
				if(StringUtils.isBlank(pResourceName)) {
					((JSONObject)pJSON).put(getRootElementString(), jsonArray);
				} else {
					((JSONObject)pJSON).put(pResourceName, jsonArray);
				}
			} else if(pJSON instanceof JSONArray) {
				((JSONArray)pJSON).put(jsonArray);
			}
		}
		
		// Add elements to JSONArray
		for(int i = start; (i < end) && (i < size); ++i) {			
			addObjectToJSONObject(pResourceName,
								  pValue[i],
								  jsonArray,
								  pContainer,
								  pNestingDepth,
								  pParsedURI,
								  pRequest,
								  pResponse);			
		}
		
		return jsonArray;
	}
	
	/** Adds a single object to the JSON object <br/><br/>
	 * 
	 * NOTE: this has special handling for Date values
	 * 
	 * @param pResourceName
	 * @param pValue
	 * @param pJSON
	 * @param pContainer
	 * @param pNestingDepth
	 * @param pParsedURI
	 * @param pRequest
	 * @param pResponse
	 * @throws RestException
	 * @throws IOException 
	 */
	protected void addObjectToJSONObject(String pResourceName,
										 Object pValue, 
										 Object pJSON, 
										 Object pContainer,
										 int pNestingDepth,
										 ParsedURI pParsedURI,
										 DynamoHttpServletRequest pRequest,
										 DynamoHttpServletResponse pResponse) throws RestException, IOException {
		// Get PC
		int maxNestingDepth = ParameterContext.getParameterContext().getMaxNestingDepth();
		
		try {
			if(pValue == null) {
				// Null value
				if(pJSON instanceof JSONObject) {
					((JSONObject)pJSON).put(pResourceName, JSONObject.NULL);
				} else if(pJSON instanceof JSONArray) {
					((JSONArray)pJSON).put(JSONObject.NULL);
				}
			} else if((pValue instanceof RepositoryItem) && (pNestingDepth >= maxNestingDepth)) {
				Object value = null;
				
				if(enableShowRESTPaths()) {
					value = getRepositoryItemReferenceString((RepositoryItem)pValue, pRequest, pResponse);
				} else {
					value = getRepositoryItemReferenceObject((RepositoryItem)pValue, pRequest, pResponse);
				}
				
				if(pJSON instanceof JSONObject) {
					((JSONObject)pJSON).put(pResourceName, value);
				} else if(pJSON instanceof JSONArray) {
					((JSONArray)pJSON).put(value);
				}
			} else if((pValue instanceof RepositoryItemWrapper) && (pNestingDepth >= maxNestingDepth)) {
				Object value = null;
				
				if(enableShowRESTPaths()) {
					value = getRepositoryItemReferenceString(((RepositoryItemWrapper)pValue)._getRepositoryItem(), pRequest, pResponse);
				} else {
					value = getRepositoryItemReferenceObject(((RepositoryItemWrapper)pValue)._getRepositoryItem(), pRequest, pResponse);
				}
				
				if(pJSON instanceof JSONObject) {
					((JSONObject)pJSON).put(pResourceName, value);
				} else if(pJSON instanceof JSONArray) {
					((JSONArray)pJSON).put(value);
				}
			} else if((pValue instanceof GenericService) && (pNestingDepth >= maxNestingDepth)) {
				Object value = null;
				
				if(enableShowRESTPaths()) {
					value = getNucleusComponentReferenceString(((GenericService)pValue), pRequest, pResponse);
				} else {
					value = getNucleusComponentReferenceObject(((GenericService)pValue), pRequest, pResponse);
				}
				
				if(pJSON instanceof JSONObject) {
					((JSONObject)pJSON).put(pResourceName, value);
				} else if(pJSON instanceof JSONArray) {
					((JSONArray)pJSON).put(value);
				}
			} else if(pValue instanceof Throwable) {
				if(pJSON instanceof JSONObject) {
					((JSONObject)pJSON).put(pResourceName, ((Throwable) pValue).getMessage());
				} else if(pJSON instanceof JSONArray) {
					((JSONArray)pJSON).put(((Throwable) pValue).getMessage());
				}
			} else if( (pValue instanceof String) || 
					   (pValue instanceof Number) || 
					   (pValue instanceof Boolean) || 
					   (pValue instanceof Class<?>) || 
					   (pValue instanceof Byte) || 
					   (pValue instanceof Character) || 
					   (pValue instanceof Enum<?>) ||
					   ((pValue instanceof Date) && isEnableFormatDateOutput()) ||
					   (pNestingDepth >= maxNestingDepth)) {
				// This log line fires whenever the depth limit is reached, even for a value such
				// as a String that would have been output as it is anyway.
				if((pNestingDepth >= maxNestingDepth) && isLoggingInfo()) {
					// Log what we're doing
					logInfo("Depth " + pNestingDepth + " is greater than maximum depth " + maxNestingDepth + ".  " +
									"Outputting object of class " + pValue.getClass().getCanonicalName() + " as string rather than continuing to nest");
				}
				
				// Now we're dealing with any one of our supported primitives (includes String, Number, Boolean & Enum)
				// or we are beyond our maximum recursion depth and output the value as is.
				
				// Handle special case of dates (operates on a copy so as not to convert the original date object)
				Object oValue = pValue;
				
				// If enabled, then convert date to string
				if((pValue instanceof Date) && isEnableFormatDateOutput()) {
					// A Date reaches this branch when date formatting is enabled, or at or beyond
					// the maximum depth; otherwise it falls through to the bean branch instead.
					// When formatting is enabled it is output as a string in the
					// configured time zone, and otherwise the Date object itself is output.
					oValue = BeanUtils.formatStringForDate((Date)oValue, getTimeZoneId());
				}

				if(pJSON instanceof JSONObject) {
					if(StringUtils.isBlank(pResourceName)) {
						((JSONObject)pJSON).put(getRootElementString(), oValue);
					} else {
						((JSONObject)pJSON).put(pResourceName, oValue);
					}
				} else if(pJSON instanceof JSONArray) {
					((JSONArray)pJSON).put(oValue);
				}
			} else if( (pValue instanceof List<?>) || 
					   (pValue instanceof Set<?>) ||
					   (pValue instanceof Map<?, ?>) ||
					   (pValue.getClass().isArray())) {
				// The collection itself becomes the container for its elements, and the depth
				// grows by one. The name is dropped, so the result goes under the root element
				// name in an object parent.
				if(pValue instanceof List<?>) {
					addListToJSONObject(null, 
										(List<?>) pValue, 
										pJSON, 
										pValue,
										pNestingDepth + 1, 
										pParsedURI,
										pRequest, 
										pResponse);
				} else if(pValue instanceof Set<?>) {
					addSetToJSONObject(null,
							    (Set<?>) pValue,
							    pJSON,
							    pValue,
							    pNestingDepth + 1,
							    pParsedURI,
							    pRequest,
							    pResponse);
				} else if(pValue instanceof Map<?,?>) {
					addMapToJSONObject(null,
									   (Map<?, ?>) pValue,
									   pJSON,
									   pValue,
									   pNestingDepth + 1,
									   pParsedURI,
									   pRequest,
									   pResponse);		
				} else if(pValue.getClass().isArray()) {
					addArrayToJSONObject(null, 
										 pValue, 
										 pJSON, 
										 pValue, 
										 pNestingDepth + 1, 
										 pParsedURI, 
										 pRequest, 
										 pResponse);
				}
			} else {
				// Dealing with some kind of bean...
				
				// Create a Map for this bean
				JSONObject child = (JSONObject) createBeanOutput(pParsedURI, pValue, pNestingDepth + 1, pRequest, pResponse);
				
				// createBeanOutput must return a JSONObject here, or the cast above fails. With a
				// blank name, the bean's properties are merged directly into the parent, and a key
				// that already exists in the parent is overwritten.
				if(pJSON instanceof JSONObject) {
					if(StringUtils.isBlank(pResourceName)) {
						// No name: merge the bean's properties into the parent
						Iterator<?> iter = child.keys();
						
						while(iter.hasNext()) {
							String key = (String) iter.next();
							
							((JSONObject)pJSON).put(key, child.get(key));
						}
					} else {
						((JSONObject)pJSON).put(pResourceName, child);
					}
				} else if(pJSON instanceof JSONArray) {
					((JSONArray)pJSON).put(child);
				} 
			} 
		} catch (JSONException e) {
			throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/** Returns a JSONObject with the repository item reference
	 * 
	 * @param pItem - RepositoryItem
	 * @param pRequest - DynamoHttpServletRequest
	 * @param pResponse - DynamoHttpServletResponse
	 * 
	 * @return JSONObject - reference to repository item
	 * 
	 * @throws RestException
	 */
	protected JSONObject getRepositoryItemReferenceObject(RepositoryItem pItem, 
														  DynamoHttpServletRequest pRequest, 
														  DynamoHttpServletResponse pResponse) throws RestException {
		// A null item gives a null reference rather than an empty object.
		if(pItem == null) {
			return null;
		}
		
		JSONObject obj = null;
		
		try {
			obj = new JSONObject();
			
			Object repositoryObj = pItem.getRepository();
			String repository = null;
			// The component path is filled in only when the repository is a GenericService.
			// Otherwise it stays null, and JSONObject.put drops a key whose value is null.
			if((repositoryObj != null) && (repositoryObj instanceof GenericService)) {
				repository = ((GenericService)repositoryObj).getAbsoluteName();
			}
			
			String itemType = pItem.getItemDescriptor().getItemDescriptorName();
			String id = pItem.getRepositoryId();

			obj.put("atg-rest-repository-id", id);
			obj.put("atg-rest-item-descriptor", itemType);
			obj.put("atg-rest-component-path", repository);
			
			return obj; 
		} catch(RepositoryException e) {
			throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} catch (JSONException e) {
			throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
	
	/** Returns a JSONObject with the Nucleus component reference
	 * 
	 * @param pService - GenericService
	 * @param pRequest - DynamoHttpServletRequest
	 * @param pResponse - DynamoHttpServletResponse
	 * 
	 * @return JSONObject - reference to Nucleus component
	 * 
	 * @throws RestException
	 */
	protected JSONObject getNucleusComponentReferenceObject(GenericService pService, 
														    DynamoHttpServletRequest pRequest, 
														    DynamoHttpServletResponse pResponse) throws RestException {
		if(pService == null) {
			return null;
		}
		
		JSONObject obj = null;
		
		try {
			obj = new JSONObject();
			
			String component = null;
			component = pService.getAbsoluteName();
			
			obj.put("atg-rest-component-path", component);
			
			return obj; 
		} catch (JSONException e) {
			throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}
}
