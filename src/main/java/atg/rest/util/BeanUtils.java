/*
 * Reads nested bean properties for REST output and turns request strings into typed Java values
 * for bean properties, method parameters and array slots. On the read side,
 * getPropertyNameAndValue walks a path of names one step at a time. It indexes into Lists and
 * arrays when a step is all digits and asks DynamicBeans otherwise; getFilteredPropertyValue first
 * applies a PropertyConfiguration (hidden flag, alternate component, target path, customizer,
 * expand flag). On the write side, convertDataToType is the dispatcher: it tries a fixed sequence
 * of type families and finally resolves the string as a component name, and the collection, map
 * and array converters call back into it for each element. Those converters accept either a
 * bracketed, comma-separated form with an optional class-name header or standard JSON, and defer
 * to the first registered RestInputCustomizer that recognises the data. The only shared state is
 * the two static date formats, which every use locks before touching.
 */
package atg.rest.util;

import atg.beans.DynamicBeans;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestException;
import atg.rest.filtering.ComponentConfiguration;
import atg.rest.filtering.FilteringManager;
import atg.rest.filtering.PropertyConfiguration;
import atg.rest.filtering.RestPropertyCustomizer;
import atg.rest.input.RestInputCustomizer;
import atg.rest.resolver.ComponentResolver;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.lang.reflect.Array;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class provides methods for performing common tasks on JavaBeans to help
 * with handling JavaBean properties, including arrays, in a universal
 * way.
 */
public class BeanUtils {

	
	/**
	 * Revision control version identification.
	 */
	public static String CLASS_VERSION =
		"$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/BeanUtils.java#2 $$Change: 791340 $";
		
	
	/**
	 * A regular expression pattern for matching whole, positive numbers.
	 */
	private static final Pattern sNumericPattern = Pattern.compile("[0-9]+");
	
	/**
	 * Shared by date parsing and by zone-less formatting; SimpleDateFormat keeps mutable state, so
	 * every use in this class synchronizes on this instance. The pattern ends in a zone token, so
	 * input text lacking a trailing zone fails to parse.
	 */
	private static final SimpleDateFormat sDateFormat = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss z");
	/**
	 * Same pattern as sDateFormat but a separate instance, because formatStringForDate changes its
	 * time zone on each call; keeping it apart means the zone-less format is never altered by
	 * those calls.
	 */
	private static final SimpleDateFormat sDateFormatCustomTZ = new SimpleDateFormat ("MM/dd/yyyy HH:mm:ss z");
	
	/**
	 * Fallback concrete classes used when the input names no container class: a List-typed target
	 * gets ArrayList, a Set-typed target HashSet, and any Map target HashMap. A header-less map
	 * gets String keys unless the caller supplies a key class.
	 */
	private static final String DEFAULT_LIST_CLASS_NAME = "java.util.ArrayList";
    private static final String DEFAULT_SET_CLASS_NAME = "java.util.HashSet";
	private static final String DEFAULT_MAP_CLASS_NAME = "java.util.HashMap";
	private static final String DEFAULT_MAP_KEY_CLASS_NAME = "java.lang.String";
	
	/**
	 * Key names read from the pControlParamsForJSON object in standard-JSON mode; container-class
	 * and element-class drive collection conversion, and all three drive map conversion.
	 */
	private static final String CONTAINER_CLASS = "container-class";
	private static final String KEY_CLASS = "key-class";
	private static final String ELEMENT_CLASS = "element-class";
	
	/**
	 * Check if the given string represents an integer.
	 * 
	 * @param pString The string to be check.
	 * 
	 * @return True, if and only if the given string represents an integer.
	 * False if the string does not represent an integer, OR if the given string
	 * is blank or null.
	 */
	public static boolean isIntegerString(String pString) {
		// Blank or null input is rejected before matching, so the pattern never sees null.
		if (StringUtils.isBlank(pString))
				return false;
		// matches() needs the whole string to be digits: "007" passes, while "-1", "+1", " 1" and
		// "1.0" fail. There is no length limit, so any run of digits is accepted regardless of int
		// range.
		Matcher matcher = sNumericPattern.matcher(pString);
		return matcher.matches();
	}
	
	/**
	 * Get the name and value of the specified bean property from a bean or
	 * other container object, where the bean property may be nested using dot
	 * notation. This version simply uses DynamoBeans.
	 * 
	 * @param pPropertyNames A non-zero length String array containing the names
	 * of the nested property. The actual property is the last one. The
	 * propstring "elementArray.elementList.name" would be {"elementArray",
	 * "elementList", "name"}, and it finds the value of the ".name" property
	 * inside the "elementList" property of the item in "elementArray". If any
	 * of the dot-notated property values is a string convertible to a
	 * non-negative int value and it refers to an array or List, then it refers
	 * to an element of the array or List like getting the nth entry.
	 * @param pResContainer This is a JavaBean or other object which contains
	 * the requested property name.
	 * 
	 * @return A NameValuePair instance containing the actual property name and
	 * value. IF there is any overriding nested structure of the property name,
	 * just the last property name, not the whole string, is contained. NOTE:
	 * If the property name contains 2 or more nested levels, the name contained
	 * in NameValuePair might have special characters like '.' that are valid Java
	 * symbol characters but NOT valid XML/JSON element name characters.
	 * 
	 * @throws PropertyNotFoundException If the property is not found.
	 */
	public static NameValuePair getPropertyNameAndValue(String[] pPropertyNames, Object pResContainer)
		throws PropertyNotFoundException {

		// result holds the value reached so far and container the object it was read from; after
		// the loop container is the parent of the final value, and that parent is what gets paired
		// with the last name.
		Object result = pResContainer;
		Object container = null;
		String property = null;
		for (int i=0; i < pPropertyNames.length; i++) {
			container = result;
			property = pPropertyNames[i];
			// Reaching null before the last step ends the walk early. For {"a","b","c"} where a.b
			// is null, the third pass sees a null container and returns ("c", null, null) instead
			// of calling DynamicBeans on null. A null final value is still returned with its
			// non-null parent.
			if (container == null)
				return NameValuePair.create(pPropertyNames[pPropertyNames.length-1], null, container);

			// If the current string token is a non-negative integer and the outer
			// container object is a List or Array, get an indexed element of the
			// List or Array
			if (isIntegerString(property) &&
				container != null &&
				(container instanceof List || container.getClass().isArray())) {

				// Digit steps index only into a List or array; on any other container a step such
				// as "0" goes to the branch below and is read as an ordinary property name.
				result = getMultivaluedElement(container, property);
			}
			else {
				// DynamicBeans throws PropertyNotFoundException when the step is not a property of
				// the container, and that propagates to the caller unchanged.
				result = DynamicBeans.getPropertyValue(container, property);
			}
		}
		
		// Only the last path element is reported as the name, so {"order","items","0"} comes back
		// named "0".
		return NameValuePair.create(
				pPropertyNames[pPropertyNames.length-1],
				result,
				container);
	}
	
	/**
	 * Get the name and value of the specified bean property from a bean or
	 * other container object, where the bean property may be nested using dot
	 * notation. This version simply uses DynamoBeans.
	 * 
	 * @param pPropertyName A dot-separated property name for nested items. For
	 * example, "elementArray.elementList.name" finds the value of the ".name"
	 * property inside the "elementList" property of the item in "elementArray".
	 * The "elementArray" and "elementList" parts can also be integers referring
	 * to elements in a List or array, like getting the nth entry.
	 * @param pResContainer This is a JavaBean or other object which contains
	 * the requested property name.
	 * 
	 * @return A NameValuePair instance containing the actual property name and
	 * value. IF there is any overriding nested structure of the property name,
	 * just the last property name, not the whole string, is contained. For
	 * example, with pPropertyName of "arrayProperty.listProperty.stringProperty",
	 * the NameValuePair object would contain the name strings
	 * "arrayProperty.listProperty.stringProperty" while the value in
	 * NameValueObject would be the value of the element string of the list
	 * specified in the property arrayProperty.listProperty.stringProperty within
	 * the given bean object. 
	 * 
	 * @throws PropertyNotFoundException If the property is not found.
	 */
	public static NameValuePair getPropertyNameAndValue(String pPropertyName, Object pResContainer)
		throws PropertyNotFoundException {
		// The name is passed as a single-element array and is not split on dots here; the whole
		// string reaches the array overload as one step.
		return getPropertyNameAndValue(new String[]{pPropertyName}, pResContainer);
	}
	
	/**
	 * Get the name and value of the specified bean property from a bean or
	 * other container object, where the bean property may be nested using dot
	 * notation plus assign the {@link PropertyConfiguration} from the
	 * {@link ComponentConfiguration} based on the first element in pPropertyNames
	 * array.
	 * 
	 * @param pPropertyNames A non-zero length String array containing the names
	 * of the nested property. The actual property is the last one. The
	 * propstring "elementArray.elementList.name" would be {"elementArray",
	 * "elementList", "name"}, and it finds the value of the ".name" property
	 * inside the "elementList" property of the item in "elementArray". If any
	 * of the dot-notated property values is a string convertible to a
	 * non-negative int value and it refers to an array or List, then it refers
	 * to an element of the array or List like getting the nth entry.
	 * @param pResContainer This is a JavaBean or other object which contains
	 * the requested property name.
	 * @param pCFC Assign {@link PropertyConfiguration} based on the first element
	 * in pPropertyNames array.
	 * @param pRequest The Dynamo HTTP servlet request from the client. 
	 * @param pResponse The Dynamo HTTP servlet response for sending output to
	 * the client. 
	 * 
	 * @return A NameValuePair instance containing the actual property name and
	 * value. IF there is any overriding nested structure of the property name,
	 * just the last property name, not the whole string, is contained.
	 * 
	 * @throws RestException If the property is not found.
	 */
	public static NameValuePair getPropertyNameAndValue(
			String[] pPropertyNames,
			Object pResContainer,
			ComponentConfiguration pCFC,
			DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse )
		throws RestException
	{
		Object result = pResContainer;
		Object container = null;
		Matcher matcher = null;
		String property = null;
		for (int i=0; i < pPropertyNames.length; i++) {
			container = result;
			property = pPropertyNames[i];
			// Same early exit as the two-argument version: a null intermediate value yields the
			// last name with a null value rather than an exception.
			if (container == null){
				return NameValuePair.create(pPropertyNames[pPropertyNames.length-1], null, container);
			}
			try
			{
				// Same digit test as isIntegerString but without the blank check; an empty step
				// fails the pattern and goes to the property branches.
				matcher = sNumericPattern.matcher(property);
				// If the current string token is a non-negative integer and the outer
				// container object is a List or Array, get an indexed element of the
				// List or Array
				if (matcher.matches() &&
					container != null &&
					(container instanceof List || container.getClass().isArray())) {
	
					result = getMultivaluedElement(container, property);
				}
				// If the given CFC component is not null and 'i' is pointing to first
				// element of pPropertyNames
				else if ( (pCFC != null) && (i==0) )
				{
					// Only the first step consults the ComponentConfiguration, and deeper steps
					// always use plain DynamicBeans reads, so filter settings apply to top-level
					// property names only. A first name with no filter entry is read directly.
					PropertyConfiguration pc = pCFC.getFilteredProperty(property);
					if (pc!=null) {
						// The configuration may redirect the read to another component or target
						// path, hand it to a customizer, or return a string form. It is given the
						// original pResContainer, which at step zero is the same object as
						// container, and request and response are passed as null here.
						result = getFilteredPropertyValue(pc, pResContainer, null, null);
					}
					else {
						result = DynamicBeans.getPropertyValue(container, property);
					}
				}
				else {
					result = DynamicBeans.getPropertyValue(container, property);
				}
			}
			catch (PropertyNotFoundException e)
			{
				// Both lookup failures and I/O failures from the filtered read become a
				// RestException carrying status 500 on the given response.
				throw new RestException(
						e,
						pResponse,
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			} catch (IOException e)
			{
				throw new RestException(
						e,
						pResponse,
						HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		
		return NameValuePair.create(
				pPropertyNames[pPropertyNames.length-1],
				result,
				container);
	}
	
	/**
	 * Get the name and value of the specified bean property from a bean or
	 * other container object, where the bean property may be nested using dot
	 * notation plus assign the {@link PropertyConfiguration} from the
	 * {@link ComponentConfiguration} based on the first element in pPropertyNames
	 * array.
	 * 
	 * @param pPropertyName A dot-separated property name for nested items. For
	 * example, "elementArray.elementList.name" finds the value of the ".name"
	 * property inside the "elementList" property of the item in "elementArray".
	 * The "elementArray" and "elementList" parts can also be integers referring
	 * to elements in a List or array, like getting the nth entry.
	 * @param pResContainer This is a JavaBean or other object which contains
	 * the requested property name.
	 * @param pCFC Assign {@link PropertyConfiguration} based on the first element
	 * in pPropertyNames array.
	 * @param pRequest The Dynamo HTTP servlet request from the client. 
	 * @param pResponse The Dynamo HTTP servlet response for sending output to
	 * the client. 
	 * 
	 * @return A NameValuePair instance containing the actual property name and
	 * value. IF there is any overriding nested structure of the property name,
	 * just the last property name, not the whole string, is contained. For
	 * example, with pPropertyName of "arrayProperty.listProperty.stringProperty",
	 * the NameValuePair object would contain the name strings
	 * "arrayProperty.listProperty.stringProperty" while the value in
	 * NameValueObject would be the value of the element string of the list
	 * specified in the property arrayProperty.listProperty.stringProperty within
	 * the given bean object. 
	 * 
	 * @throws RestException If the property is not found.
	 */
	public static NameValuePair getPropertyNameAndValue(
			String pPropertyName,
			Object pResContainer,
			ComponentConfiguration pCFC,
			DynamoHttpServletRequest pRequest,
			DynamoHttpServletResponse pResponse )
		throws RestException
	{
		// Like the two-argument overload, wraps the name as one step without splitting it on dots.
		return getPropertyNameAndValue (
				new String[]{pPropertyName},
				pResContainer,
				pCFC,
				pRequest,
				pResponse);
	}
	
	/**
	 * Get the filtered property value from a bean or
	 * other container object, where the bean property may be nested using dot
	 * notation plus assign the {@link PropertyConfiguration} from the
	 * {@link ComponentConfiguration} based on the first element in pPropertyNames
	 * array.
	 * 
	 * @param pPropertyConfig The {@link PropertyConfiguration} to provide a more
	 * detailed flag to guide the system on how to retrieve the property value.
	 * @param pResContainer This is a JavaBean or other object which contains
	 * the requested property name.
	 * @param pRequest The Dynamo HTTP servlet request from the client. This can be null for
	 * simple filtering use cases.
	 * @param pResponse The Dynamo HTTP servlet response for sending output to
	 * the client. This can be null for simple filtering use cases.
	 * 
	 * @return The property value, or its string form if the property is not
	 * to be expanded.
	 * 
	 * @throws RestException If the property is not found.
	 * @throws IOException If an I/O error occurs.
	 */
	public static Object getFilteredPropertyValue(PropertyConfiguration pPropertyConfig, Object pResContainer, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) throws RestException, IOException
	{
		// Checks run in a fixed order: hidden flag, then component resolution, then target path,
		// then either the customizer or a path walk. A hidden property therefore fails with 400
		// before any component is looked up.
		String propertyName = pPropertyConfig.getName();
		// Hidden properties should never be output, regardless.
		if (pPropertyConfig.isHidden()) {
			throw new RestException(Messages.getString("RestOutputCustomizerImpl.FilteredPropertyIsHidden", new Object[]{propertyName}), pResponse, HttpServletResponse.SC_BAD_REQUEST); 				
		}
		
		Object component = null;
		String componentName = pPropertyConfig.getComponent();
		// A blank component name means the property lives on the object passed in. Otherwise the
		// configured name is resolved through the default ComponentResolver for this request, and
		// the passed-in object is not used.
		if (StringUtils.isBlank(componentName)) {
			component = pResContainer;
		}
		else {
			component = RestConfiguration.getRestConfiguration().getDefaultComponentResolver().findComponent(componentName, pRequest);
		}
		
		// Either a null pResContainer or a component name the resolver cannot find ends here with
		// status 500.
		if (component == null) {
			throw new RestException(Messages.getString("RestOutputCustomizerImpl.InvalidComponentConfiguration", new Object[]{componentName}), pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR); 
		}

		String target = pPropertyConfig.getTarget();
		// With no target, the configured property name itself is read; a target lets the exposed
		// name differ from the bean path that supplies it.
		if (StringUtils.isBlank(target)) {
			target = propertyName;
		}
		RestPropertyCustomizer rpc = pPropertyConfig.getPropertyCustomizerInstance(pRequest);
		// A configured RestPropertyCustomizer takes over completely: its result is returned as is,
		// with no expand or non-expandable-class handling applied.
		if (rpc!=null) {
			return rpc.getPropertyValue(target, component);
		}
		else {
			
			try
			{
				// The target may be dotted, so it is split into steps for the array overload to
				// walk; "shippingAddress.city" becomes {"shippingAddress", "city"}.
				String[] propertyNames = StringUtils.splitStringAtCharacter(target, '.');
				NameValuePair pair = getPropertyNameAndValue(propertyNames, component);
				// A non-expanded property is returned in its string form. A null value skips this
				// and falls through, so null is never turned into a string here.
				if ((!pPropertyConfig.isExpand()) && (pair.getValue() != null))
					return pair.getValueAsString();
				
				// The FilteringManager is looked up by its fixed path on every call; if none is
				// found, the raw value is returned below.
				FilteringManager fm = (FilteringManager) RestConfiguration.getRestConfiguration().getDefaultComponentResolver().findComponent("/atg/rest/filtering/FilteringManager", pRequest);
				// When the manager ignores expandable output for specific classes, a non-String
				// value whose fully qualified class name appears in its list, compared ignoring
				// case, is returned as a string even though expand is on.
				if ((fm != null) && (fm.getIgnoreExpandableOutputForSpecificClasses()) && (pair.getValue() != null) && (!(pair.getValue() instanceof String)))
				{
					String[] cList = fm.getNonExpandableClassesList();
					String classToCheck = pair.getValue().getClass().getName();
					for (int i=0; i<cList.length; i++)
					{
						if (classToCheck.equalsIgnoreCase(cList[i]))
							return pair.getValueAsString();
						
					}
				}
				// Otherwise the raw value is returned so the caller can expand it.
				return pair.getValue();
			}
			catch (PropertyNotFoundException e)
			{
				// A path in the filter configuration that does not resolve is treated as a
				// server-side configuration error: status 500, with both the component name and
				// the target in the message.
				throw new RestException(Messages.getString("RestOutputCustomizerImpl.BadPropertyInFilterConfig", new Object[]{componentName, target}), e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR); 				
			}
		}
	}

	/**
	 * Get an element from an array or List object using an integer element
	 * index.
	 * 
	 * @param pContainer An array or List object containing the requested
	 * element.
	 * @param pProperty The string form of a non-negative integer giving the
	 * desired array or List element.
	 * 
	 * @return The requested array or List element value. If the container is
	 * an empty List, then NULL is returned.
	 * 
	 * @throws PropertyNotFoundException Thrown if the element was not found in the container.
	 * In fact, this could still get thrown from within DynamoBeans.getPropertyValue()  
	 */
	@SuppressWarnings("unchecked")
	protected static Object getMultivaluedElement(Object pContainer, String pProperty)
			throws PropertyNotFoundException {
		Object result = null;
		List list = null;
		int element = -1;
		
		// All parameters are already verified by the calling method
		
		try
		{
			// Callers reach this method only with a digit string and a List or array container, so
			// the parsed index carries no sign.
			element = Integer.parseInt(pProperty);
		}
		catch (NumberFormatException e)
		{
			result = DynamicBeans.getPropertyValue(pContainer, pProperty);
		}
		
		// An empty List gives null rather than an IndexOutOfBoundsException; a non-empty List with
		// an index past its end still throws from get.
		if (pContainer instanceof List) {
			list = (List)pContainer;
			if (list == null || list.isEmpty()) {
				return null;
			}
			result = list.get(element);
		}
		else if (pContainer.getClass().isArray()) {
			// Arrays are read through typed casts. Reference component types use the Object[]
			// cast, and each primitive type is boxed on read, so an int[] element comes back as an
			// Integer.
			Class<?> c = pContainer.getClass().getComponentType();
			if (Object.class.isAssignableFrom(c)) {
				result = ((Object[])pContainer)[element];
			} else if (int.class.isAssignableFrom(c)) {
				result = ((int[])pContainer)[element];
			} else if (long.class.isAssignableFrom(c)) {
				result = ((long[])pContainer)[element];
			} else if (double.class.isAssignableFrom(c)) {
				result = ((double[])pContainer)[element];
			} else if (byte.class.isAssignableFrom(c)) {
				result = ((byte[])pContainer)[element];
			} else if (char.class.isAssignableFrom(c)) {
				result = ((char[])pContainer)[element];
			} else if (short.class.isAssignableFrom(c)) {
				result = ((short[])pContainer)[element];
			} else if (float.class.isAssignableFrom(c)) {
				result = ((float[])pContainer)[element];
			} else if (boolean.class.isAssignableFrom(c)) {
				result = ((boolean[])pContainer)[element];
			}
			else {
				result = DynamicBeans.getPropertyValue(pContainer, pProperty);
			}
		}
		
		return result;
	}
	
	/**
	 * Set the value of the specific array entry specified by the given index.
	 * 
	 * @param pArray An array in which to set an entry value.
	 * @param pIndex The numeric index giving an array entry to set. The string
	 * must represent a non-negative integer.
	 * @param pValue The string representing a value to be set in the array. The
	 * array component type determines the type of the input value. A String
	 * array element can be set to pValue directly. A primitive type, Byte type,
	 * or other Number type will be handled appropriately.
	 * @param pRequest The Dynamo HTTP servlet request from the client. This can for the ComponentResolver
	 * or if we are talking about creating a RepositoryItem, for getting the targeted RepositoryItem
	 * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
	 * 
	 * @throws RestException If an error occurred.
	 */
	public static void setArrayEntryValue(Object pArray, String pIndex, String pValue, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
		if (
			(pArray == null) ||
			(!((pArray.getClass().isArray()) || (pArray instanceof List)))
		)
		{
			throw new IllegalArgumentException(Messages.getString("BeanUtils.ParameterIsNotArray"));
		}

		// The index must be a plain int string or NumberFormatException is thrown. An index
		// outside the array or List throws from the store itself, leaving the target unchanged.
		int element = Integer.parseInt(pIndex);

		// A List carries no element type at runtime, so its entries are converted as String, which
		// keeps pValue exactly as given. Arrays convert to their component type, so for an int[]
		// the text "42" becomes Integer 42. The marker atg-rest-null converts to null for either.
		Object typedValue = convertDataToType((pArray instanceof List) ? String.class : pArray.getClass().getComponentType(), pValue, pRequest, pResponse);
        // List.set replaces an existing slot and never grows the list, so the index must already
        // exist.
        if (pArray instanceof List) {
        	((List)pArray).set(element, typedValue);
        }
        else {
        	// Each primitive branch also checks the boxed type of the converted value. A null
        	// value, or a value of the wrong boxed type for a primitive array, falls to the final
        	// else and raises IllegalArgumentException naming the value and the component type.
        	Class<?> c = pArray.getClass().getComponentType();
        	// A null value is accepted only for arrays with a reference component type.
        	if ((typedValue == null) && (Object.class.isAssignableFrom(c))) {
        		((Object[])pArray)[element] = null;
        	}
        	else if (Object.class.isAssignableFrom(c)) {
        		((Object[])pArray)[element] = typedValue;
        	} else if (int.class.isAssignableFrom(c) && (typedValue instanceof Number)) {
        		((int[])pArray)[element] = ((Number)typedValue).intValue();
        	} else if (long.class.isAssignableFrom(c) && (typedValue instanceof Number)) {
        		((long[])pArray)[element] = ((Number)typedValue).longValue();
        	} else if (double.class.isAssignableFrom(c) && (typedValue instanceof Number)) {
        		((double[])pArray)[element] = ((Number)typedValue).doubleValue();
        	} else if (byte.class.isAssignableFrom(c) && (typedValue instanceof Number)) {
        		((byte[])pArray)[element] = ((Number)typedValue).byteValue();
        	} else if (char.class.isAssignableFrom(c) && (typedValue instanceof Character)) {
        		((char[])pArray)[element] = ((Character)typedValue).charValue();
        	} else if (short.class.isAssignableFrom(c) && (typedValue instanceof Number)) {
        		((short[])pArray)[element] = ((Number)typedValue).shortValue();
        	} else if (float.class.isAssignableFrom(c) && (typedValue instanceof Number)) {
        		((float[])pArray)[element] = ((Number)typedValue).floatValue();
        	} else if (boolean.class.isAssignableFrom(c) && (typedValue instanceof Boolean)) {
        		((boolean[])pArray)[element] = ((Boolean)typedValue).booleanValue();
        	} else {
				throw new IllegalArgumentException(Messages.getString("BeanUtils.ValueCannotBeSetToArrayType", new Object[]{pValue, c.getName()}));        		
        	}
        }
	}
	
	/**
	 * Convert a string to a data type that can be set into a JavaBean
	 * component property or into a Scalar array element.
	 * 
	 * @param pClass The Class of the data type for the property to be set.
	 * @param pValue A string probably containing a label for an
	 * 	Object parameter surrounded by square brackets.
	 * @param pRequest The Dynamo HTTP servlet request from the client.
	 * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
	 * 
	 * @return The converted data value of the appropriate type needed as the
	 * value for the bean property.
	 */
    public static Object convertDataToType(Class<?> pClass, String pValue, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
        // Convenience form with no key or element class and plain (non-JSON) mode. Collection, map
        // and object-array input must then carry its own class names in the text header, or rely
        // on the defaults.
        return convertDataToType(pClass, null, null, pValue, false, null, pRequest, pResponse);
    }

    /**
     * Convert a string to a data type that can be set into a JavaBean
     * component property or into a Scalar array element.
     * 
     * @param pClass The Class of the data type for the property to be set.
     * @param pKeyClass If the pClass is a Map type, the type of the keys
     * @param pComponentClass If the pClass is a List, Set, or Map type, the type of
     * the objects in the collection
     * @param pValue A string probably containing a label for an
     * 	Object parameter surrounded by square brackets.
     * @param pUseStandardJSON Whether or not the given input data string is a Standard JSON string
     * @param pControlParamsForJSON For Standard JSON strings, not comma delimited strings, a JSON object that
     * can contain any other needed information for example, the class type for setting property with a Map
     * type into bean value, the key for Map property or array
     * @param pRequest The Dynamo HTTP servlet request from the client.
     * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
     * 
     * @return The converted data value of the appropriate type needed as the
     * value for the bean property.
     */
	@SuppressWarnings({ "unchecked", "rawtypes" })
    public static Object convertDataToType(Class<?> pClass, Class<?> pKeyClass, Class<?> pComponentClass, String pValue, boolean pUseStandardJSON, JSONObject pControlParamsForJSON, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
    	// The literal atg-rest-null is the in-band way to request null; it is checked before any
    	// type-specific parsing, so it works for every target type.
    	if ((pValue == null) || (pValue.equals("atg-rest-null")))
			return null;
        // String targets take the text unchanged: no trimming, quote removal or bracket removal.
        if (pClass == String.class) {
            // Should not get identifying brackets for string parameter
            return pValue;
        }
        
    	Object value = null;
    	// The branches below run in order, and each returns as soon as it yields a non-null value;
    	// a null result means the next branch is tried. The last resort is a component lookup.
    	if (pClass.isPrimitive() ||
			Number.class.isAssignableFrom(pClass) ||
			Boolean.class.isAssignableFrom(pClass) ||
			Character.class.isAssignableFrom(pClass)
		)
    	{
    		// Only the eight primitive types and their wrappers are parsed. Other Number
    		// subclasses such as BigDecimal get null here and continue to later branches, while
    		// parse errors throw NumberFormatException rather than falling through.
    		value = convertPrimitiveType(pClass, pValue);
        	if (value != null)
        		return value;
    	}
		// Only exactly RepositoryItem, not a subtype, uses the repository reference syntax handled
		// by RepositoryUtils; a null result falls through to the later branches.
		if (pClass == RepositoryItem.class) {
			ComponentResolver resolver = RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
			value = RepositoryUtils.convertRepositoryReferenceParameter(pValue, resolver, pRequest, pResponse);
        	if (value != null)
        		return value;
		}
		if (pClass == RepositoryItem[].class) {
			ComponentResolver resolver = RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
			value = RepositoryUtils.convertRepositoryReferenceArrayParameter(pValue, resolver, pRequest, pResponse);
        	if (value != null)
        		return value;
		}
		// Handle GenericService[], DynamoServlet[], Form[], Droplet[], etc. here
		if (GenericService[].class.isAssignableFrom(pClass))
		{
			// Any array of GenericService or a subtype is read as a bracketed, comma-separated
			// list of component names, each trimmed and unquoted before lookup, so [/a/B, "/c/D"]
			// resolves /a/B and /c/D. A name that does not resolve leaves a null slot, and the
			// result is always a GenericService[].
			ComponentResolver resolver = RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
			String[] parts = StringUtils.splitStringAtCharacter(removeBrackets(pValue), ',');
			GenericService[] array = new GenericService[parts.length];
			for (int i = 0; i < parts.length; i++)
			{
				array[i] = (GenericService)resolver.findComponent(removeQuotes(parts[i].trim()), pRequest);
			}
			return array;
		}
		// Collections and maps receive the key class, element class and JSON settings; every other
		// branch ignores them.
		if (Collection.class.isAssignableFrom(pClass))
		{
			value = convertCollectionType(pClass, pComponentClass, pValue, pUseStandardJSON, pControlParamsForJSON, pRequest, pResponse);
        	if (value != null)
        		return value;
		}
		if (Map.class.isAssignableFrom(pClass))
		{
			value = convertMapType(pClass, pKeyClass, pComponentClass, pValue, pUseStandardJSON, pControlParamsForJSON, pRequest, pResponse);
        	if (value != null)
        		return value;
		}
    	// Primitive arrays are parsed by convertPrimitiveArrayType. Reference arrays go to
    	// convertObjectArrayType, which converts each element through this method again.
    	if (pClass.isArray() && pClass.getComponentType().isPrimitive()) {
    		value = convertPrimitiveArrayType(pClass, pValue);
        	if (value != null)
        		return value;
    	}
    	if (pClass.isArray() && !pClass.getComponentType().isPrimitive()) {
    		value = convertObjectArrayType(pClass, pValue, pUseStandardJSON, pRequest, pResponse);
        	if (value != null)
        		return value;
    	}
    	// Only these four exact classes use the shared date pattern, and a parse failure throws
    	// IllegalArgumentException rather than falling through.
    	if (
			(pClass == Date.class) ||
			(pClass == java.sql.Date.class) ||
			(pClass == Timestamp.class) ||
			(pClass == Time.class)
		)
    	{
    		value = convertDateTimeType(pClass, pValue);
        	if (value != null)
        		return value;
    	}
		// A Class target loads the named class without initialising it; an unknown name becomes
		// IllegalArgumentException.
		if (Class.class.isAssignableFrom(pClass))
		{
			try
			{
				value = loadClass(pValue);
				if (value != null)
	        		return value;
			}
			catch (ClassNotFoundException e)
			{
				throw new IllegalArgumentException(e);
			}
		}
		// Anything not handled above is treated as a component name resolved for this request, so
		// a bean-typed property accepts a component path. If nothing is found, the error names
		// both the target class and the value.
		ComponentResolver resolver = RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
		value = resolver.findComponent(pValue, pRequest);
		if (value != null)
			return value;
		else
			throw new IllegalArgumentException(Messages.getString("BeanProcessor.UnhandledDataTypeConversion", new Object[]{pClass.getName(), pValue}));
    }
    
    /**
     * Convert an input point data parameter value to a primitive data type
     * if possible. Primitives, Numbers, Booleans, Characters can be handled.
     * 
     * @param pClass The Class of the data type for the property to be set.
     * @param pValue A string for a single primitive value to be converted.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property, if it was possible to convert it; else
     * null if not convertible to a primitive type.
     */
    protected static Object convertPrimitiveType(Class<?> pClass, String pValue) {
    	// Remove any surrounding white space in case it came from a comma separated list
    	pValue = removeQuotes(pValue.trim()).trim();
    	
        // The value is trimmed, stripped of one layer of quotes and trimmed again, so ' 42 '
        // becomes 42 and pieces from a list such as [1, '2'] parse cleanly. A primitive and its
        // wrapper share one branch, and the result is always boxed. Numeric parse errors throw
        // NumberFormatException. char takes only the first character, so an empty string throws
        // StringIndexOutOfBoundsException. boolean is true only for "true" ignoring case, and
        // anything else gives false.
        if ((pClass == Integer.class) || (pClass == int.class))
            return Integer.parseInt(pValue);
        else if ((pClass == Long.class) || (pClass == long.class))
            return Long.parseLong(pValue);
        else if ((pClass == Double.class) || (pClass == double.class))
            return Double.parseDouble(pValue);
        else if ((pClass == Byte.class) || (pClass == byte.class))
            return Byte.parseByte(pValue);
        else if ((pClass == Character.class) || (pClass == char.class))
            return pValue.charAt(0);
        else if ((pClass == Short.class) || (pClass == short.class))
            return Short.parseShort(pValue);
        else if ((pClass == Float.class) || (pClass == float.class))
            return Float.parseFloat(pValue);
        else if ((pClass == Boolean.class) || (pClass == boolean.class))
            return Boolean.parseBoolean(pValue);
        else
        	return null;
    }
    
    /**
     * Convert an input point data parameter value to a Collection type
     * if possible.
     * 
     * @param pClass The Class of the collection type.
     * @param pValue A String value consisting of a private, homemade format
     * String starting with a label (if pClass is an Interface), followed
     * by a container name, followed by a component class name, followed
     * by an element delimiter.
     * @param pRequest The Dynamo HTTP servlet request from the client. This can for the ComponentResolver
     * or if we are talking about creating a RepositoryItem, for getting the targeted RepositoryItem
     * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property, if it was possible to convert it; else
     * null if not convertible to a Collection type.
     * 
     * @throws RestException If an exception occurred.
     */
    protected static Collection<?> convertCollectionType(Class<?> pClass, String pValue, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
    	// Passes no element class and plain mode, so the element class must come from the value's
    	// own header.
    	return convertCollectionType(pClass, null, pValue, false, null, pRequest, pResponse);
	}
    
    /**
     * Convert an input point data parameter value to a Collection type
     * if possible.
     * 
     * @param pClass The Class of the collection type.
     * @param pComponentClass The class of the components in this collection
     * @param pValue If pUseStandardJSON = false, a String value consisting of a private, homemade format
     * String starting with a label (if pClass is an Interface), followed
     * by a container name, followed by a component class name, followed
     * by an element delimiter.  If pUseStandardJSON = true, a string representing a Standard JSON Array
     * @param pUseStandardJSON If true, the pValue is a Standard JSON Array String;  If false, the pValue
     * is an String parameter
     * @param pControlParamsForJSON If pUseStandardJSON, then we can place the expected class types into 
     * the JSONObject.  Otherwise, this has no impact.
     * @param pRequest The Dynamo HTTP servlet request from the client. This can for the ComponentResolver
     * or if we are talking about creating a RepositoryItem, for getting the targeted RepositoryItem
     * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property, if it was possible to convert it; else
     * null if not convertible to a Collection type.
     * 
     * @throws RestException If an exception occurred.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	protected static Collection<?> convertCollectionType(Class<?> pClass, Class<?> pComponentClass, String pValue, boolean pUseStandardJSON, JSONObject pControlParamsForJSON, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
        // className and elementClassName come from the input itself, either the JSON control
        // parameters or the text header. data holds the comma list with its outer brackets
        // removed.
        String className = null;
        String elementClassName = null;
        String data = null;		// Holds the comma separated list including braces
        JSONArray jArray = null;
        
		if (pUseStandardJSON==true)
		{
			try
			{
				// In JSON mode the whole value must be a JSON array. When control parameters are
				// given, both element-class and container-class must be present, because
				// JSONObject.get throws for a missing key and that becomes a 500 RestException.
				jArray = new JSONArray(pValue);
				if (pControlParamsForJSON != null) {
					elementClassName = String.valueOf(pControlParamsForJSON.get(ELEMENT_CLASS));
					className = String.valueOf(pControlParamsForJSON.get(CONTAINER_CLASS));
				}
			}
			catch (JSONException e)
			{
				throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		else
		{
			// The plain form is either a bare list such as [1,2,3] or a header followed by the
			// list. For java.util.ArrayList:java.lang.Integer:[1,2,3], the first colon ends
			// className java.util.ArrayList. The next :[ ends elementClassName java.lang.Integer,
			// and the text after it becomes data 1,2,3.
			int index = pValue.indexOf(':');
			int index2 = pValue.indexOf(":[", index + 1);
			if (index != -1) {
				className = pValue.substring(0, index);
				elementClassName = pValue.substring(index + 1, index2);
				data = removeBrackets(pValue.substring(index2 + 2));
			} else {
				// The string just contains a list of comma delimited method parameters
				data = removeBrackets(pValue);
			}
		}
		
        // With no class name from the input, a List-assignable target gets ArrayList and a
        // Set-assignable target gets HashSet.
        if (className == null) {
        	if (List.class.isAssignableFrom(pClass)) {
        		className = DEFAULT_LIST_CLASS_NAME;
        	}
            else if (Set.class.isAssignableFrom(pClass)) {
        		className = DEFAULT_SET_CLASS_NAME;
        	}
        }
        Object obj = null;
        Collection<Object> coll = null;
        @SuppressWarnings("rawtypes")
		Class<?> collectionClass = null;
        @SuppressWarnings("rawtypes")
		Class<?> elementClass = null;
        try {
			// The concrete class is loaded without initialisation, and it must both implement
			// Collection and fit the requested type. Asking for a Set while naming
			// java.util.ArrayList fails with IllegalArgumentException.
			collectionClass = loadClass(className);
	        if (!pClass.isAssignableFrom(collectionClass) || !Collection.class.isAssignableFrom(collectionClass)) {
	        	throw new IllegalArgumentException(Messages.getString("BeanUtils.IncompatibleMethodParameterType", new Object[]{pClass.getName(), className}));
	        }
			// newInstance needs an accessible no-argument constructor; instantiation and access
			// failures are rethrown as IllegalArgumentException.
			obj = collectionClass.newInstance();
	        if (obj instanceof Collection) {
	        	coll = (Collection)obj;
	        }
	        
	        // An element class supplied by the caller wins over one named in the input. With
	        // neither, the collection cannot be built and IllegalArgumentException names the
	        // value.
	        if ( (pComponentClass==null) && (!StringUtils.isBlank(elementClassName)) )
	        {
	        	elementClass = loadClass(elementClassName);
	        }
	        else
	        {
	        	elementClass = pComponentClass;
	        }
	        if (elementClass == null) {
	        	throw new IllegalArgumentException(Messages.getString("BeanUtils.CannotCreateCollection", new Object[]{pValue}));
	        }
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(e);
		}
        
		if (pUseStandardJSON==false)
		{
	        // The first registered input customizer, in the map's iteration order, whose
	        // isValidTypeString accepts the whole data string claims it. ric is reset to null on
	        // each miss, so after the loop it is non-null only when a customizer matched.
	        Collection<RestInputCustomizer> ics = RestConfiguration.getRestConfiguration().getInputCustomizers().values();
	        // See if there is a customizer that can parse this data
	        Iterator<RestInputCustomizer> iter = ics.iterator();
	        RestInputCustomizer ric = null;
	    	while (iter.hasNext()) {
	    		ric = iter.next();
	    		if (ric.isValidTypeString(data)) {
	    			break;
	    		}
	    		else {
	    			ric = null;
	    		}
	    	}
	    	String[] elements = null;
			// With no customizer, nested Map, Set or List elements cannot be split on commas, so
			// the whole data string becomes a single element. Other element types are split on
			// every comma, so in this form an element cannot itself contain a comma.
			if (ric == null) {
				// Data that came from Strings of the form "[abc,def,ghi]" did not have
				// quotes around them.
		        if (Map.class.isAssignableFrom(elementClass) ||
		        	Set.class.isAssignableFrom(elementClass) ||
		        	List.class.isAssignableFrom(elementClass)
				      )
		        {
					elements = new String[]{data};
		        }
		        else {
		        	elements = StringUtils.splitStringAtCharacter(data, ',');
		        }
				for (String element : elements){
					// Each element is converted recursively with the element class, so [1,2,3]
					// with Integer elements gives 1, 2 and 3. No JSON flag or control parameters
					// reach the nested call.
					coll.add(convertDataToType(elementClass, element, pRequest, pResponse));
				}
				return coll;
			}
			
			// A matching customizer splits the data with its own logic, which can keep embedded
			// commas together, then parses each piece and builds the object from it. elementClass
			// is not consulted on this path.
			elements = ric.splitMultipleStringsAtCharacter(data, ',');
			for (String element : elements){
				Object o = ric.parseString(element, pRequest, pResponse);
				coll.add(ric.instantiateObjectParameter(o, pRequest, pResponse));
			}
		}
		else if (jArray!=null)
		{
			String element = null;
			for (int i=0; i<jArray.length();i++)
			{
				// JSON null entries are kept as null elements. Every other entry is converted from
				// its JSON text, so a nested array or object reaches convertDataToType as a JSON
				// string in plain mode.
				if (jArray.isNull(i)==true)
				{
					coll.add(null);
				}
				else
				{
					try
					{
						element = jArray.get(i).toString();
						coll.add(convertDataToType(elementClass, element, pRequest, pResponse));
					}
					catch (JSONException e)
					{
						throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
					}
				}
			}
		}
        
        // In JSON mode the collection filled above is returned; input with no elements gives an
        // empty collection, not null.
        return coll;
	}
    
    /**
     * Convert an input point data parameter value to a Map type
     * if possible.
     * 
     * @param pClass The Class of the map type.
     * @param pValue A String value consisting of a private, homemade format
     * String starting with a label (if pClass is an Interface), followed
     * by a container name, followed by a component class name, followed
     * by an element delimiter.
     * @param pRequest The Dynamo HTTP servlet request from the client. This can for the ComponentResolver
     * or if we are talking about creating a RepositoryItem, for getting the targeted RepositoryItem
     * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property, if it was possible to convert it; else
     * null if not convertible to a Collection type.
     * 
     * @throws RestException If an exception occurred.
     */
    protected static Map<?, ?> convertMapType(Class<?> pClass, String pValue, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
    	// Plain mode with no key or value class. A header-less value then gets String keys but has
    	// no value class, so only values carrying the full header can convert.
    	return convertMapType(pClass, null, null, pValue, false, null, pRequest, pResponse);
	}
    
    /**
     * Convert an input point data parameter value to a Map type
     * if possible.
     * 
     * @param pClass The Class of the map type.
     * @param pKeyClass The Class of keys in the map
     * @param pValueClass The Class of the value types in the map
     * @param pValue If pUseStandardJSON = false, a String value consisting of a private, homemade format
     * String starting with a label (if pClass is an Interface), followed
     * by a container name, followed by a component class name, followed
     * by an element delimiter.  If pUseStandardJSON = true, a string representing a Standard JSON Object
     * @param pUseStandardJSON If true, the pValue is a Standard JSON Map String;  If false, the pValue
     * is an String parameter
     * @param pControlParamsForJSON The control parameters for parsing the map
     * @param pRequest The Dynamo HTTP servlet request from the client. This can for the ComponentResolver
     * or if we are talking about creating a RepositoryItem, for getting the targeted RepositoryItem
     * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property, if it was possible to convert it; else
     * null if not convertible to a Collection type.
     * 
     * @throws RestException If an exception occurred.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
	protected static Map<?, ?> convertMapType(Class<?> pClass, Class<?> pKeyClass, Class<?> pValueClass, String pValue, boolean pUseStandardJSON, JSONObject pControlParamsForJSON, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
        String mapClassName = null;
        String keyClassName = null;
        String valueClassName = null;
        String data = null;
		JSONObject jObject = null;
        
		if (pUseStandardJSON==true)
		{
			try
			{
				// Control parameters are read before the value is parsed, and when given,
				// container-class, key-class and element-class must all be present or the
				// JSONException becomes a 500 RestException. Without them, the map class takes the
				// default below, and the key and value classes must come from the caller.
				if (pControlParamsForJSON!=null)
				{
					mapClassName = String.valueOf(pControlParamsForJSON.get(CONTAINER_CLASS));
					keyClassName = String.valueOf(pControlParamsForJSON.get(KEY_CLASS));
					valueClassName = String.valueOf(pControlParamsForJSON.get(ELEMENT_CLASS));
				}
				jObject = new JSONObject(pValue);
			}
			catch (JSONException e)
			{
				throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
		}
		else
		{
			// The header has three colon-separated class names before :[. For
			// java.util.HashMap:java.lang.String:java.lang.Integer:[a=1,b=2] this gives map class
			// HashMap, key class String, value class Integer and data a=1,b=2. A bare list gets
			// String keys unless the caller passed a key class.
			int index = pValue.indexOf(':');
			int index2 = pValue.indexOf(':', index + 1);
			int index3 = pValue.indexOf(":[", index2 + 1);
			if (index != -1) {
				mapClassName = pValue.substring(0, index);
				keyClassName = pValue.substring(index + 1, index2);
				valueClassName = pValue.substring(index2 + 1, index3);
				data = removeBrackets(pValue.substring(index3 + 2));
			} else {
				// The string just contains a list of comma delimited method parameters
				if (pKeyClass == null)
					keyClassName = DEFAULT_MAP_KEY_CLASS_NAME;
				data = removeBrackets(pValue);
			}
		}
		
        // Unlike collections, a map always has a fallback container class, HashMap, whatever Map
        // type is requested. A target it does not fit, such as SortedMap, is then rejected by the
        // check below.
        if (mapClassName == null) {
        	mapClassName = DEFAULT_MAP_CLASS_NAME;
        }
        Object obj = null;
        Map<Object, Object> map = null;
        @SuppressWarnings("rawtypes")
		Class<?> mapClass = null;
        Class<?> keyClass = null;
        Class<?> valueClass = null;
        try {
			// The map class is loaded without initialisation and checked against both Map and
			// pClass before any instance is created.
			mapClass = loadClass(mapClassName);
	        if (!pClass.isAssignableFrom(mapClass) || !Map.class.isAssignableFrom(mapClass)) {
	        	throw new IllegalArgumentException(Messages.getString("BeanUtils.IncompatibleMethodParameterType") + " " + pClass.getName() + " but given " + mapClassName);
	        }
			obj = mapClass.newInstance();
	        if (obj instanceof Map) {
	        	map = (Map)obj;
	        }

	        // Caller-supplied key and value classes take precedence over names from the input. A
	        // missing key class or value class stops the conversion with IllegalArgumentException
	        // naming the value.
	        if ( (pKeyClass==null) && (!StringUtils.isBlank(keyClassName)) )
	        {
	        	keyClass = loadClass(keyClassName);
	        }
	        else
	        {
	        	keyClass = pKeyClass;
	        }
	        if (keyClass == null) {
	        	throw new IllegalArgumentException(Messages.getString("BeanUtils.CannotCreateMapKey", new Object[]{pValue}));
	        }

	        if ( (pValueClass==null) && (!StringUtils.isBlank(valueClassName)) )
	        {
	        	valueClass = loadClass(valueClassName);
	        }
	        else
	        {
	        	valueClass = pValueClass;
	        }
	        if (valueClass == null) {
	        	throw new IllegalArgumentException(Messages.getString("BeanUtils.CannotCreateMapValue", new Object[]{pValue}));
	        }
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(e);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(e);
		}
		
		if (pUseStandardJSON==false)
		{
	        // Customizer selection works as for collections: the first customizer that accepts the
	        // whole data string handles every entry.
	        Collection<RestInputCustomizer> ics = RestConfiguration.getRestConfiguration().getInputCustomizers().values();
	        // See if there is a customizer that can parse this data
	        Iterator<RestInputCustomizer> iter = ics.iterator();
	        RestInputCustomizer ric = null;
	    	while (iter.hasNext()) {
	    		ric = iter.next();
	    		if (ric.isValidTypeString(data)) {
	    			break;
	    		}
	    		else {
	    			ric = null;
	    		}
	    	}
	    	String[] elements = null;
			// With no customizer, a collection-typed value class keeps the whole data as one
			// entry; otherwise entries are split on every comma.
			if (ric == null) {
				// Data that came from Strings of the form "[abc,def,ghi]" did not have
				// quotes around them.
		        if (Map.class.isAssignableFrom(valueClass) ||
		        	Set.class.isAssignableFrom(valueClass) ||
		        	List.class.isAssignableFrom(valueClass)
				      )
		        {
					elements = new String[]{data};
		        }
		        else {
		        	elements = StringUtils.splitStringAtCharacter(data, ',');
		        }
				
				for (int i = 0; i < elements.length; i++) {
					// String of the form key=value
					int eindex = elements[i].indexOf('=');
					// Each entry splits at its first '=', so a=b=c gives key a and value b=c, and
					// both halves are converted with the plain convertDataToType.
					Object key = convertDataToType(keyClass, elements[i].substring(0, eindex), pRequest, pResponse);
					Object value = convertDataToType(valueClass, elements[i].substring(eindex + 1), pRequest, pResponse);
					map.put(key, value);
				}
				// A later duplicate key overwrites the earlier entry, as Map.put does.
				return map;
			}
			
			// Else data is in a readable string format recognized by an input customizer, so
			// we have to use the alternate data parsing logic that is able to deal with
			// embedded commas.
        	elements = ric.splitMultipleStringsAtCharacter(data, ',');
			
			for (int i = 0; i < elements.length; i++) {
				// String of the form key=value
				int eindex = elements[i].indexOf('=');
				// On the customizer path, an entry without '=' is reported as a 400 RestException
				// naming that entry.
				if (eindex > -1)
				{
					String keyString = elements[i].substring(0, eindex);
					// See if we can create this key using input customizers
					Object key = null;
					// A key the customizer recognises is parsed and built by it. Any other key
					// text goes through convertKeyToType, which handles only String and the
					// wrapper key classes.
					if (ric.isValidTypeString(keyString))
					{
						key = ric.parseString(keyString, pRequest, pResponse);
						key = ric.instantiateObjectParameter(key, pRequest, pResponse);
					}
					else
						key = convertKeyToType(keyString, keyClass, pResponse);
					
					// Values on this path are always built by the customizer, and valueClass is
					// not used.
					Object value = ric.parseString(elements[i].substring(eindex + 1), pRequest, pResponse);
					map.put(key, ric.instantiateObjectParameter(value, pRequest, pResponse));
				}
				else
					throw new RestException(
							Messages.getString("BeanUtils.ImproperFormatForMap", new Object[]{elements[i]}), 
							pResponse, 
							HttpServletResponse.SC_BAD_REQUEST);
			}
		}
		else if (jObject!=null)
		{
			try
			{
				// Keys come from the JSON object in its own order. Entries whose value is JSON
				// null are skipped, so they are absent from the map rather than mapped to null,
				// unlike null entries in JSON arrays.
				Iterator keys = jObject.keys();
				Object key  = null;
				Object value = null;
				while (keys.hasNext())
				{
					key = keys.next();
					if (key instanceof String) {
						String stringKey = (String)key;
					    value = jObject.get(stringKey);
					    if (!JSONObject.NULL.equals(value)) {
					    	String stringValue = value.toString();
		                    // Keys and values are converted from their text forms with the plain
		                    // convertDataToType, so a nested JSON object value arrives as its JSON
		                    // string.
		                    Object keyObj  = convertDataToType(keyClass, stringKey, pRequest, pResponse);
		                    Object valueObj = convertDataToType(valueClass, stringValue, pRequest, pResponse);
		                    map.put(keyObj, valueObj);
					    }
					}
				}
			}
			catch (JSONException e)
			{
				throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
    	}
		
		// In JSON mode the filled map is returned; it is empty if the object had no non-null
		// entries.
		return map;
	}
    
    /**
     * Load a class by name without running its static initializers, so that
     * its type can be checked before it is used.
     * @param pClassName	The fully qualified class name.
     * @return	The loaded class.
     */
    private static Class<?> loadClass(String pClassName) throws ClassNotFoundException
    {
    	// Passing false for initialize keeps static initialisers from running while a class is
    	// only being checked; they run later at newInstance. Lookup goes through this class's
    	// loader, so only classes visible to it can be named.
    	return Class.forName(pClassName, false, BeanUtils.class.getClassLoader());
    }
    
    /**
     * Convert the string key to the key class type
     * @param pKey	The string key to be converted.
     * @param pClass	The type of the key class
     * @param pResponse	The HTTP servlet response.
     * @return	The converted key object.
     */
    private static Object convertKeyToType(String pKey, Class<?> pClass, DynamoHttpServletResponse pResponse)
    	throws RestException
    {
    	// The tests run in this order using isAssignableFrom, and since these wrapper classes are
    	// final, each test matches only that exact class. Parse errors throw
    	// NumberFormatException, an empty key for Character throws
    	// StringIndexOutOfBoundsException, and Boolean gives true only for "true" ignoring case.
    	if (String.class.isAssignableFrom(pClass))
    		return pKey;
    	else if (Integer.class.isAssignableFrom(pClass))
    		return Integer.valueOf(pKey);
    	else if (Long.class.isAssignableFrom(pClass))
    		return Long.valueOf(pKey);
    	else if (Short.class.isAssignableFrom(pClass))
    		return Short.valueOf(pKey);
    	else if (Float.class.isAssignableFrom(pClass))
    		return Float.valueOf(pKey);
    	else if (Double.class.isAssignableFrom(pClass))
    		return Double.valueOf(pKey);
    	else if (Byte.class.isAssignableFrom(pClass))
    		return Byte.valueOf(pKey);
    	else if (Character.class.isAssignableFrom(pClass))
    		return pKey.charAt(0);
    	else if (Boolean.class.isAssignableFrom(pClass))
    		return Boolean.valueOf(pKey);
    	
    	// Any other key class, primitive classes included, is reported as a server-side error with
    	// status 500.
    	throw new RestException(
    			Messages.getString("BeanUtils.UnableToConvertMapKeyType"),
    			pResponse,
    			HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
    
    /**
     * Convert an input point data parameter value to a primitive data type
     * array if possible.
     * 
     * @param pClass The Class of the data type for the property to be set.
     * @param pValue An array string (starting with '[', ending with ']') containing
     * a comma-separated list of primitive values of the array's component type to be
     * converted.
     * 
     * @return The data value converted to the appropriate Scalar array type needed as the
     * value for the bean property, if it was possible to convert it; else
     * null if not convertible to a Scalar array.
     */
    protected static Object convertPrimitiveArrayType(Class<?> pClass, String pValue) {
    	// Blank strings or null should be handled before this method is called.
    	// It is assumed that the value in String pValue will always contain at least an
    	// open and close square bracket and a single character in between.
    	String value = removeBrackets(pValue);
    	// Splitting happens on every comma with no quote handling, and each piece is trimmed
    	// before parsing; for int[] the value [1, 2,3] becomes {1, 2, 3}.
    	String[] parts = StringUtils.splitStringAtCharacter(value, ',');

    	if (pClass == int[].class) {
			int[] array = new int[parts.length];
			for (int i = 0; i < parts.length; i++) {
				array[i] = Integer.parseInt(parts[i].trim());
			}
			return array;
    	}
		if (pClass == long[].class) {
			long[] array = new long[parts.length];
			for (int i = 0; i < parts.length; i++) {
				array[i] = Long.parseLong(parts[i].trim());
			}
			return array;
    	}
    	if (pClass == double[].class) {
			double[] array = new double[parts.length];
			for (int i = 0; i < parts.length; i++) {
				array[i] = Double.parseDouble(parts[i].trim());
			}
			return array;
    	}
    	if (pClass == byte[].class) {
			byte[] array = new byte[parts.length];
			for (int i = 0; i < parts.length; i++) {
				array[i] = Byte.parseByte(parts[i].trim());
			}
			return array;
    	}
    	if (pClass == char[].class) {
			char[] array = new char[parts.length];
			for (int i = 0; i < parts.length; i++) {
				// Each char element keeps only the first non-blank character of its piece, so
				// [ab,c] gives {'a', 'c'}.
				array[i] = parts[i].trim().charAt(0);
			}
			return array;
    	}
    	if (pClass == short[].class) {
			short[] array = new short[parts.length];
			for (int i = 0; i < parts.length; i++) {
				array[i] = Short.parseShort(parts[i].trim());
			}
			return array;
    	}
    	if (pClass == float[].class) {
			float[] array = new float[parts.length];
			for (int i = 0; i < parts.length; i++) {
				array[i] = Float.parseFloat(parts[i].trim());
			}
			return array;
    	}
    	if (pClass == boolean[].class) {
			boolean[] array = new boolean[parts.length];
			for (int i = 0; i < parts.length; i++) {
				// Any piece other than true, ignoring case, becomes false.
				array[i] = Boolean.parseBoolean(parts[i].trim());
			}
			return array;
    	}
    	
    	return null;
    }
    
    /**
     * Convert an input point data parameter value to an Object array
     * if possible. The component type of the array can be any non-primitive
     * type.
     * 
     * @param pClass The Class of the non-primitive array type.
     * @param pValue A string value containing a comma separated list,
     * optionally surrounded by square brackets.
     * @param pRequest The Dynamo HTTP servlet request from the client.
     * This can for the ComponentResolver or if we are talking about creating a RepositoryItem,
     * for getting the targeted RepositoryItem
     * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property.
     * 
     * @throws RestException If an exception occurred.
     */
    protected static Object convertObjectArrayType(Class<?> pClass, String pValue, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
    	// Plain-mode form of the array converter.
    	return convertObjectArrayType(pClass, pValue, false, pRequest, pResponse);
	}
    
    /**
     * Convert an input point data parameter value to an Object array
     * if possible. The component type of the array can be any non-primitive
     * type.
     * 
     * @param pClass The Class of the non-primitive array type.
     * @param pValue A string value containing a comma separated list,
     * optionally surrounded by square brackets.
     * If pUseStandardJSON == true, then this is a Standard JSON array String
     * @param pUseStandardJSON Whether the value is a Standard JSON Array String
     * @param pRequest The Dynamo HTTP servlet request from the client.
     * This can for the ComponentResolver or if we are talking about creating a RepositoryItem,
     * for getting the targeted RepositoryItem
     * @param pResponse The Dynamo HTTP servlet response for dealing with exceptions.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property.
     * 
     * @throws RestException If an exception occurred.
     */
    protected static Object convertObjectArrayType(Class<?> pClass, String pValue, boolean pUseStandardJSON, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException {
    	// Blank strings or null should be handled before this method is called.
    	Class<?> componentClass = pClass.getComponentType();
    	String data = null;
    	List<Object> coll = null;
    	String[] elements = null;
    	
    	// Plain mode strips the outer brackets and lets the first matching input customizer claim
    	// the data, as the collection converter does.
    	if (pUseStandardJSON == false)
    	{
	    	data = removeBrackets(pValue);
	    	
	        RestInputCustomizer ric = null;
	        Collection<RestInputCustomizer> ics = RestConfiguration.getRestConfiguration().getInputCustomizers().values();
	        // See if there is a customizer that can parse this data
	        Iterator<RestInputCustomizer> iter = ics.iterator();
	    	while (iter.hasNext()) {
	    		ric = iter.next();
	    		if (ric.isValidTypeString(data)) {
	    			break;
	    		}
	    		else {
	    			ric = null;
	    		}
	    	}
	
			// Elements are gathered in a List first because the count is only known after
			// splitting or parsing.
			coll = new ArrayList<Object>();
			if (ric == null) {
				// Data that came from Strings of the form "[abc,def,ghi]" did not have
				// quotes around them.
				elements = StringUtils.splitStringAtCharacter(data, ',');
				for (String element : elements) {
					// For wrapper and String components each piece loses one layer of quotes
					// before conversion, so ['a','b'] into String[] gives a and b. Pieces are not
					// trimmed, so [a, b] into String[] gives a second element with a leading
					// space, while numeric parsing trims on its own.
					if (Number.class.isAssignableFrom(componentClass) ||
						Character.class.isAssignableFrom(componentClass) ||
						Byte.class.isAssignableFrom(componentClass) ||
						Boolean.class.isAssignableFrom(componentClass) ||
						String.class.isAssignableFrom(componentClass))
					{
						element = removeQuotes(element);
					}
					coll.add(convertDataToType(componentClass, element, pRequest, pResponse));
				}
			}
			else {
				// Else data is in a readable string format recognized by an input customizer, so
				// we have to use the alternate data parsing logic that is able to deal with
				// embedded commas.
				elements = ric.splitMultipleStringsAtCharacter(data, ',');
				for (String element : elements) {
					// On the customizer path each piece is parsed and instantiated by the
					// customizer; componentClass matters only in the final copy into the typed
					// array.
					Object o = ric.parseString(element, pRequest, pResponse);
					coll.add(ric.instantiateObjectParameter(o, pRequest, pResponse));
				}
			}
    	}
    	else
    	{
    		data = pValue;
    		coll = new ArrayList<Object>();
    		JSONArray jArray = null;
			try
			{
				jArray = new JSONArray(pValue);
			}
			catch (JSONException e)
			{
				throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			}
			
			if (jArray!=null)
			{
				String element = null;
				for (int i=0; i<jArray.length();i++)
				{
					// JSON null entries become null slots, and all other entries are converted
					// from their JSON text with the component class.
					if (jArray.isNull(i)==true)
					{
						coll.add(null);
					}
					else
					{
						try
						{
							element = jArray.get(i).toString();
							coll.add(convertDataToType(componentClass, element, pRequest, pResponse));
						}
						catch (JSONException e)
						{
							throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
						}
					}
				}
			}
    	}
    	
    	// The gathered elements are copied into a new array whose runtime type is
    	// componentClass[], so the caller gets a real Integer[], for example, rather than an
    	// Object[].
    	return coll.toArray((Object[])Array.newInstance(componentClass, coll.size()));
    }
    
    /**
     * Convert an input point data parameter value to a date /time data type
     * if possible.
     * 
     * @param pClass The Class of the Date or Timestamp data type to be set. 
     * @param pValue A string for a date to be converted.
     * 
     * @return The data value converted to the appropriate type needed as the
     * value for the bean property, if it was possible to convert it; else
     * null if not convertible to a date /time type.
     */
    protected static Date convertDateTimeType(Class<?> pClass, String pValue) {
    	Date date = null;
    	try {
			// Parsing uses the shared format under its lock, and the zone written in the text
			// decides the instant.
			synchronized (sDateFormat) {
				date = sDateFormat.parse(pValue);
			}
		} catch (ParseException e) {
			// Unparseable text becomes an IllegalArgumentException naming the value, so
			// convertDataToType never falls through for dates.
			throw new IllegalArgumentException(Messages.getString("BeanProcessor.DateParseException", new Object[]{pValue}), e);
		}
        // The parsed instant is copied into the requested type by milliseconds; java.sql.Date and
        // Time keep the full millisecond value, not just the date or time part.
        if (pClass == Date.class)
            return date;
        else if (pClass == java.sql.Date.class)
            return new java.sql.Date(date.getTime());
        else if (pClass == Timestamp.class)
            return new Timestamp(date.getTime());
        else if (pClass == Time.class)
            return new Time(date.getTime());
        else
        	return null;
    }
    
    /**
     * Format a date as a string using the default date format;
     * or, if a time zone ID is provided, the date will be formatted using that.
     * 
     * @param pDate The java date to be formatted.
     * @param pTimeZoneId	The java.util.TimeZone ID
     * 
     * @return The String representation of the date.
     */
    public static String formatStringForDate(Date pDate, String pTimeZoneId)
    {
    	// If no time zone is given, use the default format
    	if (StringUtils.isBlank(pTimeZoneId)) {
    		// Without a zone ID the format uses the zone sDateFormat already holds; this class
    		// never changes it, so it is the JVM default zone at class load.
    		synchronized (sDateFormat) {
    			return sDateFormat.format(pDate);
    		}
    	}
    	
    	synchronized (sDateFormatCustomTZ) {
    		// The zone is set and used under one lock because the setting stays on the shared
    		// instance between calls; an unknown ID gets GMT from TimeZone.getTimeZone.
    		sDateFormatCustomTZ.setTimeZone(TimeZone.getTimeZone(pTimeZoneId));
    		return sDateFormatCustomTZ.format(pDate);
    	}
    }
    
    /**
     * Remove surrounding square brackets in a Scalar array
     * literal string. Used to prepare input from the servlet to be used in the
     * Scalar array conversion logic. Only one square bracket may appear at the
     * beginning of the string and one at the end of the string.
     * 
     * @param pValue A string that may or may not contain leading and trailing
     * square brackets which need to be removed.
     * 
     * @return The string without surrounding brackets, if there needed to be
     * some removed.
     */
    public static String removeBrackets(String pValue) {
    	if (pValue == null)
    		return null;
    	
    	// An empty pair, even with spaces around it, gives the empty string.
    	if (pValue.trim().equals("[]"))
    		return "";
    	
    	String value = pValue;
        // At most one leading and one trailing bracket are removed, each checked independently on
        // the untrimmed text. [1,2] gives 1,2, [[1]] gives [1], and [1,2 gives 1,2; a lone [ is
        // kept because of the length check.
        if (value.startsWith("["))
            if (value.length() > 1)
                value = value.substring(1);
        if (value.endsWith("]"))
            if (value.length() > 1)
                value = value.substring(0, value.length()-1);
        
        return value;
    }
    
    /**
     * Remove surrounding quotes in a string.
     * 
     * @param pValue A string that may or may not contain leading and trailing
     * quotes which need to be removed.
     * 
     * @return The string without surrounding quotes, if there needed to be
     * some removed.
     */
    public static String removeQuotes(String pValue) {
    	if (pValue == null)
    		return null;
    	
    	String value = pValue;
        // Either quote kind is removed at either end, each end checked on its own, so 'abc"
        // becomes abc; a single quote character by itself is kept.
        if (value.startsWith("\"") || value.startsWith("'"))
            if (value.length() > 1)
                value = value.substring(1);
        if (value.endsWith("\"") || value.endsWith("'"))
            if (value.length() > 1)
                value = value.substring(0, value.length()-1);
        
        return value;
    }
    
    /**
     * Convert an Object to an integer.
     * Handles
     * <BR/> Integer objects
     * <BR/> String objects
     * 
     * @param pObj Must be an Integer or String object
     */
    public static Integer convertObjectToInteger(Object pObj)
    {
    	// Null maps to null, an Integer passes through, and a String is parsed with
    	// Integer.valueOf, which throws NumberFormatException on non-numeric text. Any other type
    	// also throws NumberFormatException naming its class.
    	if (pObj == null)
    		return null;
    	else if (pObj instanceof Integer)
    			return (Integer)pObj;
    	else if (pObj instanceof String)
    		return Integer.valueOf((String)pObj);
    	else
    		throw new NumberFormatException("Unable to convert object of class " + pObj.getClass() + " to an integer");
    }
}
