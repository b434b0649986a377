package atg.search.adapter.loader;

import atg.search.core.SynchronizationCallback;
import atg.search.index.IndexInfo;

/**
 * A version of the acquiresession which can be remoted
 */
public interface RemoteAcquireSession extends java.rmi.Remote {

  /**
   * Every method takes the id returned by RemoteAcquireSessionService.registerAcquireSession and
   * acts on the AcquireSession registered under it; that id must still be registered when the call
   * arrives.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/RemoteAcquireSession.java#2 $$Change: 768669 $";

  /**
   * Notify of a change in session status.
   *
   * @param pStatus - The new status.
   * @param pSessionId UID of proxied object
   */
  void notify(AcquireSessionStatus pStatus, String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Process a command.
   *
   * @param pLoaderCommand - The command to process.
   * @param pSessionId UID of proxied object
   * @return the response to allow for the exchange of information between the
   *   caller and the AcquireSession.
   */
  LoaderCommandResponse processCommand(LoaderCommand pLoaderCommand, String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Determines the status of the current session.
   *
   * @param pSessionId UID of proxied object
   * @return the status of the current session.
   */
  AcquireSessionStatus getStatus(String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Determines the mode of the session.
   *
   * @param pSessionId UID of proxied object
   * @return the mode of the session.
   */
  AcquireSessionMode getMode(String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Returns the id of the content source that is associated with this
   * session.
   *
   * @param pSessionId UID of proxied object
   * @return the id of the content source that is associated with this
   *   session.
   */
  String getContentSourceId(String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * @param pSessionId UID of proxied object
   * @return the customizationItemInfoId
   */
  String getCustomizationItemInfoId(String pSessionId)
    throws java.rmi.RemoteException;
  
  /**
   * Return the id of the project.
   *
   * @param pSessionId UID of proxied object
   * @return the id of the project.
   */
  String getProjectId(String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Return the id of the current index id of the project.
   *
   * @param pSessionId UID of proxied object
   * @return the id of the current index id of the project.
   */
  String getProjectsCurrentIndexId(String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Return the newIndexId in the case where the new index has not been
   * committed yet.   In the case where the index has been committed,
   * then the current index id and the new index id are the same.
   *
   * @param pSessionId UID of proxied object
   * @return the newIndexId.
   */
  String getNewIndexId(String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Set a callback to be notified when the acquire session has completed
   *
   * @param pCallback - The callback
   * @param pSessionId UID of proxied object
   */
  void addSynchronizationCallback(SynchronizationCallback pCallback, String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Associate some application specific data with this session.
   *
   * @param pKey - string key to reference this data
   * @param pValue - application specific data
   * @param pSessionId UID of proxied object
   */
  void setAttribute(String pKey, Object pValue, String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Return the data stored with an associated string key.
   *
   * @param pKey - string key to reference data associated with this session.
   * @param pSessionId UID of proxied object
   * @return - associated data
   */
  Object getAttribute(String pKey, String pSessionId)
    throws java.rmi.RemoteException;

  /**
   * Returns the indexId of the most recently added, or if it has
   * already been committed, the most recently committed index id for the
   * source associated with this acquiresession.
   *
   * @param pSessionId UID of proxied object
   * @return indexId
   */
  String getLastUpdatedIndexIdForContentSource(String pSessionId)
    throws java.rmi.RemoteException;

  //-------------------------------------
  /**
   * @param pSessionId UID of proxied object
   * @return indexInfo
   */
  public IndexInfo getIndexInfo(String pSessionId)
    throws java.rmi.RemoteException;

  //-------------------------------------
  public void notifyError(Exception pException, boolean pFatal, String pDocumentURL, String pSessionId)
    throws java.rmi.RemoteException;

}
