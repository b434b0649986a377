package atg.ticketing;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;

import java.util.Arrays;

/**
 * A manager for managing problems ontologies.
 *
 * @version $Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/ProblemCategoryManager.java#2 $$Change: 768806 $ 
 */

public class ProblemCategoryManager
  extends GenericService
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/ProblemCategoryManager.java#2 $$Change: 768806 $";


  // property: repository
  MutableRepository mRepository;

  /**
   * Set the <i>repository</i> property.  This is the repository from which to retrieve items described
   * by the item descriptor whose name is returned by
   * {@link #getItemDescriptorName getItemDescriptorName}.
   **/
  public void setRepository (MutableRepository pRepository) {
    mRepository = pRepository;
  }

  /**
   * Get the <i>repository</i> property.  This is the repository from which to retrieve items described
   * by the item descriptor whose name is returned by
   * {@link #getItemDescriptorName getItemDescriptorName}.
   **/
  public MutableRepository getRepository () {
    return mRepository;
  }




  /**
   * The item descriptor name which describes ontology repository items.
   */
  // property: itemDescriptorName
  String mItemDescriptorName = "problemCategory";

  /**
   * Set the item descriptor name which describes ontology repository items.
   */
  public void setItemDescriptorName (String pItemDescriptorName) {
    mItemDescriptorName = pItemDescriptorName;
  }


  /**
   * Get the item descriptor name which describes ontology repository items.
   */
  public String getItemDescriptorName () {
    return mItemDescriptorName;
  }


  // property: namePropertyName
  String mNamePropertyName;

  /**
   * Name of the property holding the name of the ontology.
   */
  public void setNamePropertyName (String pNamePropertyName) {
    // No default is given here, unlike the item descriptor name. The value stays null until it is
    // configured.
    mNamePropertyName = pNamePropertyName;
  }


  public String getNamePropertyName () {
    return mNamePropertyName;
  }


  // ticketQueuePropertyName
  String mTicketQueuePropertyName;
  
  /**
   * Get the name of the property which holds ticket queues associated
   * with an ontology node.<p>
   */
  public String getTicketQueuePropertyName () {
    return mTicketQueuePropertyName;
  }

  
  /**
   * Set the name of the property which holds ticket queues associated
   * with an ontology node.<p>
   */
  public void setTicketQueuePropertyName (String pTicketQueuePropertyName) {
    // No default is given here either. The value stays null until it is configured.
    mTicketQueuePropertyName = pTicketQueuePropertyName;
  }

  
  
  /** Get all problem categories */  
  String mAllRql = "ALL ORDER BY name";
  
  
    
  // allRql
  /**
   * RQL for getting all problem categories.<p>
   */
  public void setAllRql (String pAllRql) {
    // The default RQL orders by a property literally called name. It does not follow
    // namePropertyName, so the two are configured independently.
    mAllRql = pAllRql;
  }


  /**
   * RQL for getting all problem categories.<p>
   */
  public String getAllRql () {
    return mAllRql;
  }


  
  /**
   * Get the RepositoryView in which to execute searches against the
   * repository item described by the descriptor
   * whose name is returned by
   * {@link #getItemDescriptorName getItemDescriptorName}.
   *
   * @exception RepositoryException if one occurs.
   */
  public RepositoryView getProblemCategoryView () throws RepositoryException {
    // Needs the repository property to be set, and the item descriptor name must exist in that
    // repository for getView to succeed.
    return getRepository().getView(getItemDescriptorName());
  } // getProblemCategoryView




  /**
   * Get all problem categories in the repository.<p>
   * The ALL command takes no parameters.<p>
   *
   * @see #getAllRql
   * @see #getItemDescriptorName
   * @exception TicketingException if one occurs.
   */
  public RepositoryItem[] getAllProblemCategories () throws TicketingException {
    // An empty array is passed because ALL takes no parameters. Any replacement for allRql must
    // also take none.
    return searchProblemCategories(getAllRql(), new Object[0]);
  }



  /**
   * Query the problem categories using the given RQL query and parameters.
   * The RQL parameters (which are values in a java.lang.Object[], NOT RQL parameters) may be null,
   * if the rql statement has no parameters.
   *
   * @param pRqlQuery The RQL query to search for problem categories
   * @param pParams An optional array of parameters
   * @return The set of problem categories matching the RQL query
   */
  public RepositoryItem[] searchProblemCategories (String pRqlQuery, Object[] pParams)
    throws TicketingException
  {
    try {
      // A RepositoryException from obtaining the view is wrapped, so callers only deal with
      // TicketingException.
      return searchProblemCategories(getProblemCategoryView(), pRqlQuery, pParams);
    } // try
    catch (RepositoryException exc) {
      throw new TicketingException(exc);
    } // catch
  } // searchProblemCategories



  /**
   * Execute a search for problem categories using the given view and using
   * the given query and parameters.
   */
  protected RepositoryItem[] searchProblemCategories (RepositoryView pView, String pRqlQuery, Object[] pParams)
    throws TicketingException
  {
    // Arrays.asList makes the debug line show the parameter values instead of the array identity.
    // A null array prints as null.
    if (isLoggingDebug())
      logDebug("Searching problem categories via RQL: rqlQuery: "+pRqlQuery+", params: " +
               ((pParams != null) ? Arrays.asList(pParams) : null) + ", view: " + pView);
    try {
      // The query is parsed again on every call. Failures raised as RepositoryException, whether
      // from parsing or from execution, are rethrown as TicketingException.
      RqlStatement stmt = RqlStatement.parseRqlStatement(pRqlQuery);
      // The result is returned as the statement gives it, so callers should treat both null and an
      // empty array as no match.
      return stmt.executeQuery(pView, pParams);
    } // try
    catch (RepositoryException exc) {
      throw new TicketingException(exc);
    } // catch
  } // searchProblemCategories


} // ProblemCategoryManager
