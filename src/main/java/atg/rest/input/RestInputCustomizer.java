/*
 * Declares the contract for pluggable request-body parsers in the REST layer: each implementation
 * names its format, MIME types, character encoding and the container class that its parseString
 * result has. The expected flow is parseString on the raw request text, then either convertToMap
 * for a flat name-to-value view or instantiateObjectParameter to build a bean from the parsed
 * container. isValidTypeString and splitMultipleStringsAtCharacter let callers check and cut up
 * raw text before parsing. Lookup of an implementation by MIME type or by container class relies
 * on getAcceptableMimeTypes and getContainerClass.
 */
package atg.rest.input;

import atg.rest.RestException;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.util.Map;

/**
 * This interface defines a mechanism to allow pluggable
 * configuration of the way REST converts request data
 * to the internal Nucleus representation of that
 * data.
 */

public interface RestInputCustomizer
{
    /**
     * Interface fields are implicitly public static final, so this value cannot be reassigned;
     * implementing classes that declare their own CLASS_VERSION hide it rather than replace it.
     */
    public static String CLASS_VERSION =
        "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/input/RestInputCustomizer.java#2 $$Change: 791340 $";
    
    /**
     *
     * @return the format name (e.g. json)
     */
    String getFormat ();

    /**
     * 
     * @return a list of strings describing mimetypes that this 
     * customizer can handle. 
     */
    String[] getAcceptableMimeTypes ();
    
    /**
     * The class of data object that the parseString () call
     * returns, and which is passed on to build the
     * (Java) object from the request input.
     * @return the container class type that this customizer requires to instantiate an object
     */
    Class<?> getContainerClass ();
        
    /**
     * @see javax.servlet.ServletRequest#getCharacterEncoding()
     */
    String getEncoding ();
        

    /**
     * 
     * The string input from the request has been extracted, now is the
     * time to turn that raw data into an object that can be passed
     * into instantiateObjectParameter () to build a bean.
     */
    Object parseString (String pData, 
                        DynamoHttpServletRequest pRequest, 
                        DynamoHttpServletResponse pResponse) throws RestException;
    
    /**
     * Converts the parsed input object to a Map of names to values.
     *
     */
    Map<String, Object> convertToMap (Object pObject, 
                                      DynamoHttpServletRequest pRequest, 
                                      DynamoHttpServletResponse pResponse) throws RestException;
    
    
    /**
     * This will take the JSON object passed in and create a fully
     * formed JavaBean if the proper class and property type data is
     * contained within the JSON object.
     * @param pJSON the JSON object that represents data for a bean or javabean
     * property.
     * @param pRequest the DynamoHttpServletRequest.
     * @param pResponse the DynamoHttpServletResponse.
     * @return the instantiated object.
     * @throws RestException.
     */
    Object instantiateObjectParameter (Object pJSON,
                                 DynamoHttpServletRequest pRequest,
                                 DynamoHttpServletResponse pResponse) throws RestException;

    /**
     * This will return true if the string is in a format that is understood 
     * as valid.
     * @param pData the string input to test.
     * @return a boolean indicating whether the string is of a valid format or not.
     */
    boolean isValidTypeString (String pData);

    /**
     * This will return an array of strings that do NOT contain the supplied 
     * seperator character.
     * @param pData the string to separate
     * @param pChar the seperator character
     * @return a String[] split from the original.
     */
    String[] splitMultipleStringsAtCharacter(String pData, char pChar);

    
}// end of RestInputCustomizer
