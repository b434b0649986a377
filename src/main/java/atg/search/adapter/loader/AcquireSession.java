package atg.search.adapter.loader;

import atg.nucleus.logging.ApplicationLogging;
import atg.search.core.SynchronizationCallback;
import atg.search.index.IndexInfo;

/**
 * A connection between searchIndex and an adapter for the purpose of
 * exchanging LoaderCommand and their responses.
 * 
 * In the case of search, this takes place in an Acquire 
 * operation, and then continues with each new LoaderCommand in 
 * response to each new LoaderCommandResponse.
 */
public interface AcquireSession extends ApplicationLogging {

  /**
   * Implementations may be local or an AcquireSessionProxy. Through the proxy, any method may
   * throw an unchecked RuntimeException wrapping a remote failure, and addSynchronizationCallback
   * always throws.
   */
  public final static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/AcquireSession.java#2 $$Change: 768669 $";

  /**
   * Notify of a change in session status.
   *
   * @param pStatus - The new status.
   */
  void notify(AcquireSessionStatus pStatus);

  /**
   * Process a command.
   *
   * @param pLoaderCommand - The command to process.
   * @return the response to allow for the exchange of information between the
   *   caller and the AcquireSession.
   */
  LoaderCommandResponse processCommand(LoaderCommand pLoaderCommand);

  /**
   * Determines the status of the current session.
   *
   * @return the status of the current session.
   */
  AcquireSessionStatus getStatus();

  /**
   * Determines the mode of the session.
   *
   * @return the mode of the session.
   */
  AcquireSessionMode getMode();

  /**
   * Returns the id of the content source that is associated with this
   * session.
   *
   * @return the id of the content source that is associated with this
   *   session.
   */
  String getContentSourceId();

  /**
   * @return the customizationItemInfoId
   */
  String getCustomizationItemInfoId();

  /**
   * Return the id of the project.
   *
   * @return the id of the project.
   */
  String getProjectId();

  /**
   * Return the id of the current index id of the project.
   *
   * @return the id of the current index id of the project.
   */
  String getProjectsCurrentIndexId();

  /**
   * Return the newIndexId in the case where the new index has not been
   * committed yet.   In the case where the index has been committed,
   * then the current index id and the new index id are the same.
   *
   * @return the newIndexId.
   */
  String getNewIndexId();

  /**
   * Set a callback to be notified when the acquire session has completed
   *
   * @param pCallback - The callback
   */
  void addSynchronizationCallback(SynchronizationCallback pCallback);

  /**
   * Associate some application specific data with this session.
   *
   * @param pKey - string key to reference this data
   * @param pValue - application specific data
   */
  void setAttribute(String pKey, Object pValue);

  /**
   * Return the data stored with an associated string key.
   *
   * @param pKey - string key to reference data associated with this session.
   * @return - associated data
   */
  Object getAttribute(String pKey);

  /**
   * Returns the indexId of the most recently added, or if it has
   * already been committed, the most recently committed index id for the
   * given content source in the AcquireSessionMode.EIncremental mode.
   *
   * @return indexId
   */
  public String getLastUpdatedIndexIdForContentSource();

  /**
   * Reports an error to the AcquireSession. Called by an SE adapter
   * during acquisition in case of a minor error.
   *
   * @param pException the caught exception
   * @param pContinueOnError false if error is fatal to acquisition, true otherwise
   * @param pDocumentURL the URL of the failing document, may be null
   */
  public void notifyError(Exception pException, boolean pContinueOnError,
                          String pDocumentURL);

  /**
   * Returns the IndexInfo.
   *
   * @return IndexInfo.
   */
  public IndexInfo getIndexInfo();
}
