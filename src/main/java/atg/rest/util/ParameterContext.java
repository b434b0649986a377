package atg.rest.util;

import atg.core.net.URLUtils;
import atg.core.util.StringUtils;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestException;
import atg.rest.input.RestInputCustomizer;
import atg.rest.input.RestInputCustomizerImpl;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;
import atg.servlet.ServletUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.io.SAXReader;
import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

/**
 * A container class for all parameters for a REST request. The container 
 * includes both parameters specified on the URL and any parameters supplied 
 * in the body of the request.
 * <p>
 * The ParameterContext can be obtained via {@link #getParameterContext()}.
 */
public class ParameterContext {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/util/ParameterContext.java#2 $$Change: 791340 $";

  /** The maximum depth the output object hierarchy should be traversed. */
  public static final String DEPTH = "atg-rest-depth";

  /** The output style for requests treated as repository item requests. */
  public static final String OUTPUT = "atg-rest-output";

  /**
   * Content type prefix of the JSON body format; also the lookup key for its input customizer.
   */
  public static final String INPUT = "atg-rest-input";

  /**
   * Read by getIndexParameter; a missing, blank or negative value yields -1.
   */
  public static final String INDEX = "atg-rest-index";
  
  /**
   * Read by getCountParameter; a missing, blank or negative value yields -1.
   */
  public static final String COUNT = "atg-rest-count";
  
  public static final String RQL = "atg-rest-rql";
  
  public static final String TRANSIENT = "atg-rest-transient";
  
  /** Method call context to call - non component method calls only */
  public static final String METHOD = "atg-rest-method";

  /** Type of class context to call - non component method calls only */
  public static final String CLASS_TYPE = "atg-rest-class-type";

  /** Fully qualified classname context to call - non component method calls only */
  public static final String CLASS_DESCRIPTOR = "atg-rest-class-descriptor";

  /** HTTP method to use (ie PUT, DELETE, GET or POST) */
  public static final String HTTP_METHOD = "atg-rest-http-method";
  
  /** Specify that only the soap fault codes to be returned as success/failure */
  public static final String SIMPLE_RESPONSE_CODES = "atg-rest-simple-response-codes";
  
  /** Append multi value parameters */
  public static final String APPEND_MULTI_VALUES = "atg-rest-append-multi-values";

  public static final String USE_JSON_FOR_INPUT = "atg-rest-json-input";
  
  /** Parameter type definitions for JSON input */
  public static final String CLASS_TYPES_FOR_JSON_INPUT = "atg-rest-param-class-types";

  public static final String ENABLE_FORM_HANDLER_RETURN_PROPERTIES = "atg-rest-return-form-handler-properties";
  public static final String ENABLE_FORM_HANDLER_RETURN_EXCEPTIONS = "atg-rest-return-form-handler-exceptions";
  public static final String PROPERTY_FILTERS = "atg-rest-property-filters";
  public static final String TEMPLATE_IDS = "atg-rest-property-filter-templates";
  public static final String SHOW_PROPERTY_PATHS = "atg-rest-show-rest-paths";
  
  /** Parameter to set the rest chain id being used */
  public static final String ATG_REST_CHAIN_ID = "atg-rest-chain-id";
  
  /** A parameter for user specified template search path */
  public static final String VIEW = "atg-rest-view";
  
  /** A parameter that indicates what the user entered for this request */
  public static final String USER_INPUT = "atg-rest-user-input";

  /** The response parameter key */
  public static final String RESPONSE_KEY = "atg-rest-response";
  
  /** List of tag priorities if more than one RestFormTagRenderer can handle a component */
  public static final String FORM_TAG_PRIORITIES = "atg-rest-form-tag-priorities"; 

  /** Prefix for all controls */
  public static final String ATG_REST = "atg-rest-";

  /** Indicates that the parameter value is a null value */
  public static final String NULL = "atg-rest-null";

  /** The default name of an argument */
  public static final String ARG = "arg";
  
  /** The default name of an argument */
  public static final String ARG1 = "arg1";

  /** MIME type indicating that the HTTP payload is multi-part, used by HTTP POST */
  public static final String MULTIPART_FORM_DATA = "multipart/form-data";

  /**
   * Content type prefix whose bodies are parsed here only for PUT requests.
   */
  public static final String WWW_FORM_URLENCODED = "application/x-www-form-urlencoded";

  /**
   * Content type prefix for JSON bodies; also the lookup key for the JSON input customizer.
   */
  public static final String APPLICATION_JSON = "application/json";

  /**
   * Content type prefix for XML bodies; also the lookup key for the XML input customizer.
   */
  public static final String APPLICATION_XML = "application/xml";

  /** dynamometadata-descripters element 'type' descriptor */
  public static final String DESCRIPTOR_TYPE = "container-class";
  /** dynamometadata-descripters element 'component-type' descriptor */
  public static final String DESCRIPTOR_COMPONENT_TYPE = "element-class";
  /** dynamometadata-descriptors element 'key-type' descriptor; name used for maps */
  public static final String DESCRIPTOR_KEY_TYPE = "key-class";

  public static final String COLLECTION_VALUES_KEY = "atg-rest-values";
  /** REST configuration */
  private static final RestConfiguration sRestConfiguration = RestConfiguration.getRestConfiguration();
  
  /** Parameter context is a thread local instance variable */
  private static ThreadLocal<ParameterContext> sParameterContext = new ThreadLocal<ParameterContext>();

  /**
   * Return the parameter context object
   * @return the parameter context object
   */
  public static ParameterContext getParameterContext() {
    // Returns the context last created on the calling thread. Returns null if none was created
    // there or it has been cleared.
    return sParameterContext.get();
  }

  /**
   * removes the parameter context from the thread local variable.
   */
  public static void clearParameterContext() {
    // Call this when a request ends. Otherwise a pooled thread keeps returning the previous
    // request's context from getParameterContext.
    sParameterContext.remove();
  }
  
  /** All parameters for this request indexed by name */
  private Map<String, Object> mParameters = null;

  /**
   * Return the parameters for this request stored by name.
   * 
   * @return the parameters for this request stored by name
   */
  public Map<String, Object> getParameters() {
    return mParameters;
  }

  /**
   * Set the parameters for this request stored by name.
   * 
   * @param pParameters A map containing all of the parameters for this request stored by name
   */
  public void setParameters(Map<String, Object> pParameters) {
    // Replacing the map after getFunctionalParameters or getControlParameters has run does not
    // change their cached results.
    mParameters = pParameters;
  }
  
  /** Functional parameters */
  private Map<String, Object> mFunctionalParameters = null;

  /**
   * Returns the functional parameters specified in the request. 
   * <p>
   * Control parameters are those parameters intended to control REST processing. These parameters
   * generally start with 'atg-rest-' with the exception of _dynSessConf. 
   * 
   * @return the functional parameters
   */
  public Map<String, Object> getFunctionalParameters() {
    // The split is computed once and cached. Both maps are assigned together, so a non-null
    // functional map implies a non-null control map. The parameters must already be set, because
    // copying a null map throws NullPointerException.
    if (mFunctionalParameters != null) return mFunctionalParameters;
    
    //clone the parameter map
    Map<String, Object> functionalParameters = new HashMap<String, Object>(getParameters());
    
    //initialize the control parameters
    Map<String, Object> controlParameters = new HashMap<String, Object>();
    
    //find all of the controle parameters in the functional parameters
    Set<String> namesToRemove = new HashSet<String>();
    // Names are collected first and removed after the loop, because removing keys from the map
    // while iterating its key set would throw ConcurrentModificationException.
    Iterator<String> iter = functionalParameters.keySet().iterator();
    while (iter.hasNext()) {
      String name = iter.next();
      // The match is case-sensitive, so "ATG-REST-depth" stays a functional parameter.
      // _dynSessConf is the only control name without the prefix.
      if (name.startsWith(ATG_REST) || name.equals("_dynSessConf"))
        namesToRemove.add(name);
    }
    
    //remove the controle parameters
    for (String name : namesToRemove)
      controlParameters.put(name, functionalParameters.remove(name));
    
    //set the local variables
    mFunctionalParameters = functionalParameters;
    mControlParameters = controlParameters;
    
    return mFunctionalParameters;
  }
  
  /** Control parameters */
  private Map<String, Object> mControlParameters = null;
  
  /**
   * Returns the control parameters specified in the request. 
   * <p>
   * Control parameters are those parameters intended to control REST processing. These parameters
   * generally start with 'atg-rest-' with the exception of _dynSessConf. 
   * 
   * @return the control parameters
   */
  public Map<String, Object> getControlParameters() {
    // mControlParameters is filled only as a side effect of getFunctionalParameters.
    if (mControlParameters != null) return mControlParameters;
    getFunctionalParameters();    
    return mControlParameters;
  }
  
  /**
   * Create a new parameter context object from the supplied request and response.
   * 
   * @param pRequest Object encapsulating the servlet request. 
   * @param pResponse Object encapsulating the servlet response.
   * @return The context object
   * @throws RestException If unable to create the parameter object.
   * @throws IOException If unable to read the content of the request.
   */
  public static ParameterContext create(DynamoHttpServletRequest pRequest, 
                                        DynamoHttpServletResponse pResponse) 
    throws RestException, IOException {
    return new ParameterContext(pRequest, pResponse);
  }
  
  /**
   * Create a new parameter context object from the supplied request and response.
   * 
   * @param pRequest An object encapsulating the servlet request.
   * @param pResponse An object encapsulating the servlet response.
   * @throws RestException If unable to create the parameter object.
   * @throws IOException If unable to read the content of the request.
   */
  ParameterContext(DynamoHttpServletRequest pRequest, 
                   DynamoHttpServletResponse pResponse)
    throws RestException, IOException {
    super();
    initialize(pRequest, pResponse);
    // This runs only after initialize returns. A failed construction therefore leaves any earlier
    // context on this thread in place.
    sParameterContext.set(this);
  }
  
  /**
   * Initialize the parameter context object from the supplied request and response objects.
   * 
   * @param pRequest An object encapsulating the servlet request.
   * @param pResponse An object encapsulating the servlet response.
   * @throws RestException If unable to create the parameter object.
   * @throws IOException If unable to read the content of the request.
   */
  protected void initialize(DynamoHttpServletRequest pRequest,
                            DynamoHttpServletResponse pResponse) 
    throws RestException, IOException {
    
    //if input params has been parsed from body, set as servlet params
    Map<String, Object> params = readParametersFromInputStream(pRequest, pResponse);
    
    // Body parameters are pushed onto the request first, so the enumeration below covers them
    // together with the URL parameters.
    for (String key : params.keySet())
      pRequest.setParameter(key,  params.get(key));

    // Add all of the URL parameters to the output
    Enumeration<?> names = pRequest.getParameterNames();
    // Every other name the request reports is written back with its getParameter value, which the
    // container has already URL-unescaped; an entry parsed from the body keeps its parsed value.
    while (names.hasMoreElements()) {
      String name = (String) names.nextElement();
      if (params.containsKey(name))
        continue;
      String value = pRequest.getParameter(name);
      params.put(name, value);
    }
    
    setParameters(params);
  }
  
  /**
   * Read all of the parameters from the supplied request.
   * @param pRequest An object encapsulating servlet request.
   * @param pResponse An object encapsulating the servlet response.
   * @return A map containing all of the parameters read from the request stream stored by parameter name.
   * @throws RestException If unable to create the parameter objects. 
   * @throws IOException If unable to read the content of the stream.
   */
  @SuppressWarnings("unchecked")
  protected Map<String, Object> readParametersFromInputStream(DynamoHttpServletRequest pRequest, 
                                                              DynamoHttpServletResponse pResponse) 
    throws RestException, IOException {
    
    //supported method PUT and POST
    String method = pRequest.getMethod();
    String contentType = pRequest.getContentType();

    // Content types are matched by case-insensitive prefix, so trailing parameters are tolerated:
    // "Multipart/Form-Data; boundary=x" matches. Only POST and PUT bodies are read; any other
    // method falls through to the empty map.
    if (((method.equalsIgnoreCase("POST")) || (method.equalsIgnoreCase("PUT"))) 
        && (contentType != null) 
        && (contentType.length() >= MULTIPART_FORM_DATA.length()) 
        && (contentType.substring(0, MULTIPART_FORM_DATA.length()).equalsIgnoreCase(MULTIPART_FORM_DATA))) {
      Object input = parseMultiPartRequest(pRequest, pResponse);
      // The customizer is chosen by the runtime class of the parsed part, not by a MIME type.
      RestInputCustomizer ric = RestInputCustomizerImpl.getInputCustomizer(input.getClass());
      return ric.convertToMap(input, pRequest, pResponse);
    } 
    else if (((method.equalsIgnoreCase("POST")) || (method.equalsIgnoreCase("PUT"))) 
      && (contentType != null) 
      && (contentType.length() >= APPLICATION_JSON.length()) 
      && (contentType.substring(0, APPLICATION_JSON.length()).equalsIgnoreCase(APPLICATION_JSON))) {
      try {
        //read the request body
        String data = readInputStreamFromRequest(pRequest, pResponse);
        // A blank body falls through to the empty map instead of failing.
        if (!StringUtils.isBlank(data)) {
          JSONObject json = new JSONObject(data);
          RestInputCustomizer ric = RestInputCustomizerImpl.getInputCustomizer(APPLICATION_JSON);
          return ric.convertToMap(json, pRequest, pResponse);
        }
      }
      catch(JSONException e) {
        // A malformed JSON body is reported with status 500.
        throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    } 
    else if (((method.equalsIgnoreCase("POST")) || (method.equalsIgnoreCase("PUT"))) 
        && (contentType != null) 
        && (contentType.length() >= APPLICATION_XML.length()) 
        && (contentType.substring(0, APPLICATION_XML.length()).equalsIgnoreCase(APPLICATION_XML))) {
        try {
          //read the request body
          String data = readInputStreamFromRequest(pRequest, pResponse);
          if (!StringUtils.isBlank(data)) {
            //parse without resolving external entities or DTDs
            SAXReader reader = new SAXReader();
            // setFeature throws SAXException when the parser does not recognise a feature; that
            // case is reported with status 500 below.
            reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
            reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            reader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document doc = reader.read(new StringReader(data));
            RestInputCustomizer ric = RestInputCustomizerImpl.getInputCustomizer(APPLICATION_XML);
            return ric.convertToMap(doc, pRequest, pResponse);
          }
        }
        catch(DocumentException e) {
          throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
        catch(SAXException e) {
          throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }
      } else if ((method.equalsIgnoreCase("PUT")) 
        && (contentType != null) 
        && (contentType.length() >= WWW_FORM_URLENCODED.length()) 
        && (contentType.substring(0, WWW_FORM_URLENCODED.length()).equalsIgnoreCase(WWW_FORM_URLENCODED))) {
          // Only PUT is handled here, because servlet containers turn POST form bodies into
          // request parameters themselves but leave PUT bodies unread.
          return parseFormUrlEncodedRequest(pRequest, pResponse);
      }
      
      // Returned for other methods or content types, and for blank JSON or XML bodies.
      return new HashMap<String, Object>(11);
  }
  
  /**
   * Parse a www-form-urlencoded body/payload
   * @param pRequest An object encapsulating the servlet request.
   * @param pResponse An object encapsulating the servlet response.
   * @return A map containing all of the parameters read from the request stream stored by parameter name.
   * @throws RestException If unable to create the parameter objects.
   */
  @SuppressWarnings("unchecked")
  protected Map<String, Object> parseFormUrlEncodedRequest(DynamoHttpServletRequest pRequest, 
                                                           DynamoHttpServletResponse pResponse)
    throws RestException {
    
    Map<String, Object> map = new HashMap<String, Object>();
    try {
      //read the input stream
      Hashtable<?, ?> params = URLUtils.parseQueryString(readInputStream(pRequest.getInputStream()));
      Iterator<?> iter = params.keySet().iterator();
      while (iter.hasNext()) {
        String name = (String) iter.next();
        // Only the first value of a repeated field is kept, so "a=1&a=2" yields a=1. An empty
        // array or any other value type is dropped.
        Object val = params.get(name);
        //single string value
        if (val instanceof String)
          map.put(name, (String) val);
        else if (val instanceof String[] && ((String[])val).length > 0)
          //only add the first item for urlencoded values
          map.put(name, ((String[])val)[0]);
      }
      return map;      
    }
    catch(IOException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  /**
   * Read the body/payload of a request
   * @param pInputStream The stream to read.
   * @return The content read from the stream.
   * @throws IOException If unable to read the stream.
   * @deprecated
   */
  @Deprecated
  protected String readInputStream(InputStream pInputStream)
    throws IOException {
    
    // Bytes are decoded with the platform default charset, not the request encoding. off never
    // changes, so every read refills the buffer from index 0.
    StringBuffer buf = new StringBuffer();
    byte[] bArray = new byte[4096];
    int size = 0;
    int off = 0;
    while ((size = pInputStream.read(bArray, off, bArray.length)) != -1) 
      buf.append(new String(bArray), 0, size);
    
    return buf.toString(); 
  }
  
  /**
   * The encoding comes from the request if it declares one, otherwise from the customizer
   * registered for the MIME type. If neither yields one, the request fails with status 400.
   */
  protected String readInputStreamFromRequest(DynamoHttpServletRequest pRequest, 
                                              DynamoHttpServletResponse pResponse)
    throws RestException, IOException {
    
    //retrieve the encoding from the request
    String encoding = pRequest.getCharacterEncoding();
    if (StringUtils.isBlank(encoding)) {
      //retrieve the default encoding
      String mimeType = getMimeTypeFromContentType(pRequest.getContentType());
      RestInputCustomizer ric = RestInputCustomizerImpl.getInputCustomizer(mimeType);
      if (ric != null) 
        encoding = ric.getEncoding();
    }
    
    // readLine strips line terminators, so the returned text is the lines joined without
    // separators.
    if (!StringUtils.isBlank(encoding)) {
      BufferedReader reader = new BufferedReader(new InputStreamReader(pRequest.getInputStream(), encoding));
      StringBuilder sb = new StringBuilder();
      String line = null;
      while ((line = reader.readLine()) != null) 
        sb.append(line);
      return sb.toString();
    }

    //could not determine the encoding
    throw new RestException(Messages.getString("ParameterContext.CannotHandleMimeType"),
        pResponse, 
        HttpServletResponse.SC_BAD_REQUEST);   
  }
  
  /**
   * Parse a multi-part request.
   * 
   * @param pRequest An object encapsulating the servlet request.
   * @param pResponse An object encapsulating the servlet response.
   * @return An object encapsulating all oof the parts. 
   */
  @SuppressWarnings("unchecked")
  protected Object parseMultiPartRequest(DynamoHttpServletRequest pRequest, 
                                       DynamoHttpServletResponse pResponse)
    throws RestException {
    List<?> items = null;
    try {
      // The whole multipart request is parsed before any part is inspected.
      items = new ServletFileUpload(new DiskFileItemFactory())
                    .parseRequest(pRequest);
    } catch (FileUploadException e) {
      // Upload parsing failures are reported with status 500.
      throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }

    Iterator<?> iter = items.iterator();
    while (iter.hasNext()) {
      FileItem item = (FileItem) iter.next();
      // Parts are tried in request order. The first part whose content type has a customizer is
      // parsed and returned, and later parts are ignored.
      RestInputCustomizer ric = RestInputCustomizerImpl.getInputCustomizer(item.getContentType());
      if (ric != null)
        return ric.parseString(item.getString(), pRequest, pResponse);
    }
    
    //no part with a supported content type
    throw new RestException(Messages.getString("ParameterContext.CannotHandleMimeType"),
        pResponse, 
        HttpServletResponse.SC_BAD_REQUEST);   
  }
  
  /**
   * Get a parameter with the specified name.
   * 
   * @param pName The name of the parameter to return.
   * @return The parameter with the specified name.
   */
  public Object getParameter(String pName) {
    // Returns null for an absent name. Values taken from a body may be objects other than String.
    return getParameters().get(pName);
  }

  /**
   * Get the expected maximum depth to traverse the object graph.
   * 
   * @return The expected maximum depth to traverse the object graph.
   * @throws RestException If the depth parameter is invalid or exceeds the maximum allowed.
   */
  public int getMaxNestingDepth() throws RestException {
    // A missing or blank parameter yields 0. With a maximum of 5: "-3" becomes 0, "7" fails with
    // 400, and "abc" fails with 400. The value is cast to String, so it must have been stored as
    // one.
    int maxDepthInt = 0;
    String maxDepth = (String) getParameter(DEPTH);
    if (!StringUtils.isBlank(maxDepth)) {
      // Get the depth parameter value
      try {
        maxDepthInt = Integer.valueOf(maxDepth);
      } catch (NumberFormatException e) {
        throw new RestException(
          Messages.getString("RestOutputCustomizerImpl.InvalidDepthParameter",
              new Object[] {Integer.valueOf(RestConfiguration.getRestConfiguration().getMaxDepthAllowed())}), 
              e,
              ServletUtil.getCurrentResponse(), HttpServletResponse.SC_BAD_REQUEST);
      }
      if (maxDepthInt < 0)
        maxDepthInt = 0;

      // Determine if the depth is greater than the max depth to be returned.
      int maxDepthAllowed = sRestConfiguration.getMaxDepthAllowed();
      // A negative configured maximum disables the upper limit.
      if ((maxDepthInt > maxDepthAllowed) && (maxDepthAllowed >= 0)) {
        throw new RestException(
          Messages.getString("RestOutputCustomizerImpl.ExceededMaxDepthAllowed",
              new Object[] {Integer.valueOf(RestConfiguration.getRestConfiguration().getMaxDepthAllowed())}),
              ServletUtil.getCurrentResponse(), 
              HttpServletResponse.SC_BAD_REQUEST);
      }
    }
    return maxDepthInt;
  }

  /**
   * Return the index parameter.
   * 
   * @return the index parameter.
   * @throws RestException If the index parameter is invalid.
   */
  public int getIndexParameter() throws RestException {
    // -1 means "not given". A blank, missing or negative value yields -1, and a non-integer such
    // as "x1" fails with 400.
    int indexInt = -1;
    String index = (String) getParameter(INDEX);
    if (!StringUtils.isBlank(index)) {
      // Get the index parameter value
      try {
        indexInt = Integer.valueOf(index);
      } catch (NumberFormatException e) {
        throw new RestException(
          Messages.getString("RepositoryProcessor.InvalidIndexParameter", 
                new Object[] {
                  index
                }),
          e, 
          ServletUtil.getCurrentResponse(), 
          HttpServletResponse.SC_BAD_REQUEST);
      }
      if (indexInt < 0)
        indexInt = -1;
    }
    
    return indexInt;
  }

  /**
   * Return the count parameter.
   * 
   * @return the count parameter.
   * @throws RestException If the count parameter is invalid.
   */
  public int getCountParameter() throws RestException {
    // -1 means "not given". A blank, missing or negative value yields -1, and a non-integer fails
    // with 400.
    int countInt = -1;
    String count = (String) getParameter(COUNT);
    if (!StringUtils.isBlank(count)) {
      // Get the count parameter value
      try {
        countInt = Integer.valueOf(count);
      } catch(NumberFormatException e) {
        throw new RestException(
          Messages.getString("RepositoryProcessor.InvalidCountParameter", 
            new Object[] {
              count
            }),
          e, 
          ServletUtil.getCurrentResponse(), 
          HttpServletResponse.SC_BAD_REQUEST);
      }
      if(countInt < 0)
        countInt = -1;
     }
    
    return countInt;
  }   

  /**
   * Drops any parameters: "application/json; charset=UTF-8" yields "application/json". Spaces
   * before the ';' are kept. ";" alone splits into an empty array and yields null.
   */
  private String getMimeTypeFromContentType(String pContentType) {
    if (StringUtils.isBlank(pContentType))
      return null;
    
    String[] tokens = pContentType.split(";");
    if (tokens != null && tokens.length > 0)
      return tokens[0];
    
    return null;
  }
}
