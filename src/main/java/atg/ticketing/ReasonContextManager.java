package atg.ticketing;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.service.dynamo.LangLicense;

import java.util.Arrays;
import java.util.ResourceBundle;

import javax.transaction.TransactionManager;

/**
 * This class manages context items, finding them by id or by name,
 * and creating contexts if necessary.
 *
 * @version $Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/ReasonContextManager.java#2 $$Change: 768806 $
 */
public class ReasonContextManager
  extends GenericService
{

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/Ticketing/version/10.2/src/classes/atg/ticketing/ReasonContextManager.java#2 $$Change: 768806 $";

  // property: contextItemDescriptorName
  String mContextItemDescriptorName = "reasonContext";

  /**
   * Set the name of the item descriptor describing context items.
   */
  public void setContextItemDescriptorName (String pContextItemDescriptorName) {
    // This name must match an item descriptor in the configured repository. It is used for views,
    // for item creation and for lookup by id.
    mContextItemDescriptorName = pContextItemDescriptorName;
  } // setContextItemDescriptorName


  /**
   * Get the name of the item descriptor describing context items.
   */
  public String getContextItemDescriptorName () {
    return mContextItemDescriptorName;
  } // getContextItemDescriptorName


  // property: namePropertyName
  String mNamePropertyName = "name";

  /**
   * Set the name of the context item property which contains the name (String).
   */
  public void setNamePropertyName (String pNamePropertyName) {
    mNamePropertyName = pNamePropertyName;
  } // setNamePropertyName


  /**
   * Get the name of the context item property holding the name (String).
   */
  public String getNamePropertyName () {
    return mNamePropertyName;
  } // getNamePropertyName


  // property: idPropertyName
  String mIdPropertyName = "id";

  /**
   * Set the name of the context item property holding the context id (int).
   */
  public void setIdPropertyName (String pIdPropertyName) {
    mIdPropertyName = pIdPropertyName;
  } // setIdPropertyName


  /**
   * Get the name of the context item property holding the context id (int).
   */
  public String getIdPropertyName () {
    return mIdPropertyName;
  } // getIdPropertyName


  // property: reasonsPropertyName
  String mReasonsPropertyName = "reasons";

  /**
   * Set the name of the search context item property holding
   * the (collection of) reasons associated with the context.<p>
   */
  public void setReasonsPropertyName (String pReasonsPropertyName) {
    mReasonsPropertyName = pReasonsPropertyName;
  } // setReasonsPropertyName


  /**
   * Get the name of the search context item property holding
   * the (collection of) reasons associated with the context.<p>
   */
  public String getReasonsPropertyName () {
    return mReasonsPropertyName;
  } // getReasonsPropertyName


  // property: contextByNameRql
  String mContextByNameRql = "name = ?0";

  /**
   * RQL query for finding contexts by name.<p>
   */
  public void setContextByNameRql (String pContextByNameRql) {
    // The default compares the property literally called name. New contexts, by contrast, are
    // named through namePropertyName, so the two settings are independent of each other.
    mContextByNameRql = pContextByNameRql;
  } // setContextByNameRql


  /**
   * RQL query for finding contexts by name.<p>
   */
  public String getContextByNameRql () {
    return mContextByNameRql;
  } // getContextByNameRql


  // allRql
  String mAllRql = "ALL";

  /**
   * RQL for getting all contexts.  The ALL command takes no parameters.<p>
   */
  public void setAllRql (String pAllRql) {
    mAllRql = pAllRql;
  } // setAllRql


  /**
   * RQL for getting all contexts.  The ALL command takes no parameters.<p>
   */
  public String getAllRql () {
    return mAllRql;
  } // getAllRql


  // transactionManager property
  TransactionManager mTransactionManager;

  /**
   * Get the TransactionManager component.
   */
  public TransactionManager getTransactionManager () {
    return mTransactionManager;
  } // getTransactionManager


  /**
   * Set the TransactionManager component.
   */
  public void setTransactionManager (TransactionManager pTransactionManager) {
    // getContextByName runs its search and create under this manager, so it has to be set before
    // that method is called.
    mTransactionManager = pTransactionManager;
  } // setTransactionManager


  // repository property
  MutableRepository mRepository;

  /**
   * Set the <i>repository</i> property.
   * This is the repository from which to get and store context items.<p>
   */
  public void setRepository (MutableRepository pRepository) {
    mRepository = pRepository;
  } // setRepository


  /**
   * Get the <i>repository</i> property.
   * This is the repository from which to get and store context items.<p>
   */
  public MutableRepository getRepository () {
    return mRepository;
  } // getRepository


  /**
   * Get the RepositoryView in which to execute search context searches.
   *
   * @exception RepositoryException if one occurs.
   */
  public RepositoryView getContextRepositoryView ()
    throws RepositoryException
  {
    // Needs the repository property to be set. The view covers only the context item descriptor.
    return getRepository().getView(getContextItemDescriptorName());
  } // getContextRepositoryView


  /**
   * Get the repository item descriptor used by this manager to access context items.
   */
  public RepositoryItemDescriptor getContextItemDescriptor()
    throws RepositoryException
  {
    return getRepository().getItemDescriptor(getContextItemDescriptorName());
  } // getContextItemDescriptor


  // resource bundle
  static final String MY_RESOURCE_NAME = "atg.ticketing.Resources";
  /**
   * Loaded once, at class initialization, with the licensed default locale rather than a user
   * locale. If the bundle is missing, class initialization fails.
   */
  static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());



  // -------------------------------------
  /**
   * Get the context item whose name equals <code>pName</code>.
   * If <code>pCreate</code> is true and the context does not exist,
   * the item is created.
   * 
   * @param pName The name of the search context of the desired repository item.
   * @param pCreate Whether to create the context if it does not exist.
   * @return The context item with the given name, or <code>null</code> if it
   *         does not exist and <code>pCreate</code> is false
   */
  public RepositoryItem getContextByName (final String pName, final boolean pCreate)
    throws TicketingException
  {
    // The search and the possible create run inside one transaction from getTransactionManager.
    // The result is cast to MutableRepositoryItem. That holds for null and for new items, but a
    // found item must also be mutable, or the cast throws.
    return (MutableRepositoryItem)new TicketingTransactionAction() {
      protected Object doInTransaction () throws TicketingException {
        try {
          RepositoryItem[] itemsExisting = ReasonContextManager.this.searchContextByName(pName);
          // Both null and an empty array count as no existing context, since a search with no
          // matches may return either.
          if ((itemsExisting == null) || (itemsExisting.length == 0)) {
            // With pCreate false, a missing context gives null and nothing is written.
            if (! pCreate) return null;
            MutableRepositoryItem mitemNew = ReasonContextManager.this.getRepository()
              .createItem(ReasonContextManager.this.getContextItemDescriptorName());
            // Only the name is set before the item is added. Other properties keep whatever the
            // repository gives a new item.
            mitemNew.setPropertyValue(ReasonContextManager.this.getNamePropertyName(), pName);
            ReasonContextManager.this.getRepository().addItem(mitemNew);
            return mitemNew;
          } // if contexts do not exist yet
          else {
            // Return the first one.
            if ((itemsExisting.length > 1) && ReasonContextManager.this.isLoggingWarning())
              ReasonContextManager.this.logWarning("Multiple reason contexts with the anem "+pName+" exist.");
            // Which item comes first depends on the query order. The default name query has no
            // ORDER BY, so with duplicate names the chosen item is not fixed.
            return itemsExisting[0];
          } // else
        } // try
        catch (RepositoryException exc) {
          // Repository failures during search, create or add surface as TicketingException from
          // within the transaction action.
          throw new TicketingException(exc);
        } // catch
      } // doInTransaction
    }.doWithTransaction(getTransactionManager());
  } // getContextByName


  // -------------------------------------
  /**
   * Query the contexts using the given RQL query and parameters.
   * The RQL parameters (which are values in a java.lang.Object[], NOT RQL parameters)
   * may be null, if the rql statement has no parameters.
   *
   * @param pRqlQuery The RQL query to search for contexts
   * @param pParams An optional array of parameters
   *
   * @return The set of context items matching the RQL query
   */
  public RepositoryItem[] searchContexts (String pRqlQuery, Object[] pParams)
    throws TicketingException
  {
    // Parameters are listed through Arrays.asList so the debug line shows their values. A null
    // array prints as null.
    if (isLoggingDebug())
      logDebug("Searching reason contexts via RQL: rqlQuery: "+pRqlQuery+", params: " +
               ((pParams != null) ? Arrays.asList(pParams) : null));
    try {
      // The query is parsed on every call. Failures raised as RepositoryException, whether from
      // parsing or from execution, are rethrown as TicketingException.
      RqlStatement stmt = RqlStatement.parseRqlStatement(pRqlQuery);
      return stmt.executeQuery(getContextRepositoryView(), pParams);
    } // try
    catch (RepositoryException exc) {
      throw new TicketingException(exc);
    } // catch
  } // searchContexts


  // -------------------------------------
  /**
   * Get the context items whose names equal <code>pName</code>.
   *
   * @param pName The name of the search context of the desired repository item.
   * @return The context items with the given name
   */
  public RepositoryItem[] searchContextByName (String pName)
    throws TicketingException
  {
    // The name is bound as ?0, so any replacement for contextByNameRql must take the name as its
    // only parameter.
    return searchContexts(getContextByNameRql(), new Object[]{pName});
  } // searchContextByName


  // -------------------------------------
  /**
   * Get the context item having the given id.
   * 
   * @param pId The id of the desired context item
   * @return The matching context item, or null if not found
   */
  public RepositoryItem getContextById (int pId)
    throws TicketingException
  {
    try {
      // Context ids are ints here but repository ids are Strings, so id 7 is looked up as "7". No
      // match gives null rather than an exception.
      return getRepository().getItem(Integer.toString(pId), getContextItemDescriptorName());
    } // try
    catch (RepositoryException exc) {
      throw new TicketingException(exc);
    } // catch
  } // getContextById


  /**
   * Get all contexts in the repository.  The ALL command takes no parameters.
   *
   * @see #getAllRql
   * @exception TicketingException if one occurs.
   */
  public RepositoryItem[] getAllContexts ()
    throws TicketingException
  {
    // An empty array is passed because ALL takes no parameters. Any replacement for allRql must
    // also take none.
    return searchContexts(getAllRql(), new Object[0]);
  } // getAllContexts


} // ReasonContextManager
