/*
 * Supplies the behavior shared by the REST processors. It does per-request lookups of the
 * component resolver, output customizer, response-code mode and JSON input class types. Where a
 * control parameter from the thread's ParameterContext exists and is not blank it wins, otherwise
 * the processor's own property or the RestConfiguration default is used. Subclasses override the
 * doREST methods they support and call validateResource before using the parsed URI.
 * isResourceWritable consults the FilteringManager for repository URIs.
 */
package atg.rest.processor;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.rest.Messages;
import atg.rest.RestConfiguration;
import atg.rest.RestException;
import atg.rest.filtering.ComponentConfiguration;
import atg.rest.filtering.FilteringManager;
import atg.rest.filtering.PropertyConfiguration;
import atg.rest.output.RestOutputCustomizer;
import atg.rest.resolver.ComponentResolver;
import atg.rest.servlet.RestPipelineServlet;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.rest.util.RepositoryURI;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.io.IOException;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The base of the RestProcessors: it keeps the servlet it is attached to,
 * finds the component resolver and the output customizer for a request, checks
 * that a request names a resource, and answers every REST method that a
 * subclass does not handle with 405 (method not allowed).
 */
public class GenericRestProcessor extends GenericService implements RestProcessor {

  //-------------------------------------------------------------------------------------------------
  private RestPipelineServlet mParentServlet;

  /** {@inheritDoc} */
  public void setParentServlet(RestPipelineServlet pServlet) {
    mParentServlet = pServlet;
  }

  /**
   * @return the servlet this processor is attached to
   */
  public RestPipelineServlet getParentServlet() {
    return mParentServlet;
  }

  //-------------------------------------------------------------------------------------------------
  private ComponentResolver mComponentResolver;

  /**
   * @return the component resolver set on this processor, else the default one of the
   *         RestConfiguration
   */
  public ComponentResolver getComponentResolver() {
    // A resolver set on this processor takes precedence. With none set and no RestConfiguration,
    // null is returned.
    if (mComponentResolver == null && RestConfiguration.getRestConfiguration() != null)
      return RestConfiguration.getRestConfiguration().getDefaultComponentResolver();
    return mComponentResolver;
  }

  public void setComponentResolver(ComponentResolver pComponentResolver) {
    mComponentResolver = pComponentResolver;
  }

  //-------------------------------------------------------------------------------------------------
  private boolean mSimpleResponseCodes = false;

  /**
   * @return whether successful requests answer 200 rather than 201 (created) or 410 (gone)
   */
  public boolean isSimpleResponseCodes() {
    return mSimpleResponseCodes;
  }

  public void setSimpleResponseCodes(boolean pSimpleResponseCodes) {
    mSimpleResponseCodes = pSimpleResponseCodes;
  }

  //-------------------------------------------------------------------------------------------------
  private boolean mAcceptJSONInput = true;

  /**
   * @return whether multi-valued input is read as JSON unless the request says otherwise
   */
  public boolean isAcceptJSONInput() {
    return mAcceptJSONInput;
  }

  public void setAcceptJSONInput(boolean pAcceptJSONInput) {
    mAcceptJSONInput = pAcceptJSONInput;
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Returns the output customizer for the current request: the one named by the
   * atg-rest-output control parameter, else the default one.
   */
  public RestOutputCustomizer getOutputCustomizer() {
    RestConfiguration config = RestConfiguration.getRestConfiguration();
    ParameterContext pc = ParameterContext.getParameterContext();
    if (pc != null && pc.getControlParameters() != null) {
      Object format = pc.getControlParameters().get(ParameterContext.OUTPUT);
      // The format name is lower-cased before the lookup, so "JSON" and "json" pick the same
      // customizer. An unknown name, or a map value that is not a RestOutputCustomizer, falls back
      // to the default.
      if (format instanceof String && !StringUtils.isBlank((String) format)) {
        Object customizer = config.getOutputCustomizers().get(((String) format).toLowerCase());
        if (customizer instanceof RestOutputCustomizer)
          return (RestOutputCustomizer) customizer;
      }
    }
    return config.getDefaultOutputCustomizer();
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * @return true when 200 is to be sent instead of the more specific success codes, as the
   *         atg-rest-simple-response-codes control parameter or the simpleResponseCodes
   *         property say
   */
  protected boolean useSimpleResponseCodes() {
    ParameterContext pc = ParameterContext.getParameterContext();
    if (pc != null && pc.getControlParameters() != null) {
      Object value = pc.getControlParameters().get(ParameterContext.SIMPLE_RESPONSE_CODES);
      // Boolean.valueOf is true only for "true" in any case, so non-blank text such as "yes"
      // forces false instead of falling back to the property. A blank or absent value uses the
      // property.
      if (value instanceof String && !StringUtils.isBlank((String) value))
        return Boolean.valueOf((String) value).booleanValue();
    }
    return isSimpleResponseCodes();
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Returns the atg-rest-param-class-types control parameter, a JSON object naming the
   * container-class, element-class and key-class of JSON input, or null.
   */
  protected JSONObject determineJSONControlParams() throws RestException {
    ParameterContext pc = ParameterContext.getParameterContext();
    if (pc == null || pc.getControlParameters() == null)
      return null;
    Object value = pc.getControlParameters().get(ParameterContext.CLASS_TYPES_FOR_JSON_INPUT);
    // The value may already be a JSONObject or still JSON text. Text is parsed anew on every call.
    if (value instanceof JSONObject)
      return (JSONObject) value;
    if (value instanceof String && !StringUtils.isBlank((String) value)) {
      try {
        return new JSONObject((String) value);
      }
      catch (JSONException e) {
        // Malformed JSON is reported with 400 and a null response.
        throw new RestException(e, null, HttpServletResponse.SC_BAD_REQUEST);
      }
    }
    return null;
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Checks that the request carries a parsed URI naming a resource container.
   * @throws RestException with 404 (not found) otherwise
   */
  protected void validateResource(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws RestException {
    ParsedURI parsedURI = (ParsedURI) pRequest.getAttribute(RestPipelineServlet.PARSED_URI);
    // An absent parsed URI is reported with the raw path info, a blank container with the parsed
    // URI's text, both as 404.
    if (parsedURI == null || StringUtils.isBlank(parsedURI.getResourceContainer())) {
      String uri = (parsedURI == null) ? pRequest.getPathInfo() : parsedURI.getURI();
      throw new RestException(Messages.getString("GenericRestProcessor.ResourceNotFound", new Object[] { uri }),
                              pResponse, HttpServletResponse.SC_NOT_FOUND);
    }
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * @return whether the property named by the URI may be written
   */
  protected boolean isResourceWritable(RepositoryURI pParsedURI) {
    String[] property = pParsedURI.getResourceProperty();
    // A URI naming no property, such as the item itself, always counts as writable. For a property
    // path only its first segment is checked.
    if (property == null || property.length == 0)
      return true;
    return isResourceWritable(property[0], pParsedURI);
  }

  /**
   * A property of an item type is writable unless the filtering configuration of the item type
   * (key repository-path:item-type) lists it without the writable flag.
   * @return whether the named property of the URI's item type may be written
   */
  protected boolean isResourceWritable(String pPropertyName, RepositoryURI pParsedURI) {
    RestConfiguration config = RestConfiguration.getRestConfiguration();
    FilteringManager fm = (config == null) ? null : config.getFilteringManager();
    // No configuration, no filtering manager or no property name all mean writable. Filtering only
    // restricts what it explicitly lists.
    if (fm == null || pPropertyName == null)
      return true;
    // The key joins container and item type with a colon: container "/x/Repo" and item type "user"
    // give "/x/Repo:user".
    ComponentConfiguration cfc = fm.getFilteredComponent(pParsedURI.getResourceContainer() + ':' + pParsedURI.getItemType());
    if (cfc == null)
      return true;
    PropertyConfiguration property = cfc.getFilteredProperty(pPropertyName);
    // A configured item type still lets unlisted properties be written. Only a listed property
    // without the writable flag is read-only.
    return (property == null) || property.isWritable();
  }

  //-------------------------------------------------------------------------------------------------
  /**
   * Answers a REST method that this processor does not handle.
   */
  protected void methodNotSupported(String pMethod, DynamoHttpServletResponse pResponse) throws RestException {
    // Always throws, so the default doREST methods never return normally.
    throw new RestException(Messages.getString("GenericRestProcessor.MethodNotSupported", new Object[] { pMethod }),
                            pResponse, HttpServletResponse.SC_METHOD_NOT_ALLOWED);
  }

  /** {@inheritDoc} */
  public void doRESTGet(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    methodNotSupported("GET", pResponse);
  }

  /** {@inheritDoc} */
  public void doRESTPost(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    methodNotSupported("POST", pResponse);
  }

  /** {@inheritDoc} */
  public void doRESTPut(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    methodNotSupported("PUT", pResponse);
  }

  /** {@inheritDoc} */
  public void doRESTDelete(DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse)
    throws IOException, RestException {
    methodNotSupported("DELETE", pResponse);
  }
}
