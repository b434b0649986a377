package atg.search.adapter.loader;

import atg.nucleus.logging.ApplicationLogging;
import atg.nucleus.logging.LoggingFormatter;
import atg.search.core.SynchronizationCallback;
import atg.search.index.IndexInfo;
import atg.search.routing.command.SearchEngineRequest;
import atg.search.routing.command.indexing.IndexingRequestWithFileContent;

import java.io.IOException;
import java.rmi.RemoteException;

/**
 * AcquireSession that forwards every call to a RemoteAcquireSession,
 * identified by an acquire session id.
 */
public class AcquireSessionProxy extends LoggingFormatter implements AcquireSession {

  public static String CLASS_VERSION =
    "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/adapter/loader/AcquireSessionProxy.java#2 $$Change: 768669 $";

  /**
   * Identifies the target session on the remote side; every forwarded call passes it as the last
   * argument.
   */
  String mAcquireSessionId;
  /**
   * Supplied by the caller; every method except addSynchronizationCallback goes through it.
   */
  RemoteAcquireSession mRemoteAcquireSession;

  /**
   * @param pRemoteAcquireSession - The remote acquire session calls are forwarded to
   * @param pAcquireSessionId - id of the session at the remote side
   * @param pLogger - logger used for error reporting
   */
  public AcquireSessionProxy(RemoteAcquireSession pRemoteAcquireSession, String pAcquireSessionId,
                             ApplicationLogging pLogger)
  {
    super(pLogger);
    mRemoteAcquireSession = pRemoteAcquireSession;
    mAcquireSessionId = pAcquireSessionId;
  }

  // -------------------------------------
  /**
   * Notify of a change in session status.
   *
   * @param pStatus - The new status.
   */
  public void notify(AcquireSessionStatus pStatus)
  {
    try {
      mRemoteAcquireSession.notify(pStatus, mAcquireSessionId);
    } catch (RemoteException exc) {
      // Each forwarding method follows the same pattern: log, report the failure to the remote
      // session as fatal, then rethrow unchecked, because the AcquireSession interface declares no
      // RemoteException.
      if (isLoggingError()) {
        logError(exc);
      }
      // This report travels over the same remote link. If it also fails, notifyError throws first,
      // and the RuntimeException that escapes wraps that second RemoteException rather than exc.
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Process a command.
   *
   * @param pLoaderCommand - The command to process.
   * @return the response to allow for the exchange of information between the
   *   caller and the AcquireSession.
   */
  public LoaderCommandResponse processCommand(LoaderCommand pLoaderCommand)
  {
    try {
      SearchEngineRequest ser = pLoaderCommand.getSearchEngineRequest();

      if (ser instanceof IndexingRequestWithFileContent) {
        // Requests carrying file content are internalized before they are sent. On IOException the
        // command is never forwarded, and the failure is reported and rethrown like a remote one.
        try {
          ((IndexingRequestWithFileContent)ser).internalize();
        }
        catch (IOException exc) {
          if (isLoggingError()) {
            logError(exc);
          }
          notifyError(exc, false, null);
          throw new RuntimeException(exc);
        }
      }
    
      // The command is passed as an RMI argument, so it and its request must be serializable.
      return mRemoteAcquireSession.processCommand(pLoaderCommand, mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Determines the status of the current session.
   *
   * @return the status of the current session.
   */
  public AcquireSessionStatus getStatus()
  {
    try {
      return mRemoteAcquireSession.getStatus(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Determines the mode of the session.
   *
   * @return the mode of the session.
   */
  public AcquireSessionMode getMode()
  {
    try {
      return mRemoteAcquireSession.getMode(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Returns the id of the content source that is associated with this
   * session.
   *
   * @return the id of the content source that is associated with this
   *   session.
   */
  public String getContentSourceId()
  {
    try {
      return mRemoteAcquireSession.getContentSourceId(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * @return the customizationItemInfoId
   */
  public String getCustomizationItemInfoId() {
    try {
      return mRemoteAcquireSession.getCustomizationItemInfoId(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Return the id of the project.
   *
   * @return the id of the project.
   */
  public String getProjectId()
  {
    try {
      return mRemoteAcquireSession.getProjectId(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Return the id of the current index id of the project.
   *
   * @return the id of the current index id of the project.
   */
  public String getProjectsCurrentIndexId()
  {
    try {
      return mRemoteAcquireSession.getProjectsCurrentIndexId(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Return the newIndexId in the case where the new index has not been
   * committed yet.  In the case where the index has been committed,
   * then the current index id and the new index id are the same.
   *
   * @return the newIndexId.
   */
  public String getNewIndexId()
  {
    try {
      return mRemoteAcquireSession.getNewIndexId(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Set a callback to be notified when the acquire session has completed
   *
   * @param pCallback - The callback
   */
  public void addSynchronizationCallback(SynchronizationCallback pCallback)
  {
    // Callbacks cannot be forwarded, so this always throws; callers cannot get completion
    // callbacks from remote adapters.
    throw new RuntimeException("Not supported for remote adapters");
  }


  /**
   * Associate some application specific data with this session.
   *
   * @param pKey - string key to reference this data
   * @param pValue - application specific data
   */
  public void setAttribute(String pKey, Object pValue)
  {
    try {
      mRemoteAcquireSession.setAttribute(pKey, pValue, mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Return the data stored with an associated string key.
   *
   * @param pKey - string key to reference data associated with this session.
   * @return - associated data
   */
  public Object getAttribute(String pKey)
  {
    try {
      return mRemoteAcquireSession.getAttribute(pKey, mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Returns the indexId of the most recently added, or if it has
   * already been committed, the most recently committed index id for the
   * given content source in the AcquireSessionMode.EIncremental mode.
   *
   * @return indexId
   */
  public String getLastUpdatedIndexIdForContentSource() {
    try {
      return mRemoteAcquireSession.getLastUpdatedIndexIdForContentSource(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * @return indexInfo
   */
  public IndexInfo getIndexInfo() {
    try {
      return mRemoteAcquireSession.getIndexInfo(mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      notifyError(exc, false, null);
      throw new RuntimeException(exc);
    }
  }

  /**
   * Reports an error to the AcquireSession. Called by an SE adapter
   * during acquisition in case of a minor error.
   * 
   * @param pException the caught exception
   * @param pFatal the fatal flag, forwarded to the remote session
   * @param pDocumentURL the URL of the failing document, may be null
   */
  public void notifyError(Exception pException, boolean pFatal, 
                          String pDocumentURL) {
    try {
      // pFatal is forwarded unchanged; under the AcquireSession contract, false marks the error as
      // fatal.
      mRemoteAcquireSession.notifyError(pException, pFatal, pDocumentURL, mAcquireSessionId);
    } catch (RemoteException exc) {
      if (isLoggingError()) {
        logError(exc);
      }
      // There is no notifyError call here, since it would re-enter this method over the same
      // failing link.
      throw new RuntimeException(exc);
    }
  }
}
