/*
 * Maps REST verbs onto repository operations: GET reads a query result, one item or one property
 * path; POST creates an item; PUT updates properties of an existing item; DELETE removes an item.
 * Each handler reads the RepositoryURI stored under the _PARSED_URI request attribute, calls
 * validateResource, then resolves the container component and checks its repository type before
 * touching data. Writes go through setRepositoryItemProperties, which picks the target property
 * from the URI shape and passes each value to setPropertyValueFromString for conversion. Request
 * values and control flags come from ParameterContext.getParameterContext(), and every result is
 * written through the output customizer.
 */
package atg.rest.processor;

import atg.adapter.gsa.GSAItem;
import atg.beans.DynamicBeans;
import atg.beans.DynamicPropertyDescriptor;
import atg.beans.PropertyNotFoundException;
import atg.core.util.StringUtils;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.rest.Messages;
import atg.rest.RestException;
import atg.rest.util.BeanUtils;
import atg.rest.util.NameValuePair;
import atg.rest.util.ParameterContext;
import atg.rest.util.ParsedURI;
import atg.rest.util.RepositoryURI;
import atg.rest.util.RepositoryUtils;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.DynamoHttpServletResponse;

import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

import javax.servlet.http.HttpServletResponse;

import org.json.JSONObject;

/**
 * This class handles REST requests directed against repositories.
 * <br/>
 * <b>API</b>
 * REST callers to repositories are allowed to request items of a specific type, a specific item by id, or a property
 * on a specific item.
 * <br/>
 * To retrieve items of a given type:
 * <pre>
 *   GET /atg/snippets/repository/<b>type</b>
 * </pre>
 * To retrieve items of a given type defined by and RQL statement:
 * <pre>
 *   GET /atg/snippets/repository/<b>type?atg-rest-rql=<i>RQL string</i></b>
 * </pre>
 * To retrieve a specific item:
 * <pre>
 *   GET /atg/snippets/repository/<b>type</b>/<b>id</b>
 * </pre>
 * To retrieve a property for a specific item, respecting property hierarchies:
 * <pre>
 *   GET /atg/snippets/repository/<b>type</b>/<b>id</b>/<b>property path</b>
 * </pre>
 * <br/>
 * To modify or create repository items, this class recognizes additional URI elements.  The
 * outcome depends on the HTTP method specified: POST, PUT.
 * <br/>
 * For the POST method:
 * <pre>
 *   a) POST /atg/snippets/repository/<b>type</b>
 * </pre>
 * Create a new item of a type.
 * <br/>
 * For the PUT method:
 * <pre>
 *   a) PUT /atg/snippets/repository/<b>type</b>/<b>id</b>
 *   b) PUT /atg/snippets/repository/<b>type</b>/<b>id</b>/<b>property</b>
 * </pre>
 * Modify an existing item by:
 * <br/>
 *   a) setting multiple properties of an existing item.
 * <br/>
 *   b) setting a single property for the selected existing item
 * <br/>
 */
public class RepositoryProcessor extends GenericRestProcessor {

  /**
   * class version string
   */
  public static String CLASS_VERSION = "$Id: //product/REST/version/10.2/base/src/classes/atg/rest/processor/RepositoryProcessor.java#2 $$Change: 791340 $";

  /*
   * Class used for the keys of multi-valued collection and map properties.
   */
  private static final String DEFAULT_MAP_KEY_CLASS = "java.lang.String";

  /**
   * Default for whether new values of a multi-valued property are appended (true) or replace the
   * existing values (false); setPropertyValueFromString consults it only when the
   * atg-rest-append-multi-values control parameter is absent.
   */
  private boolean mAppendMultiValuesByDefault = true;

  public void setAppendMultiValuesByDefault(boolean pAppendMultiValuesByDefault) {
      this.mAppendMultiValuesByDefault = pAppendMultiValuesByDefault;
  }

  public boolean isAppendMultiValuesByDefault() {
      return mAppendMultiValuesByDefault;
  }

  /*
   * Method overrides GenericRestProcessor to implement the behavior
   * for GET requests against client repositories.  This implementation
   * allows a client to query for items by type or a specific item, and also for
   * specific properties on an item.
   * 
   * @param pRequest The client request
   * @param pResponse The ATG server response
   * 
   * @exception RestException
   * @exception IOException
   */
  public void doRESTGet( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) throws RestException, IOException {
    if ( isLoggingDebug() ) {
      logDebug("Received GET request for " + pRequest.getPathInfo());
    }

    // The parsed URI is read from a request attribute, so it must already have been stored there
    // before this handler runs; the cast assumes a RepositoryURI.
    RepositoryURI parsedURI = (RepositoryURI)pRequest.getAttribute("_PARSED_URI");

    // Validation runs before the container lookup, so a rejected resource never reaches the
    // repository.
    validateResource(pRequest, pResponse);

    // Only a Repository container is accepted for reads; any other component, including null when
    // nothing resolves, falls through to the 400 at the end.
    Object resContainer = getComponentResolver().findComponent(parsedURI.getResourceContainer(), pRequest);

    Repository rep = null;
    if (resContainer instanceof Repository) {
      rep = (Repository)resContainer;
      if ( isLoggingDebug() ) {
        logDebug("Found resource container for GET request: " + pRequest.getPathInfo());
      }

      try {
        // Branches go from most to least specific: type, id and property path gives a property
        // value, type and id gives the whole item, and type alone gives a query result. The
        // property check must come first because a URI with a property also satisfies the
        // type-and-id test.
        if (   !StringUtils.isBlank( parsedURI.getItemType() )
            && !StringUtils.isBlank( parsedURI.getItemId() )
            &&  parsedURI.getResourceProperty() != null ) {

          if ( isLoggingDebug() ) {
            logDebug("Outputting single item property for request: " + pRequest.getPathInfo());
          }

          // The item may be null when the id does not exist; it is passed to the output customizer
          // unchanged.
          RepositoryItem item = rep.getItem( parsedURI.getItemId(), parsedURI.getItemType() );
          getOutputCustomizer().outputBeanProperty( parsedURI, item, pRequest, pResponse );
        } else if (   !StringUtils.isBlank( parsedURI.getItemType() )
        	       && !StringUtils.isBlank(parsedURI.getItemId()) ) {
          if (isLoggingDebug()) {
            logDebug("Outputting single repository item for request: " + pRequest.getPathInfo());
          }

          RepositoryItem item = rep.getItem( parsedURI.getItemId(), parsedURI.getItemType() );
          // The 0 passed here, as in the other output calls, is the starting nesting depth for
          // rendering.
          getOutputCustomizer().outputBean(parsedURI, item, 0, pRequest, pResponse);
        } else if (!StringUtils.isBlank(parsedURI.getItemType())) {

          // executeQuery applies index/count or RQL and raises 400 for an unknown item type, so
          // the array handed on is already the page to render.
          RepositoryItem[] result = executeQuery(parsedURI, rep, pRequest, pResponse);

          getOutputCustomizer().outputBeanValue(parsedURI, parsedURI.getItemType(), (Object)result, 0, pRequest, pResponse);
        } else if (  StringUtils.isBlank(parsedURI.getItemType())
        		   &&StringUtils.isBlank(parsedURI.getItemId() )  ) {
          throw new RestException(Messages.getString("RepositoryProcessor.NoResourceSpecified"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
        }
      } catch (RepositoryException e) {
        // Repository failures during lookup or query are reported as server errors, not client
        // errors.
        throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }
    } else {
      // Reached when the resolved component is not a Repository; the message names the container
      // path from the URI.
      throw new RestException(Messages.getString("RepositoryProcessor.ResourceNotRepository", new Object[]{parsedURI.getResourceContainer()}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
  }

  /*
   * Execute a query against the repository based their request.  If an RQL statement is
   * supplied, use that, otherwise retrieve all objects of the type specified.
   * 
   * @param pParsedURI The parsed URI from the request
   * @param pRepository The repository to query
   * @param pRequest The REST request
   * @param pResponse The response to the client
   */
  RepositoryItem[] executeQuery( RepositoryURI pParsedURI,
		                         Repository pRepository,
		                         DynamoHttpServletRequest pRequest,
		                         DynamoHttpServletResponse pResponse ) throws RestException {
    // Paging values come from the parameter context, where -1 in either one is treated as not
    // supplied by the tests below.
    ParameterContext pc = ParameterContext.getParameterContext();
    int index = pc.getIndexParameter();
    int count = pc.getCountParameter();

    // A non-blank atg-rest-rql parameter switches from an unconstrained query to an RQL query over
    // the same view.
    String rql = (String)pc.getParameter("atg-rest-rql");
    pRequest.setAttribute("__ATG_REST_INDEXANDCOUNT__", Boolean.TRUE);  //tell the output customizer to handle count and index parameters

    try {
      // Checking the descriptor first turns an unknown type into a 400 before getView is asked for
      // it.
      if ( pRepository.getItemDescriptor( pParsedURI.getItemType() ) == null ) {
        throw new RestException(Messages.getString("RepositoryProcessor.InvalidItemType", new Object[]{pParsedURI.getItemType()}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }

      RepositoryView view = pRepository.getView( pParsedURI.getItemType() );
      if ( StringUtils.isBlank( rql ) ) {

        if ( isLoggingDebug() ) {
          logDebug("Executing query for all items of type " + pParsedURI.getItemType() + " for request: " + pRequest.getPathInfo());
        }

        QueryBuilder qb = view.getQueryBuilder();
        Query query = qb.createUnconstrainedQuery();

        // Both set selects a range whose second bound is index + count, for example index 10 and
        // count 5 passes 10 and 15. Only index set starts at that index with no limit. Any other
        // mix, including count without index, returns every item.
        if ( index > -1 && count > -1) {
          //set the first and last index
          return view.executeQuery( query, index, index + count );
        } else if ( index > -1 && count == -1 ) {
          //set the first index
          return view.executeQuery( query, index );
        } else {
          //return all items
          return view.executeQuery( query );
        }
      } else {
        // Paging cannot be combined with RQL; supplying either index or count with a statement is
        // rejected with 400 before the statement is parsed.
        if ( index > -1 || count > -1 ) {
          throw new RestException(Messages.getString("RepositoryProcessor.CountAndIndexSpecifiedForRQLQuery"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
        }

        if ( isLoggingDebug() ) {
          logDebug("Executing RQL query " + rql + " for type " + pParsedURI.getItemType() + " for request: " + pRequest.getPathInfo());
        }

        // The statement is executed with an empty parameter array, so no values are bound to it.
        RqlStatement rqlstmt = RqlStatement.parseRqlStatement( rql );
        return rqlstmt.executeQuery( view, new Object[0] );
      }
    } catch (RepositoryException e) {
      // Parse or execution failures of the RQL, as well as view errors, all surface as 500.
      throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }
  }

  /*
   * @see atg.rest.processor.GenericRestProcessor#doRESTPost(atg.servlet.DynamoHttpServletRequest, atg.servlet.DynamoHttpServletResponse)
   */
  public void doRESTPost( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) throws RestException, IOException {
    if ( isLoggingDebug() ) {
      logDebug("Received POST request for " + pRequest.getPathInfo());
    }

    RepositoryURI parsedURI = (RepositoryURI)pRequest.getAttribute("_PARSED_URI");

    validateResource(pRequest, pResponse);

    Object resContainer = getComponentResolver().findComponent(parsedURI.getResourceContainer(), pRequest);

    MutableRepository rep = null;
    // Writes need a MutableRepository; a read-only Repository is rejected with 400 below.
    if (resContainer instanceof MutableRepository) {
      rep = (MutableRepository)resContainer;
      if ( isLoggingDebug() ) {
        logDebug("Found resource container for POST request: " + pRequest.getPathInfo());
      }

      // A POST that names a property is handled exactly as a PUT; doRESTPut re-reads the URI and
      // repeats validation and container lookup on its own.
      if ( parsedURI.getResourceProperty() != null ) {
        doRESTPut( pRequest, pResponse );
        return;
      }

      // An id is not required here; createRepositoryItem uses it when present and otherwise lets
      // the repository assign one.
      if ( !StringUtils.isBlank( parsedURI.getItemType() ) ) {

        if ( isLoggingDebug() ) {
          logDebug("Creating item for POST request: " + pRequest.getPathInfo());
        }

        createRepositoryItem( rep, parsedURI, pRequest, pResponse );
      } else {
        // Reached when the URI names a repository but no item type.
        throw new RestException(Messages.getString("RepositoryProcessor.ResourceNotSpecified"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }
    } else {
      throw new RestException(Messages.getString("RepositoryProcessor.ResourceNotRepository", new Object[]{parsedURI.getResourceContainer()}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
  }

  /*
   * Parse information from the request and create the requested repository item.  A new
   * repository item is created using the resource type if only the resource type is provided, or
   * using the resource type and the item's id if a identifier is specified.  The property value pairs are
   * set on the resulting item.
   * <br/>
   * POST /repository/types/type  - Create item of type and set properties for the item on the format ?prop1=val1&prop2=val2 etc
   * POST /repository/types/type/id  - Create item of type and set properties for the item on the format ?prop1=val1&prop2=val2 etc
   * 
   * @param pRep The repository to query
   * @param pParsedURI The parsed URI including information on the type of item to create
   * @param pRequest The REST request data
   * @param pResponse The http response
   */
  protected void createRepositoryItem( MutableRepository pRep,
                                       RepositoryURI pParsedURI,
                                       DynamoHttpServletRequest pRequest,
                                       DynamoHttpServletResponse pResponse) throws RestException, IOException {
    // Item creation picks between repository-generated and caller-supplied ids based on whether
    // the URI has an id.
    RepositoryItem item = null;

    try {
      // Type without id lets the repository generate the id; type with id creates the item under
      // that id; no type is a 400.
      if (   !StringUtils.isBlank( pParsedURI.getItemType() )
          && StringUtils.isBlank( pParsedURI.getItemId() ) ) {
        item = pRep.createItem( pParsedURI.getItemType() );
      } else if (   !StringUtils.isBlank( pParsedURI.getItemType() )
                 && !StringUtils.isBlank( pParsedURI.getItemId() ) ) {
        item = pRep.createItem( pParsedURI.getItemId(), pParsedURI.getItemType() );
      } else {
        throw new RestException(Messages.getString("RepositoryProcessor.ResourceNotSpecified"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }

      // Properties are set on the new, not yet added item, so a later write failure leaves nothing
      // in the repository.
      setRepositoryItemProperties(pParsedURI, item, pRequest, pResponse);
      
      // only add item to the repository if it's not transient
      ParameterContext pc = ParameterContext.getParameterContext();
      // Any value other than true, in any case, counts as non-transient; for example
      // transient=TRUE skips addItem while transient=yes adds the item.
      String trans = (String) pc.getControlParameters().get("atg-rest-transient");
      if (StringUtils.isBlank(trans) || !trans.equalsIgnoreCase(Boolean.TRUE.toString()) ) {
          // addItem returns the item as stored in the repository, and reassigning it makes the
          // rendered output reflect that stored item rather than the draft.
          item = pRep.addItem( (MutableRepositoryItem)item );
        }

      // Status is set before output is written: 200 in simple mode, 201 otherwise. For transient
      // items the same status is used even though nothing was added.
      if (useSimpleResponseCodes()) {
        pResponse.setStatus(HttpServletResponse.SC_OK);
      } else {
        pResponse.setStatus(HttpServletResponse.SC_CREATED);
      }
    } catch (RepositoryException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
    }

    // Rendering happens outside the try block, so a RepositoryException can only come from
    // creation, property setting or addItem.
    getOutputCustomizer().outputBean( pParsedURI, item, 0, pRequest, pResponse );
  }

  /*
   * Implements this method from atg.rest.processor.GenericRestProcessor.  Setting a value on repository
   * items is handled here.  The static function will convert the data to appropriate property types.
   * 
   * @param pRequest
   * @param pResponse
   * 
   * @exception RestException
   * @exception IOException
   */
  public void doRESTPut( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) throws RestException, IOException {
    if ( isLoggingDebug() ) {
      logDebug("Received PUT request for " + pRequest.getPathInfo());
    }
    RepositoryURI parsedURI = (RepositoryURI)pRequest.getAttribute("_PARSED_URI");

    validateResource(pRequest, pResponse);
    Object resContainer = getComponentResolver().findComponent(parsedURI.getResourceContainer(), pRequest);

    MutableRepository rep = null;
    // Updates require a MutableRepository because getItemForUpdate is only available there.
    if (resContainer instanceof MutableRepository) {
      rep = (MutableRepository)resContainer;
      if ( isLoggingDebug() ) {
        logDebug("Found resource container for PUT request: " + pRequest.getPathInfo());
      }

      try {
        // PUT always addresses an existing item, so both type and id are mandatory; a URI with
        // only a type is a 400.
        if ( !StringUtils.isBlank( parsedURI.getItemType() ) && !StringUtils.isBlank( parsedURI.getItemId() ) ) {
          if ( isLoggingDebug() ) {
            logDebug("Setting property method for PUT request: " + pRequest.getPathInfo());
          }

          // The item returned may be null for an unknown id; setRepositoryItemProperties turns
          // that into a 400 rather than failing later.
          MutableRepositoryItem item = rep.getItemForUpdate( parsedURI.getItemId(), parsedURI.getItemType() );
          setRepositoryItemProperties( parsedURI, item, pRequest, pResponse );
        } else {
          throw new RestException(Messages.getString("RepositoryProcessor.NoResourceSpecified"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
        }
      } catch (RepositoryException e) {
        throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
      }

      // On success the response body is just a true value, not the updated item.
      getOutputCustomizer().outputBeanValue(parsedURI, null, Boolean.TRUE, 0, pRequest, pResponse);
    } else {
      throw new RestException(Messages.getString("RepositoryProcessor.ResourceNotRepository", new Object[]{parsedURI.getResourceContainer()}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
  }

  /*
   * Update one or more properties on a repository item.
   *
   * @param pParsedURI
   * @param pItem  The repository item to update
   * @param pRequest
   * @param pResponse
   */
  void setRepositoryItemProperties( RepositoryURI pParsedURI,
                                    RepositoryItem pItem,
                                    DynamoHttpServletRequest pRequest,
                                    DynamoHttpServletResponse pResponse) throws RestException, IOException {
    // Functional parameters are the property values; control parameters such as atg-rest-transient
    // are kept apart and never written to the item.
    Map<String, Object> params = ParameterContext.getParameterContext().getFunctionalParameters();
    String[] itemProperty = pParsedURI.getResourceProperty();

    // Checked first so both create and update paths report a missing item with the requested id.
    if (pItem == null) {
      throw new RestException(Messages.getString("RepositoryProcessor.UpdateItemDoesNotExist", new Object[]{pParsedURI.getItemId()}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }

    // Three URI shapes: one property segment sets that property on the item, several segments walk
    // a property path to a nested container, and no segment treats every request parameter as a
    // property name.
    if ( itemProperty != null && itemProperty.length == 1) {

      // Writability is checked against the whole URI before counting parameters, so a forbidden
      // property yields 403 even if the value count is also wrong.
      if (!isResourceWritable(pParsedURI)) {
        throw new RestException(Messages.getString("RepositoryProcessor.PropertyNotWritable", new Object[]{itemProperty[0]} ), pResponse, HttpServletResponse.SC_FORBIDDEN);
      }

      // Exactly one value is allowed when a property is named in the URI: two parameters give a
      // 400 for too many, none gives a 400 for missing value.
      if (params.size() > 1) {
        throw new RestException(Messages.getString("RepositoryProcessor.TooManyParameterValues"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }
      
      if (params.size() == 0) {
        throw new RestException(Messages.getString("RepositoryProcessor.MissingValue"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }

      // The parameter's own name is kept only in the NameValuePair; the property written is the
      // one from the URI, so the parameter name does not matter in this shape.
      String name = params.keySet().iterator().next();
      Object paramValue = params.get(name);

      if ( isLoggingDebug() ) {
        logDebug("Setting property " + pParsedURI.getResourceProperty() + " to " + paramValue);
      }
      setPropertyValueFromString(pItem, itemProperty[0], NameValuePair.create(name, paramValue), pParsedURI, pRequest, pResponse);
    } else if ( itemProperty != null && itemProperty.length > 1) {

      if (!isResourceWritable(pParsedURI)) {
        throw new RestException(Messages.getString("RepositoryProcessor.PropertyNotWritable", new Object[]{itemProperty[0]} ), pResponse, HttpServletResponse.SC_FORBIDDEN);
      }

      if (params.size() > 1) {
        throw new RestException(Messages.getString("RepositoryProcessor.TooManyParameterValues"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }
      
      if (params.size() == 0) {
        throw new RestException(Messages.getString("RepositoryProcessor.MissingValue"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }
   
      // Only the value is needed here because the property name comes from the resolved path.
      Object paramValue = params.values().iterator().next();

      try {
        // Resolves all but the last path segment to the object that owns the final property, for
        // example a path a/b/c yields the value of a.b as container and c as name; an unknown
        // segment raises PropertyNotFoundException, mapped to 400.
        NameValuePair pair = BeanUtils.getPropertyNameAndValue(pParsedURI.getResourceProperty(), pItem);

        if (isLoggingDebug()) {
          logDebug("Setting property " + pParsedURI.getResourceProperty() + " to " + paramValue);
        }
        setPropertyValueFromString(pair.getContainer(), pair.getName(), NameValuePair.create(pair.getName(), paramValue), pParsedURI, pRequest, pResponse);
      } catch (PropertyNotFoundException e) {
        throw new RestException( e, pResponse, HttpServletResponse.SC_BAD_REQUEST );
      }
    } else if( itemProperty == null ) {

      // An empty parameter set is rejected only for PUT; a POST with no parameters creates the
      // item with no properties set.
      if ((params.size() == 0) && (getParentServlet().getMethod(pRequest).equalsIgnoreCase("PUT"))) {
        throw new RestException(Messages.getString("GenericRestProcessor.ParametersMissing"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }

      Collection<String> names = params.keySet();
      for ( String name : names ) {

        // Each parameter name is checked separately, so the first non-writable name stops the loop
        // with 403 and earlier names in iteration order have already been set on the item.
        if (!isResourceWritable(name, pParsedURI)) {
          throw new RestException(Messages.getString("RepositoryProcessor.PropertyNotWritable", new Object[]{name} ), pResponse, HttpServletResponse.SC_FORBIDDEN);
        }

        if ( isLoggingDebug() ) {
          logDebug("Setting property " + name + " to " + params.get( name ));
        }
        setPropertyValueFromString(pItem, name, NameValuePair.create(name, params.get(name)), pParsedURI, pRequest, pResponse);
      }
    }
  }

  /*
   * Set a property value.  Repository items are handled specially since they will hold multi-valued properties.
   * New values for a multi-valued property are either appended to the existing values or replace them,
   * depending on the append-multi-values control parameter or, if that is not set, the
   * appendMultiValuesByDefault property.
   * 
   * Properties of other containers are set through DynamicBeans.
   * 
   * @param pContainer The container holding the property
   * @param pName The property name
   * @param pValuePair The property value pair as a name/value tuple
   * @param pParsedURI 
   * @param pRequest
   * @param pResponse
   */
  protected void setPropertyValueFromString(Object pContainer, String pName, NameValuePair pValuePair, ParsedURI pParsedURI, DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse) throws RestException, IOException {
    Object obj = null;
    // The value is normalised to a string first; all later conversion works from this string.
    String stringVal = pValuePair.getValueAsString();
    // The 'atg-rest-null' string stands for a null value
    if (stringVal.equals("atg-rest-null")) {
      // A null here reaches the converters and setters as the value to write.
      stringVal = null;
    }

    boolean appendMultiValues = true;
    boolean setAppendMultiValues = false;
    
    // Get the appendMultiValues control parameter if it's been set. If so, then
    // we'll use that to override the default setting.
    Map<String, Object> controlParams = ParameterContext.getParameterContext().getControlParameters();
    // The control parameter overrides appendMultiValuesByDefault only when it is a String.
    // Boolean.valueOf yields false for anything except true in any case, so the
    // either-true-or-false test accepts every string: append-multi-values=yes selects replace, not
    // the default.
    if (controlParams != null && controlParams.get("atg-rest-append-multi-values") != null) {
      Object appendMultiValuesParam = controlParams.get("atg-rest-append-multi-values");
      if ( appendMultiValuesParam instanceof String ) {
        String appendMultiValuesParamString = (String) appendMultiValuesParam;
        if (Boolean.TRUE.equals(Boolean.valueOf(appendMultiValuesParamString)) ||
            Boolean.FALSE.equals(Boolean.valueOf(appendMultiValuesParamString))) {
          appendMultiValues = Boolean.valueOf(appendMultiValuesParamString).booleanValue();
          setAppendMultiValues = true;
        }
      }
    }
    
    // If the control parameter is not set, then set the appendMultiValues
    // value to the default appendMultivalues property.
    if (setAppendMultiValues == false) {
      // Without a usable control parameter the component property decides.
      if (this.isAppendMultiValuesByDefault()) {
        appendMultiValues = true;
      } else {
        appendMultiValues = false;
      }
    }
    
    boolean useJSON = true;
    boolean setUseJSON = false;

    // Get the useJSON control parameter if it's been set. If so, then
    // we'll use that to override the default setting.
    if (controlParams != null && controlParams.get("atg-rest-json-input") != null) {
      // Same parsing rule as above: any string value is accepted, with only true in any case
      // enabling JSON input, and acceptJSONInput is used only when the parameter is absent or not
      // a String.
      Object useJSONParam = controlParams.get("atg-rest-json-input");
      if (useJSONParam instanceof String) {
        String useJSONParamString = (String) useJSONParam;
        if (Boolean.TRUE.equals(Boolean.valueOf(useJSONParamString)) ||
            Boolean.FALSE.equals(Boolean.valueOf(useJSONParamString))) {
          useJSON = Boolean.valueOf(useJSONParamString).booleanValue();
          setUseJSON = true;
        }
      }
    }

    // If the control parameter is not set, then set the useJSON
    // value to the default acceptJSONInput property.
    if (setUseJSON == false) {
      if (this.isAcceptJSONInput()) {
        useJSON = true;
      } else {
        useJSON = false;
      }
    }

    try {
      // Containers that are not repository items, such as nested beans reached through a property
      // path, are written by JavaBeans introspection instead of item descriptors.
      if (!(pContainer instanceof RepositoryItem)) {
        // handling for non-repository items
        PropertyDescriptor[] pds = Introspector.getBeanInfo(pContainer.getClass()).getPropertyDescriptors();
        for (PropertyDescriptor pd : pds) {
          // Properties are matched by exact name; if no descriptor matches, the method returns
          // without writing anything and without an error.
          if (pd.getName().equals(pName)) {
            // True when the property's declared type is RepositoryItem or one of its supertypes,
            // such as Object; the string is then rewritten as a repository reference parameter
            // before conversion.
            if (pd.getPropertyType().isAssignableFrom(RepositoryItem.class)) {
              String repositoryRef = RepositoryUtils.formatRepositoryReferenceParameter(stringVal, pRequest, pResponse);
              DynamicBeans.setPropertyValueFromString(pContainer, pName, repositoryRef);
              return;
            }
            DynamicBeans.setPropertyValueFromString(pContainer, pName, stringVal);
            return;
          }
        }
        return;
      }

      // A name unknown to the item descriptor gives a null descriptor and the method silently sets
      // nothing.
      DynamicPropertyDescriptor dpd = ((RepositoryItem)pContainer).getItemDescriptor().getPropertyDescriptor(pName);
      if (dpd != null) {
        // The current value is read first because multi-valued properties are merged into or
        // cleared in place, and its runtime type chooses the merge strategy.
        obj = DynamicBeans.getPropertyValue(pContainer, pName);

        if (dpd.isMultiValued()) {
          Class<?> componentClass = null;
          Class<?> keyClass = null;
          // Collections and maps take their element type from the descriptor's component type, and
          // map keys are always treated as Strings; arrays take the element type from the array
          // class itself.
          if (obj instanceof Collection || obj instanceof Map) {
            componentClass = dpd.getComponentPropertyType();
            keyClass = Class.forName(DEFAULT_MAP_KEY_CLASS);
          } else {
            componentClass = dpd.getPropertyType().getComponentType();
          }

          JSONObject controlParamForJSONInput = null;
          if (useJSON) {
            // JSON control settings are only gathered when JSON input is enabled; otherwise null
            // is passed and the converter receives useJSON false.
            controlParamForJSONInput = determineJSONControlParams();
          }
          
          // The converted value must match the current container kind, a Collection for
          // collections, an Object[] for arrays and a Map for maps, because the branches below
          // cast it without checks.
          Object convertedValue = BeanUtils.convertDataToType(dpd.getPropertyType(), keyClass, componentClass, stringVal, useJSON, controlParamForJSONInput, pRequest, pResponse);
          if (obj instanceof Collection) {
            Collection objCollection = (Collection)obj;
            if (appendMultiValues) {
              // Appending to a collection keeps the existing elements; for a Set duplicates are
              // dropped by the Set itself, for a List they are kept.
              objCollection.addAll((Collection)convertedValue);
            } else {
              objCollection.clear();
              objCollection.addAll((Collection)convertedValue);
            }
            // The same collection instance is written back after being changed in place, so the
            // setter sees the merged contents.
            DynamicBeans.setPropertyValue(pContainer, pName, objCollection);
          } else if (obj != null && obj.getClass().isArray()) {
            //get the array
            Object[] array = (Object[])obj;
            Object[] newArray = null;
            //add the new element(s)
            if (appendMultiValues) {
              // Arrays cannot grow, so append copies old and new elements into a list and builds a
              // fresh array of the component class. For example existing [a, b] plus converted [c]
              // gives [a, b, c]; with append off the result is just [c].
              ArrayList combinedArrays = new ArrayList(Arrays.asList(array));
              ArrayList convertedValuesList = new ArrayList(Arrays.asList((Object[])convertedValue));
              combinedArrays.addAll(convertedValuesList);
              // The array is created with componentClass rather than Object so the setter receives
              // the property's element type.
              newArray = combinedArrays.toArray((Object [])Array.newInstance(componentClass, combinedArrays.size()));
            } else {
              newArray = (Object[]) convertedValue;
            }
            DynamicBeans.setPropertyValue(pContainer, pName, newArray);
          } else if (obj instanceof Map) {
            Map objMap = (Map)obj;
            if (appendMultiValues) {
              // putAll overwrites entries whose keys already exist, so appending a map with an
              // existing key replaces that entry's value.
              objMap.putAll((Map)convertedValue);
            } else {
              objMap.clear();
              objMap.putAll((Map)convertedValue);
            }
            DynamicBeans.setPropertyValue(pContainer, pName, objMap);
          } else {
            // Reached when the current value is null or of another kind; only array-typed
            // properties are then set directly from the converted value, and a null collection or
            // map property is left unset.
            if (dpd.getPropertyType().isArray()) {
              DynamicBeans.setPropertyValue(pContainer, pName, (Object[])convertedValue);
            }
          }

          if ( isLoggingDebug() ) {
            logDebug("Converted string " + stringVal + " to multivalue " + convertedValue);
          }
        } else {
          // Single-valued properties are converted straight from the string to the descriptor's
          // type and replace the old value.
          Object convertedValue = BeanUtils.convertDataToType( dpd.getPropertyType(), stringVal, pRequest, pResponse );
          DynamicBeans.setPropertyValue(pContainer, pName, convertedValue);
        }
      }
    } catch (ClassNotFoundException e) {
      // Every failure here, including the key class lookup and introspection errors, is reported
      // as a client error.
      throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
    } catch (PropertyNotFoundException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
    } catch (RepositoryException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
    } catch (IntrospectionException e) {
      throw new RestException(e, pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
  }

  /*
   * Handles delete operations against repository items.
   */
  public void doRESTDelete( DynamoHttpServletRequest pRequest, DynamoHttpServletResponse pResponse ) throws RestException, IOException {
    if ( isLoggingDebug() ) {
      logDebug("Received DELETE request for " + pRequest.getPathInfo());
    }

    RepositoryURI parsedURI = (RepositoryURI)pRequest.getAttribute("_PARSED_URI");

    validateResource(pRequest, pResponse);

    Object resContainer = getComponentResolver().findComponent(parsedURI.getResourceContainer(), pRequest);

    MutableRepository rep = null;
    // Deletion needs a MutableRepository for removeItem; other components are rejected with 400.
    if ( resContainer instanceof MutableRepository ) {
      rep = (MutableRepository)resContainer;
      if ( isLoggingDebug() ) {
        logDebug("Found resource container for DELETE request: " + pRequest.getPathInfo());
      }

      // Both type and id are required; deleting by type alone is not supported.
      if ( !StringUtils.isBlank( parsedURI.getItemType() ) && !StringUtils.isBlank( parsedURI.getItemId() )) {
        if ( isLoggingDebug() ) {
          logDebug("Deleting item for DELETE request: " + pRequest.getPathInfo());
        }

        try {
          // Looked up before removal so an unknown id is reported as a 400 rather than being
          // passed to removeItem.
          RepositoryItem itemToDelete = rep.getItem(parsedURI.getItemId(), parsedURI.getItemType());
          if ( itemToDelete == null ) {
            throw new RestException(Messages.getString("RepositoryProcessor.ItemDoesNotExist", new Object[]{parsedURI.getItemType(), parsedURI.getItemId()}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
          }

          rep.removeItem(parsedURI.getItemId(), parsedURI.getItemType());

          // The item is fetched again after removal to confirm it is gone; if the repository still
          // returns it the request fails with 500.
          GSAItem gsaItemToDelete = (GSAItem) rep.getItem(parsedURI.getItemId(), parsedURI.getItemType());
          if (gsaItemToDelete != null) {
            throw new RestException(Messages.getString("RepositoryProcessor.ItemWasNotDeleted"), pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
          }
        } catch (RepositoryException e) {
          throw new RestException(e, pResponse, HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        }

        // Status 200 in simple mode, 410 otherwise; it is set only after removal has been
        // confirmed.
        if (useSimpleResponseCodes()) {
          pResponse.setStatus(HttpServletResponse.SC_OK);
        } else {
          pResponse.setStatus(HttpServletResponse.SC_GONE);
        }
        // As with PUT, the body is a plain true value rather than the removed item.
        getOutputCustomizer().outputBeanValue(parsedURI, null, Boolean.TRUE, 0, pRequest, pResponse);
      } else {
        // Reached when the URI lacks a type or an id.
        throw new RestException(Messages.getString("RepositoryProcessor.ResourceNotSpecified"), pResponse, HttpServletResponse.SC_BAD_REQUEST);
      }
    } else {
      throw new RestException(Messages.getString("RepositoryProcessor.ResourceNotRepository", new Object[]{parsedURI.getResourceContainer()}), pResponse, HttpServletResponse.SC_BAD_REQUEST);
    }
  }
}
