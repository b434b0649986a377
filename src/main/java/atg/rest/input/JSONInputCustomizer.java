/*
 * Turns JSON request bodies into Java values for the REST input layer. parseString builds a
 * JSONObject from raw text, and convertToMap or instantiateObjectParameter then turn that object
 * into a name-to-value map or a populated bean. instantiateObjectParameter picks the class from
 * the metadata keys atg-rest-class-type, class or atg-rest-class-descriptor, creates it through
 * the inherited javaInstanceForClass, and sets each remaining key as a bean property. Collection,
 * map and array values go through processJSONMultiValue, which builds the container and hands each
 * element to produceMultivalueComponentObject, which recurses back into processJSONMultiValue or
 * instantiateObjectParameter, so nesting depth follows the JSON. Every JSON, reflection or lookup
 * failure is rethrown as a RestException carrying the response and an HTTP status.
 */
package atg.rest.input;

import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.util.BeanUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.IntrospectionException;
import java.lang.reflect.Array;
import java.sql.Time;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * An input customizer that extracts data from a JSONObject
 * and returns a Map or bean representation of that data
 */

public class JSONInputCustomizer extends RestInputCustomizerImpl {
    
    public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/input/JSONInputCustomizer.java#2 $$Change: 791340 $";
    
    public static String MAP_CLASS = "java.util.HashMap";
    
    /**
     * Registers this customizer under the format name json and the single MIME type
     * application/json, which is the value getInputCustomizer(String) compares the request type
     * against.
     */
    public JSONInputCustomizer () {
        setFormat("json");
        String[] array = new String[]{"application/json"};
        setAcceptableMimeTypes(array);
    }
    
    /**
     * Return the class this customizer produces as its input
     */
    public Class<?> getContainerClass () {
        // Because getInputCustomizer(Class) tests getContainerClass().isAssignableFrom, this
        // customizer is chosen for JSONObject and any subclass of it.
        return JSONObject.class;
    }
    
    /**
     * Parse the string, creating the underlying data structure object
     * that will be passed to instantiateObjectParameter ().
     */
    public Object parseString (String pData, 
                               DynamoHttpServletRequest pRequest, 
                               DynamoHttpServletResponse pResponse) throws RestException {
        try {
            // Text that is not a JSON object, such as a top-level array or malformed input, makes
            // the constructor throw JSONException, which becomes a RestException with status 500
            // rather than 400.
            return new JSONObject(pData);
        }
        catch (JSONException ex) {
            throw new RestException (ex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
    
    /**
     * Convert the input object to a Map
     */
    public Map<String,Object> convertToMap (Object pObject, 
                                            DynamoHttpServletRequest pRequest, 
                                            DynamoHttpServletResponse pResponse) throws RestException {
        // Only a JSONObject is accepted, and the message names the actual class; a null pObject
        // fails at getClass() with a NullPointerException before the message is built.
        if (!(pObject instanceof JSONObject))
            throw new RestException (Messages.getString("JSONInputCustomizer.BadInputType",
                                                        new Object[]{pObject.getClass().getName()}), 
                                     pResponse, 
                                     HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        JSONObject json = (JSONObject)pObject;
        Map<String,Object> map = new HashMap<String,Object>();
        try {
            for (Iterator iter = json.keys (); iter.hasNext (); ) {
                String    name   = (String)iter.next ();
                // Every value is first rendered as text: a number 3 becomes "3", true becomes
                // "true", and a nested object becomes its JSON text, which isValidJSONString then
                // parses back.
                String    strVal = String.valueOf (json.get (name));
                // The text is reparsed to tell objects from scalars, so a string value whose
                // content is itself object JSON, such as "{\"a\":1}", is also treated as an
                // object. Arrays do not parse as a JSONObject and are therefore stored as their
                // JSON text.
                JSONObject jsonArg = isValidJSONString (strVal);
                
                // A nested object without class metadata comes back from
                // instantiateObjectParameter as its JSON text, so the map can still hold a String
                // for an object-valued key.
                if (jsonArg == null) {
                    // This is just a string value property.
                    map.put (name, strVal);
                
                } else {
                    // This is an object value property.
                    map.put (name, instantiateObjectParameter (jsonArg, pRequest, pResponse));
                }
            }
            return map;
        }
        catch (JSONException ex) {
            throw new RestException (ex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
    }
    
    /**
     * This method takes a JSONObject from the JSON string we are parsing
     * and builds the object it describes, setting its properties from the
     * JSON values.
     *
     * @param pJSON the JSONObject to instantiate
     * @param pRequest the DynamoHttpServletRequest
     * @param pResponse the DynamoHttpServletResponse
     * 
     * @return the Restified object
     */
    public Object instantiateObjectParameter (Object pJSON, 
                                              DynamoHttpServletRequest pRequest, 
                                              DynamoHttpServletResponse pResponse) throws RestException {
        // The parameter is typed Object to match the interface, but anything other than a
        // JSONObject is rejected with status 500.
        if (!(pJSON instanceof JSONObject))
            throw new RestException (Messages.getString("JSONInputCustomizer.ExpectedJSONObject",
                                                        new Object[]{pJSON.getClass().getName()}), 
                                     pResponse, 
                                     HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
              
        JSONObject json = (JSONObject)pJSON;
        // Class names may arrive in Class.toString() form, so this prefix is stripped; "class
        // a.B".substring(6) gives "a.B".
        String classString = "class ";
        String className = null;

        try {
            // Name resolution order: atg-rest-class-type wins, the plain class key is read only
            // when that is absent or blank, and the descriptor's container-class below is used
            // only while className is still null.
            if (json.has ("atg-rest-class-type"))
                className = json.getString ("atg-rest-class-type");
            if (StringUtils.isBlank (className)){
                if (json.has ("class"))
                    className = json.getString ("class");
                if (className != null && className.startsWith (classString))
                    className = className.substring (classString.length ()); 
            }
        }
        catch (JSONException ex) {
            throw new RestException (ex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        
        JSONObject classDescriptor = null;
        try {
            if (json.has ("atg-rest-class-descriptor"))
                classDescriptor = json.getJSONObject ("atg-rest-class-descriptor");
            // optString returns an empty string when container-class is missing, which the blank
            // check below treats the same as having no class.
            if (classDescriptor != null && className == null)
                className = classDescriptor.optString ("container-class");
        }
        catch (JSONException ex) {
            throw new RestException (ex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

        // With no class at all no object is built and the JSON text is returned instead, so
        // callers can receive a String where they expected a bean.
        if (StringUtils.isBlank (className)) {
            if (isLoggingDebug ())
                logDebug ("No class name found - treating JSONObject as a string value: " + 
                          json.toString ());
            return json.toString ();
        }
        
        // Creates the target through its no-argument constructor via the inherited helper; an
        // unknown or non-instantiable class fails with status 400.
        Object objectParam = javaInstanceForClass (className, pResponse);

        for (Iterator iter = json.keys (); iter.hasNext (); ) {
            String  name = (String)iter.next ();
            // The three metadata keys only steer class selection and are never set as properties.
            if (name.equals ("class") || 
                name.equals ("atg-rest-class-type") ||
                name.equals ("atg-rest-class-descriptor"))
                continue;
            String value;
            try {
                // The value is read as a string first; this text is what Class-typed, Time-typed
                // and plain string-converted properties receive.
                value = json.getString (name);
            
                if (isLoggingDebug ())
                    logDebug ("Setting property " + name + " to value " + value);
                
                // If this is a map or collection, process the collection.
                if (isMultiValued(objectParam.getClass())) { 
                    // When a class type is given, the descriptor of the values
                    // is nested under the atg-rest-values attribute.
                    if (classDescriptor != null && json.has("atg-rest-class-type")) {
                        // With an explicit class type, the top-level descriptor describes the
                        // container itself and the element description sits one level down under
                        // atg-rest-values; getJSONObject throws when that key is missing, giving
                        // status 500.
                        classDescriptor = classDescriptor.getJSONObject("atg-rest-values");
                    }
                    // When the target is itself a collection or map, the payload is read from
                    // atg-rest-values rather than from the current key, and a missing
                    // atg-rest-values key also ends in status 500.
                    Object atgRestValues = json.get("atg-rest-values");
                    Object obj = processJSONMultiValue(atgRestValues,
                                                       classDescriptor,
                                                       objectParam.getClass(),
                                                       "atg-rest-values",
                                                       pRequest,
                                                       pResponse);
                    // objectParam now refers to the container returned by processJSONMultiValue,
                    // and that container is what the method returns.
                    objectParam = obj;
                } else {
                    // Populate the property.
                
                    // Get the property type.
                    DynamicPropertyDescriptor dpd =
                        DynamicBeans.getPropertyDescriptor(objectParam, name);
                    // The declared property type decides the conversion path: Class, Time,
                    // multi-valued, nested object, or plain string conversion, tried in that
                    // order.
                    Class<?> propType = dpd.getPropertyType();
                    // A Class-typed property may carry Class.toString() text, so "class a.B" is
                    // trimmed to "a.B" before string conversion; text without the prefix falls
                    // through to the later cases.
                    if (propType == Class.class && 
                            value.startsWith(classString)) {
                        value = value.substring (classString.length ());
                        DynamicBeans.setPropertyValueFromString(objectParam,
                                                                name,
                                                                value);
                        continue;
                    }
                    // Time.valueOf expects hh:mm:ss text such as "13:45:00"; other text throws
                    // IllegalArgumentException, which none of the catch clauses here handle, so it
                    // propagates unchanged.
                    if (propType == Time.class) {
                        DynamicBeans.setPropertyValue(objectParam,
                                                      name,
                                                      Time.valueOf(value));
                        continue;
                    }
                    // Either the descriptor or the Java type can mark the property multi-valued;
                    // the property's own entry in classDescriptor, keyed by property name,
                    // supplies its container and element classes.
                    if (dpd.isMultiValued() || isMultiValued(propType)) { 
                        // Multi-Value case
                        JSONObject multiValueDescriptor = null;
                        if (classDescriptor != null && 
                            classDescriptor.has(name))
                            multiValueDescriptor = 
                                classDescriptor.getJSONObject(name);
                        // The raw JSON value (array, object or string) is passed on rather than
                        // the string read above, so processJSONMultiValue can dispatch on its JSON
                        // type.
                        DynamicBeans.setPropertyValue(objectParam, 
                                                      name,
                                                      processJSONMultiValue (json.get (name),
                                                                             multiValueDescriptor,
                                                                             propType,
                                                                             name, 
                                                                             pRequest, 
                                                                             pResponse));
                    } else { 
                        // Scalar case.
                        if (json.optJSONObject (name) != null) 
                            DynamicBeans.setPropertyValue(objectParam, 
                                                          name,
                                                          instantiateObjectParameter (json.optJSONObject (name), pRequest, pResponse));
                        else
                            DynamicBeans.setPropertyValueFromString(objectParam, 
                                                                    name, 
                                                                    value);                            
                    }
                }
            }
            catch (JSONException ex) {
                // JSON and introspection failures map to status 500, as does an unknown property,
                // whose message names the offending key.
                throw new RestException (ex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            } catch (IntrospectionException ex) {
                throw new RestException (ex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }        
            catch (PropertyNotFoundException ex) {
                throw new RestException (Messages.getString("JSONInputCustomizer.PropertyNotFound", 
                                                            new Object[]{name}), 
                                         pResponse, 
                                         HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            }
        }
        // For a multi-valued target this is the container built from atg-rest-values, otherwise
        // the populated bean or nested object.
        return objectParam;
    }
    
    /**
     * Is this class a class for which multiple values make sense?
     */
    protected boolean isMultiValued (Class<?> pClass) {
        // Arrays are not covered here; they count as multi-valued only through the descriptor's
        // isMultiValued or through processJSONMultiValue's own array branch.
        return Collection.class.isAssignableFrom (pClass) ||
            Map.class.isAssignableFrom (pClass);
    }
    
    /**
     * This method does the work for setting multivalued properties.
     */ 
    protected Object processJSONMultiValue (Object pObj,
                                            JSONObject pMultiValueDescriptor,
                                            Class<?> pPropType,
                                            String pPropName,
                                            DynamoHttpServletRequest pRequest, 
                                            DynamoHttpServletResponse pResponse) throws RestException {
        
        // The target type comes from the descriptor's container-class first and falls back to
        // pPropType; nested calls pass a null pPropType, so there the descriptor must name the
        // container or the NoMultiPropType error is raised.
        Class<?> propType = null;
        if (pMultiValueDescriptor != null) {
            String propTypeString = pMultiValueDescriptor.optString("container-class", null);
            if (propTypeString != null) {
                try {
                    // An unknown container-class ends in status 500 here, unlike the 400 that
                    // javaInstanceForClass gives for unknown classes.
                    propType = Class.forName(propTypeString);
                } catch (ClassNotFoundException cnfex) {
                    throw new RestException(cnfex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
                }
            }
        }
        
        if (propType == null) {
            propType = pPropType;
        }
        
        if (propType == null) {
            throw new RestException(Messages.getString("JSONInputCustomizer.NoMultiPropType", new Object[]{pPropName}),
                                    pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        
        Object javaValue = null;

        // Interfaces cannot be instantiated, so common ones get a concrete default, checked in
        // this order: List gives ArrayList, Set gives HashSet, other Collection gives ArrayList,
        // Map gives HashMap; any other interface stays as is and fails at instantiation with
        // status 400.
        if (propType.isInterface()) {
            if (List.class.isAssignableFrom(propType))
                propType = ArrayList.class;
            else if (Set.class.isAssignableFrom(propType))
                propType = HashSet.class;
            else if (Collection.class.isAssignableFrom(propType))
                propType = ArrayList.class;
            else if (Map.class.isAssignableFrom(propType))
                propType = HashMap.class;
        }
        
        // If the object is a JSONArray, assume a collection or an array.
        if (pObj instanceof JSONArray) {
            // For a JSON array the target must be a Collection or an array type; any other type
            // leaves javaValue null and null is returned.
            JSONArray jarray = (JSONArray)pObj;
            Object currentValue = null;
            //Process a collection.
            if (Collection.class.isAssignableFrom(propType)) {
                // propType.toString() yields text like "class java.util.ArrayList", and
                // javaInstanceForClass strips the "class " prefix before loading it. Elements
                // whose result is null are skipped, so the collection can be shorter than the JSON
                // array.
                Collection oCol = (Collection)javaInstanceForClass(propType.toString(), pResponse);
                for (int i = 0; i < jarray.length (); i++) {
                    currentValue = jarray.opt (i);
                    Object result = produceMultivalueComponentObject(currentValue, pMultiValueDescriptor, pRequest, pResponse);
                    if(result != null) oCol.add (result);
                }
                javaValue = oCol;
            } //Array
            else if (propType.isArray()) {
                // If we are a primitive, do it without extra object wrapperings.
                if (propType.getComponentType().isPrimitive()) {
                    // Primitive arrays are filled with the opt getters, which return a default
                    // instead of throwing: a missing or unconvertible entry becomes false, 0 or
                    // NaN.
                    if (propType.getComponentType().toString().equals("boolean")) {
                        boolean[] oArray = new boolean[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            oArray[i] = jarray.optBoolean(i);
                        }
                        javaValue = oArray;
                    } else if (propType.getComponentType().toString().equals("byte")) {
                        byte[] oArray = new byte[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            // The int is narrowed by a cast, so 300 becomes (byte)44, and in the
                            // short branch 70000 becomes 4464.
                            oArray[i] = (byte)jarray.optInt(i);
                        }
                        javaValue = oArray;
                    } else if (propType.getComponentType().toString().equals("char")) {
                        char[] oArray = new char[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            // Only the first character of each string is kept: "xyz" yields 'x',
                            // and an empty string leaves the char default of zero.
                            String charString = jarray.optString(i);
                            if (charString != null && charString.length() > 0)
                                oArray[i] = charString.charAt(0);
                        }
                        javaValue = oArray;
                    } else if (propType.getComponentType().toString().equals("short")) {
                        short[] oArray = new short[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            oArray[i] = (short)jarray.optInt(i);
                        }
                        javaValue = oArray;
                    } else if (propType.getComponentType().toString().equals("int")) {
                        int[] oArray = new int[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            oArray[i] = jarray.optInt(i);
                        }
                        javaValue = oArray;
                    } else if (propType.getComponentType().toString().equals("long")) {
                        long[] oArray = new long[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            oArray[i] = jarray.optLong(i);
                        }
                        javaValue = oArray;
                    } else if (propType.getComponentType().toString().equals("float")) {
                        float[] oArray = new float[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            oArray[i] = (float)jarray.optDouble(i);
                        }
                        javaValue = oArray;
                    } else if (propType.getComponentType().toString().equals("double")) {
                        double[] oArray = new double[jarray.length()];
                        for (int i = 0; i < jarray.length(); i++) {
                            oArray[i] = jarray.optDouble(i);
                        }
                        javaValue = oArray;
                    }
                }
                else {
                    // Object arrays keep the JSON length; an element whose result is null leaves
                    // that slot null, whereas the collection branch drops such elements.
                    Object[] oArray = (Object[])Array.newInstance(propType.getComponentType(), jarray.length());
                    for (int i = 0; i < jarray.length(); i++) {
                        currentValue = jarray.opt (i);
                        Object result = produceMultivalueComponentObject(currentValue, pMultiValueDescriptor, pRequest, pResponse);
                        if(result != null) oArray[i] = result;
                    }
                    javaValue = oArray;
                }
            } 
        } else if (pObj instanceof JSONObject) {
            // A JSON object becomes a map built from propType; each entry keeps its JSON key as a
            // string, and entries whose value produces null are left out.
            JSONObject jobj = (JSONObject)pObj;
            //Process a (partial) map.
            Map oMap = (Map)javaInstanceForClass(propType.toString(), pResponse);
            for (Iterator iter = jobj.keys (); iter.hasNext (); ) {
                String keyString = (String)iter.next();
                Object currentValue = jobj.opt(keyString);
                Object result = produceMultivalueComponentObject(currentValue, pMultiValueDescriptor, pRequest, pResponse);
                if(result != null) oMap.put (keyString, result);
            }
            javaValue = oMap;
        } else if (pObj instanceof String) {
            // A bare string is converted as a whole to propType by BeanUtils.convertDataToType;
            // other JSON values such as numbers or booleans match no branch and give null.
            javaValue = BeanUtils.convertDataToType(propType, (String)pObj, pRequest, pResponse);
        }
        
        return javaValue;
        
    }
    
    /**
     * Builds one element of a collection, array or map from its JSON value, guided by the
     * element-class entry of the container's descriptor.
     */
    protected Object produceMultivalueComponentObject(Object pCurrentValue, 
                                                      JSONObject pMultiValueDescriptor,
                                                      DynamoHttpServletRequest pRequest, 
                                                      DynamoHttpServletResponse pResponse) throws RestException {
        Object currentValue = pCurrentValue;
        Object result = null;
        try {
            JSONObject compTypeDescriptor = null;
            Class<?> compPropType = null;
            String compPropTypeString = null;
            Object compPropTypeObj = null;
            if (pMultiValueDescriptor != null) {
                compPropTypeObj = 
                    pMultiValueDescriptor.opt("element-class");
            }
            // element-class may be a class name, which is wrapped into a synthetic descriptor
            // {"container-class": name} so nested containers can read it, or a full descriptor
            // object whose container-class is optional.
            if (compPropTypeObj != null) {
                if (compPropTypeObj instanceof String) {
                    compPropTypeString = (String)compPropTypeObj;
                    compPropType =
                        Class.forName(compPropTypeString);
                    compTypeDescriptor = new JSONObject();
                    compTypeDescriptor.put("container-class", compPropTypeString);
                } else if (compPropTypeObj instanceof JSONObject) {
                    compTypeDescriptor = 
                        (JSONObject)compPropTypeObj;
                    compPropTypeString = 
                        compTypeDescriptor.optString("container-class", null);
                    if (compPropTypeString != null) {
                        compPropType =
                            Class.forName(compPropTypeString);
                    }
                }
            }
            // If the element of the collection is another collection.
            if (currentValue instanceof JSONArray) {
                // A nested array is built with no fallback type, so the element descriptor must
                // name a container-class; for example, a list of int arrays needs element-class
                // {"container-class": "[I"}.
                result = processJSONMultiValue(currentValue,
                                               compTypeDescriptor,
                                               null,
                                               null,
                                               pRequest,
                                               pResponse);
            //If the element of the collection is a partial map.
            } else if (currentValue instanceof JSONObject) {
                // An object element becomes a map only when element-class names a Map type;
                // otherwise it is treated as a bean.
                if (compPropType != null && 
                    Map.class.isAssignableFrom(compPropType)) {
                    result = processJSONMultiValue(currentValue,
                                                   compTypeDescriptor,
                                                   null,
                                                   null,
                                                   pRequest,
                                                   pResponse);
                } else {
                    JSONObject currentValueObj = (JSONObject) currentValue;
                    // Helper code to put pMultiValueDescriptor value specs
                    // into the JSONObject being parsed.
                    if (!currentValueObj.has("atg-rest-class-type") &&
                        !currentValueObj.has("atg-rest-class-descriptor") &&
                        pMultiValueDescriptor != null && 
                        pMultiValueDescriptor.has("element-class")) {
                        Object subDescriptorObj =
                            pMultiValueDescriptor.get("element-class");
                        String subDescKey = null;
                        if (subDescriptorObj instanceof JSONObject)
                            subDescKey = "atg-rest-class-descriptor";
                        else if (subDescriptorObj instanceof String)
                            subDescKey = "atg-rest-class-type";
                        if (subDescKey != null) {
                            currentValueObj.put(subDescKey, subDescriptorObj);
                        }
                    }
                    // Without any class information the element comes back as its JSON text.
                    // Scalars in the branch below become their toString text, so 42 becomes "42".
                    result = instantiateObjectParameter (currentValueObj, pRequest, pResponse);
                }
            } else {
                //Else a scalar.
                result = currentValue.toString ();
            }
        } catch (JSONException ex) {
            throw new RestException (ex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        } catch (ClassNotFoundException cnfex) {
            // An unloadable element-class name ends in status 500, as do JSON errors.
            throw new RestException (cnfex, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        return result;
    }
    
    /**
     * Splits concatenated top-level JSON objects: brace depth is tracked, pChar is dropped only at
     * depth zero, and a chunk is emitted each time a brace group closes. With ',' the input
     * "{a:1},{b:2}" gives "{a:1}" and "{b:2}", and "x={a:1}" keeps its prefix as "x={a:1}". Text
     * after the last closing brace is never emitted, and input without braces gives an empty
     * array.
     */
    public String[] splitMultipleStringsAtCharacter(String pData, char pChar) {
        List<String> strings = new ArrayList<String>();
        StringBuffer buf = new StringBuffer();
        int count = 0;
        boolean start = false;
        
        // The input is trimmed first, so a null pData throws NullPointerException.
        for (char c : pData.trim().toCharArray()) {
            switch (c) {
            case '{':
                if (count == 0)
                    start = true;
                count++;
                break;
            
            case '}':
                count--;
                break;
            
            default:
                break;
            }
            
            // Separators inside braces are kept, so commas within an object do not split it.
            if (c != pChar || count != 0) {
                buf.append(c);
                if (count == 0 && start) {
                    strings.add(buf.toString());
                    buf = new StringBuffer ();
                    start = false;
                }
            }
        }
        
        return strings.toArray(new String[strings.size()]);
    }
    
    /**
     * Returns the parsed object, or null when the text is not a JSON object; convertToMap uses
     * null as the not-an-object signal.
     */
    public static JSONObject isValidJSONString(String pString) {
        // JSONObject offers no other way to see if a string is valid
        // than trying to parse it.
        JSONObject json;
        try {
            json = new JSONObject(pString);
        } catch (JSONException jex) {
            return null;
        }
        return json;
    }
    
    /**
     * Accepts input whose first top-level chunk is JSON object text, either as is or after its
     * first '='. "x={\"a\":1}" passes through the second check, while text with no braces yields
     * no chunks and returns false.
     */
    public boolean isValidTypeString (String pData) {
        
        String[] strings = splitMultipleStringsAtCharacter(pData, ',');
        
        if (strings == null || strings.length == 0)
            return false;
        
        // Test to see if this is a JSON string
        try {
            JSONObject tempObj = new JSONObject(strings[0]);
            return true;
        } catch (JSONException jex) {
            // See if strings[0] contains an '=' sign, and test for JSON starting there
            try {
                int eindex = strings[0].indexOf('=');
                if (eindex > -1) {
                    JSONObject tempObj = new JSONObject(strings[0].substring(eindex + 1));
                    return true;
                }
            } catch (JSONException jex2) {
                return false;
            }
        }
        
        return false;
    }
    
    
} // end of JSONInputCustomizer class
