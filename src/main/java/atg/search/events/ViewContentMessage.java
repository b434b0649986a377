package atg.search.events;

import atg.core.util.StringUtils;
import atg.search.routing.SearchTargetNames;
import atg.search.routing.command.search.ViewDocumentRequest;

/**
 * Message sent when results are fetched for the view action.
 */
public class ViewContentMessage
  extends BaseSearchMessage
{

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Base/src/classes/atg/search/events/ViewContentMessage.java#2 $$Change: 768669 $";

  /**
   * Holds the value of property queryId.
   */
  private String mQueryId;
  
  /**
   * Holds the value of property result.
   */
  private ViewDocumentRequest.Response mResult;
  
  /**
   * Holds the value of property query.
   */
  private ViewDocumentRequest mQuery;
  
  /**
   * Holds the value of property repositoryId.
   */
  private String mRepositoryId;

  /**
   * Holds the value of property itemDescName.
   */
  private String mItemDescName;

  /**
   * Holds the value of property repositoryPath.
   */
  private String mRepositoryPath;

  /**
   * Default constructor.
   */
  public ViewContentMessage () {
    super ();
  }
  
  /**
   * Constructor
   * 
   * @param pRequest - search request
   * @param pTargets - target information
   * @param pResult - request response
   */
  public ViewContentMessage (ViewDocumentRequest pRequest, SearchTargetNames pTargets,  
                             ViewDocumentRequest.Response pResult) {
    // pTargets must not be null, since its search environment id is read here.
    super ();
    
    mQuery = pRequest;
    mResult = pResult;
    this.setSearchEnvironmentId (pTargets.getSearchEnvironmentId ());
    // Site information is taken from mQuery, so the request has to be stored before this call.
    this.setSiteInformation (mQuery);
  }
  

  /**
   * Returns a String representation of this object, including the environment
   * name and the associated request identifier of the query.
   * @return a String representation of this object.
   */
  @Override
  public String toString() {
    // The query details are added only when a query is set. Each added part ends with ", ", so the
    // text ends with a separator.
    StringBuilder buf = new StringBuilder (super.toString ());
    if (this.getQuery () != null) {
      buf.append (", Environment Name: ").append (this.getQuery().getSearchEnvironmentName());
      buf.append (", ");
      buf.append ("Associated Request Identifier: ").append (this.getQuery().getAssociatedRequestIdentifier ());
      buf.append (", ");
    } // end if
    return buf.toString();
  }
  
  /**
   * Getter for property queryId.
   * @return Value of property queryId.
   *
   */
  public String getQueryId() {
    return mQueryId;
  }
  

  /**
   * Setter for property query id.
   * @param pQueryId new value of property query
   *                          id.
   *
   */
  public void setQueryId(final String pQueryId) {
    mQueryId = pQueryId;
  }
  
  /**
   * Getter for property result.
   * @return Value of property result.
   *
   */
  public ViewDocumentRequest.Response getResult() {
    return mResult;
  }
  
  /**
   * Setter for property result.
   * @param pResult new value of property result.
   *
   */
  public void setResult(final ViewDocumentRequest.Response pResult) {
    mResult = pResult;
  }

  /**
   * Getter for property itemDescName.
   * @return Value of property itemDescName.
   */
  public String getItemDescName() {
    return mItemDescName;
  }

  /**
   * Setter for property itemDescName.
   * @param pItemDescName new value of property itemDescName.
   */
  public void setItemDescName (final String pItemDescName) {
    mItemDescName = pItemDescName;
  }

  /**
   * Getter for property RepositoryPath.
   * @return Value of property RepositoryPath.
   */
  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  /**
   * Setter for property RepositoryPath.
   * @param pRepositoryPath new value of property RepositoryPath.
   */
  public void setRepositoryPath (final String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  /**
   * Getter for property repositoryId.
   * @return Value of property repositoryId.
   *
   */
  public String getRepositoryId() {
    return mRepositoryId;
  }
  
  /**
   * Setter for property repositoryId.
   * @param pValue new value of property repositoryId.
   *
   */
  public void setRepositoryId(final String pValue) {
    mRepositoryId = pValue;
  }
  
  /**
   * Determine if this message contains repository item information.
   * This should only be the case if the Id of the repository and
   * all of the required information to uniquely identify the item
   * within that repository are defined.
   * @return true if the Id of the repository and all of the required
   *   information to uniquely identify the item within that repository
   *   is defined; false otherwise
   */
  public Boolean isRepositoryItemFlag() {
    // This is true only when the repository id, repository path and item descriptor name are all
    // non-empty. A null or empty value in any one of them gives false. The result is a boxed
    // Boolean and is never null.
    Boolean flag = false;
    if ((!StringUtils.isEmpty(this.getRepositoryId())) &&
        (!StringUtils.isEmpty(this.getRepositoryPath())) &&
        (!StringUtils.isEmpty(this.getItemDescName()))) {
      flag = true;
    }
    return (flag);
  }

  /**
     * @return Gets the base search request
  */
  public ViewDocumentRequest getQuery () {
    return mQuery;
  }

  /**
     * Sets the base search request
     * @param pQuery ViewDocumentRequest
   */
  public void setQuery (ViewDocumentRequest pQuery) {
    // Site information is derived again from every new request, so it stays in step with mQuery.
    mQuery = pQuery;
    this.setSiteInformation (mQuery);
  }
  /**
   * This is the same object as getQuery(), under a second property name.
   */
  public ViewDocumentRequest getRequest () {
    return this.getQuery();
  } 

  public String getReturn () {
    // This returns an empty string whether or not a request is set.
    return (this.getRequest() == null ? "" : "");
  }
  /**
   * These accessors have no backing field and always return an empty string.
   */
  public String getDocContextId () {
    return ("");
  }
  public String getInput() {
    return ("");
  }
  public String getUrl() {
    return ("");
  }
  public String getProperty() {
    return ("");
  }
  public String getValue() {
    return ("");
  }

}
