package atg.rest.output;

import atg.rest.RestException;
import atg.rest.util.ParsedURI;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;

/**
 * This interface is used by the CRUD engine to construct an output object based on the
 * retrieved bean object and create an output stream with this output object.
 *
 */
public interface RestOutputCustomizer {
  /**
   * Fields declared in an interface are implicitly public, static and final, so this is a constant
   * shared by every implementation. XMLOutputCustomizer declares a field of the same name, which
   * hides this one when it is referenced through that class or its instances.
   */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/output/RestOutputCustomizer.java#2 $$Change: 791340 $";

/**
 * Returns the name of the format for the object returned by create...Output methods.
 * One of supported Defines: "json", "xml" 
 * @return the format name
 */
  public String getFormat();

  /**
   * Creates a container for output object. Depending on the implementation, the container can be a Document or String or JSONObject, etc.
   * @return the new output container
   */
  public Object createOutputContainer();
  
  /**
   * This method outputs the bean held by pResourceContainer.
   * Note that not all properties may appear in the final output object. Which properties appear in the output depends
   * on the properties specified by the client.
   * For example: if bean identified by the resource A consists of following properties:
   * A.address.street
   * A.address.city
   * A.address.state
   *     
   * Then the output object will be created with all properties mentioned above.
   * 
   * However if the client requests only specific fields using "properties" query parameter.
   * For example: /crs/atg/userprofiling/ProfileAdapterRepository/user/A/address?properties=city
   * 
   *     
   * Then only address.city property will appear in the final output. 
   * 
   * @param pParsedURI The path represents the full sub-path being requested.
   * @param pResourceContainer The bean to output.
   * @param pNestingDepth This is nesting depth of an object counting from the top-level object.
   * @param pRequest
   * @param pResponse
   * @throws atg.rest.RestException
   */
  public void outputBean( final ParsedURI pParsedURI, final Object pResourceContainer, final int pNestingDepth, final DynamoHttpServletRequest pRequest, final DynamoHttpServletResponse pResponse) throws IOException, RestException;
/**
 * This method outputs the property value pValue described by pParsedURI.
 * Note that not all properties may appear in the final output object. Which properties appear in the output depends
 * on the properties specified by the client.
 * For example: if bean identified by the resource A consists of following properties:
 * A.address.street
 * A.address.city
 * A.address.state
 *     
 * Then the output object will be created with all properties mentioned above.
 * 
 * However if the client requests only specific fields using "properties" query parameter.
 * For example: /crs/atg/userprofiling/ProfileAdapterRepository/user/A/address.city
 * or /crs/atg/userprofiling/ProfileAdapterRepository/user/A/address?properties=city
 *     
 * Then only address.city property will appear in the final output. 
 * 
 * 
 * Note that pValue is not null.
 * pParsedURI is the path represents the full sub-path being requested. It could be path to a scalar or path to an object.
 * pParsedURI always points to the resource described by pValue parameter.
 * 
 * In the example above, pParsedURI
 * may point to /crs/atg/userprofiling/ProfileAdapterRepository/user/A/name or
 * /crs/atg/userprofiling/ProfileAdapterRepository/user/A/address.city (if a property is present).
 * 
 * In the first example (for scalar) following parameter values will be passed:
 * 
 *    pParsedURI: path pointing to A/name
 *    pValue: string value for a name property
 *    
 * In the second example (for object of type Address) following parameter values will be passed:
 *     pParsedURI: path pointing to A/address.city
 *     pValue: string value the city property of the address bean
 *
 * @param pParsedURI
 * @param pValue
 * @param pRequest
 * @param pResponse
 * @throws atg.rest.RestException
 */
public void outputBeanProperty( final ParsedURI pParsedURI, final Object pValue, final DynamoHttpServletRequest pRequest, final DynamoHttpServletResponse pResponse)throws IOException, RestException;

/**
 * Takes the same arguments, in the same order, as createBeanValueOutput, but returns nothing.
 * pNestingDepth counts from the top-level bean, as in the other methods here. pResourceParsedURI
 * is the path that was used to reach pResourceObject.
 */
public void outputBeanValue(ParsedURI pResourceParsedURI, String pResourceObjectName, Object pResourceObject,
                             int pNestingDepth, DynamoHttpServletRequest pRequest,
                             DynamoHttpServletResponse pResponse) throws RestException, IOException;

/**
 * Creates and returns new output for the specified pParsedURI and corresponding pResContainer.
 * This output object is a top level output object.
 * 
 * This method will be invoked when an input resource doesn't point to a scalar value or
 * a nucleus component via RESTPath property.
 * 
 * Below is an example of a the resource URI:
 * 
 * /crs/atg/userprofiling/ProfileAdapterRepository/user/123456
 * 
 * @param pParsedURI URI which was used to retrieve pResContainer.
 * @param pResContainer Resource pointed by pParsedURI.
 * @param pNestingDepth Nesting level of a bean counting from the top-level parent bean.
 * @param pRequest
 * @param pResponse
 * @return the new output object
 */
public Object createBeanOutput(ParsedURI pParsedURI, Object pResContainer,
                               int pNestingDepth, DynamoHttpServletRequest pRequest,
                               DynamoHttpServletResponse pResponse) throws RestException, IOException;

/**
 * Creates and returns new output for the specified pParsedURI and corresponding pValue.
 * 
 * This method will be always be invoked when pValue is not null.
 * 
 * Below is an example of a the resource paths which is used to retrieve values:
 * 
 * P1: /crs/atg/userprofiling/ProfileAdapterRepository/user/123456
 * P2: /crs/atg/userprofiling/ProfileAdapterRepository/user/123456/firstName
 * 
 * P1 will lead to creating an output object assigned to pValue
 * P2 will lead to creating an output assigned to attribute firstName if it exists.
 *  
 * 
 * The URI provided as pParsedURI may or may NOT point to a scalar value or a nucleus component. 
 * If it points to a scalar value or a nucleus component then only its value will be sent in the response(as a text) ,
 * otherwise an object is constructed containing all properties described by the pParsedURI. 
 * 
 * If pParsedURI does not point to a scalar value or a nucleus component then the object is constructed recursively
 * for all properties described by pParsedURI. Otherwise only the property of parent object(if it exists) is updated with
 * value pointed by pParsedURI.
 * In other words pResourceObjectName gets updated with a value returned by this method.
 * 
 * Below is an example of of a bean object returned by /crs/atg/userprofiling/ProfileAdapterRepository/user/123456 query:

 * 
 * object: user
 *    |
 *    |----> field1: "value1"
 *    |----> field2: "value2"
 * 
 * Below is an example of of a bean object returned by /crs/atg/userprofiling/ProfileAdapterRepository/user/123456/firstName query:
 * 
 * Below is an example of how bean objects will be generated if following is requested:
 *  
 * /crs/atg/userprofiling/ProfileAdapterRepository/user/123456?properties=field1

 * object: user
 *    |
 *    |----> field1: "value1"

 * 
 *      firstname: "John"
 * 
 * @param pParsedURI URI which was used to retrieve pValue.
 * @param pResourceObjectName Name of the resource.
 * @param pValue Resource pointed by pParsedURI.
 * @param pNestingDepth Nesting level of a bean counting from the top-level parent bean.
 * @param pRequest
 * @param pResponse
 * @return the new output object
 */
public Object createBeanValueOutput(ParsedURI pParsedURI, String pResourceObjectName, 
                              Object pValue, int pNestingDepth, 
                              DynamoHttpServletRequest pRequest,
                              DynamoHttpServletResponse pResponse) throws RestException, IOException;  
  
/**
* Adds pValue to pOutputObject. <br>
* If the output object is a document(xml top level document) or string(txt top level document) or JSONObject(json top level document)
* then in the xml case its a top level document, in the text case, it is a top level string and in case of json its a top level json object and so on.
* <br>
*
* In a more general case, it will be an a child node in the json/xml or part of a string etc. <br>
*
* For xml,this method is used to create an part of the xml document being constructed. Element pOutputObject will be part of the constructed xml. <br>
* For json, this method is used to create an part of the json object being constructed. JSONObject pOutputObject will be part of the constructed json. <br>
* <br>
* Note that pPropertyName will contain the property name relative to its parent. For example if an object:
*
*
*
* Owner{
Id:
User{
*              Id:
*              Name:
*              Address{
*                       City:
*                       State: pValue=NJ
*              }

}

}
*
* Then, this method gets called with 
* pPropertyName (for property state) = State
* pValue = NJ
* pOutputObject = Address (the element or json object of type Address)
*
*/

public void addValueToOutputObject(final String pPropertyName, final Object pValue, final ParsedURI pParsedURI, final Object pResourceContainer, final Object pOutputObject, final int pNestingDepth, final DynamoHttpServletRequest pRequest, final DynamoHttpServletResponse pResponse) throws RestException, IOException;

/**
* Writes pOutputObject to the response.
*
* pOutputObject gets created by createBeanOutput or createBeanValueOutput when
* requested or updated by addValueToOutputObject methods. 
*
* In other words, this method will be called at the end after custom object is created.
* 
* @param pOutputObject
* @param pResponse
*/
public void sendToOutputStream(Object pOutputObject, DynamoHttpServletResponse pResponse) throws RestException, IOException;    
  
}
