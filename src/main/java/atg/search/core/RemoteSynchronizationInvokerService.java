package atg.search.core;

import atg.core.util.StringUtils;
import atg.nucleus.GenericRMIService;
import atg.search.SearchAdminException;

import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.Set;

/**
 * Exposes the local synchronization invoker over RMI, and retrieves the remote reference to a
 * RemoteSynchronizationInvoker, if it can.
 * 
 */
public class RemoteSynchronizationInvokerService
  extends GenericRMIService
	implements RemoteSynchronizationInvoker {

  /**
   * CVS Version string
   */
  public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Index/src/classes/atg/search/core/RemoteSynchronizationInvokerService.java#3 $$Change: 768669 $";
  
  //
  // Configurable Properties
  // -----------------------
  int mPort;
  String mHost;
  
  /**
   * Set the port at which the target invoker is listening
   * @param pPort
   *
   */
  public void setPort(
      int pPort
  ) {
    // A port of 0 makes getRemoteInvoker return null without a lookup.
    mPort = pPort;
  }
  
  public int getPort() {
    return mPort;
  }
  
  /**
   * Set the host on which the target invoker is listening
   * @param pHost
   *
   */
  public void setHost(
      String pHost
  ) {
    // A null or blank host makes getRemoteInvoker return null without a lookup.
    mHost = pHost;
  }
  
  public String getHost() {
    return mHost;
  }
  
  //
  // Private properties
  // ------------------
  SynchronizationInvoker mLocalSynchronizationInvoker;
  
  /**
   * Sets the local synchronization invoker, which actually does all the real work.
   * Remote invocations should be marshalled to this instance.
   * @param pLocalSynchronizationInvoker
   *
   */
  public void setLocalSynchronizationInvoker(
      SynchronizationInvoker pLocalSynchronizationInvoker) {
    // Every delegating method uses this without a null check. If it is unset, they throw
    // NullPointerException.
    mLocalSynchronizationInvoker = pLocalSynchronizationInvoker;
  }
  
  public SynchronizationInvoker getLocalSynchronizationInvoker() {
    return mLocalSynchronizationInvoker;
  }

  public RemoteSynchronizationInvokerService()
      throws RemoteException {
    super();
  }

  /**
   * Executes a synchronization based on a synchronization task definition ID.
   * @param pSyncTaskDefId - the synchronization task definition ID
   */
  public String executeSynchronizationBySyncTaskDefId(
      String pSyncTaskDefId
  )
      throws SearchAdminException, RemoteException {
    // Delegates to the local invoker. There is no null check, so the call fails if no local
    // invoker is set.
    return getLocalSynchronizationInvoker().executeSynchronizationBySyncTaskDefId(pSyncTaskDefId);
  }

  /**
   * Executes a basic synchronization task based on input.
   * @param pProjectName - name of the project for this synchronization
   * @param pSyncTaskDescription - description for this synchronization task
   * @param pType - the type of this synchronization task
   * @param pTargetEnvironmentNames - an array of names of the target environments for this synchronization task
   */
  public String executeBasicSynchronization(
      String pProjectName,
      String pSyncTaskDescription,
      String pType,
      String[] pTargetEnvironmentNames
  )
      throws SearchAdminException, RemoteException {
    return getLocalSynchronizationInvoker().executeBasicSynchronization(pProjectName, pSyncTaskDescription, pType, pTargetEnvironmentNames);
  }

  /**
   * Executes indexing jobs by delegating to the local synchronization invoker.
   * @param pCATargetName
   * @param pIndexingType
   * @param pAffectedItemTypes
   * @param pBulkIndexingOutputConfigPaths
   * @param pIncrementalIndexingOutputConfigPaths
   * @param pAncillaryIndexingOutputConfigPaths
   * @throws SearchAdminException
   * @throws RemoteException
   */
  public void executeIndexingJobsFor(
      String pCATargetName,
      String pIndexingType,
      Map<String, String> pAffectedItemTypes,
      Set<String> pBulkIndexingOutputConfigPaths,
      Set<String> pIncrementalIndexingOutputConfigPaths,
      Set<String> pAncillaryIndexingOutputConfigPaths
  )
      throws SearchAdminException, RemoteException {
    getLocalSynchronizationInvoker().executeIndexingJobsFor(
        pCATargetName,
        pIndexingType,
        pAffectedItemTypes,
        pBulkIndexingOutputConfigPaths,
        pIncrementalIndexingOutputConfigPaths,
        pAncillaryIndexingOutputConfigPaths
    );
  }

  public static RemoteSynchronizationInvoker getRemoteInvoker(
      String pHost,
      int pPort
  )
      throws SearchAdminException, RemoteException {
    String strRMI = "rmi://" + pHost + ":" + pPort + "/atg/searchadmin/core/RemoteSynchronizationInvoker";
    try {
      return (RemoteSynchronizationInvoker) Naming.lookup(strRMI);
    } catch (NotBoundException e) {
      // All three lookup failures are wrapped in SearchAdminException with the URL as the message.
      // A RemoteException from the lookup never escapes as itself.
      throw new SearchAdminException(strRMI, e);
    } catch (MalformedURLException e) {
      throw new SearchAdminException(strRMI, e);
    } catch (RemoteException e) {
      throw new SearchAdminException(strRMI, e);
    }
  }
  
  public RemoteSynchronizationInvoker getRemoteInvoker() throws SearchAdminException, RemoteException {
    // Returning null means no remote invoker is configured. Callers must check for null before
    // use.
    if (StringUtils.isBlank(getHost()) || getPort()==0)
      return null;
    else {
      try {
        return getRemoteInvoker(getHost(), getPort());
      } catch (SearchAdminException e) {
        // Logged here and then rethrown, so a caller that also logs will record the error twice.
        if (isLoggingError()) {
          logError(e);
        }
        throw e;
      }
    }
  }
  
  /**
   * This should be called only by a remote {@link SynchronizationInvoker} component.
   */
  @Override
  public void onCADeploymentChanges(Set<String> pAffectedIOCPaths) {
    // Delegates to the local invoker with no null check.
    getLocalSynchronizationInvoker().onCADeploymentChanges(pAffectedIOCPaths);
  }
  
  /**
   * Returns all IOC of this Content Administration instance.
   */
  @Override
  public Set<String> getIndexingOutputConfigPaths() {
    SynchronizationInvoker si = getLocalSynchronizationInvoker();
    if (si != null) {
      // looked up reflectively since the method isn't part of SynchronizationInvoker
      Class<?> claz = si.getClass();
      try {
        // Class.getMethod finds only public methods, whether declared on the concrete class or
        // inherited.
        Method method = claz.getMethod("getIndexingOutputConfigPaths");
        return (Set<String>)method.invoke(si);
      } catch (NoSuchMethodException ex) {
        // An implementation without the method gives null silently. Callers cannot tell this apart
        // from having no local invoker.
        return null;
      } catch (Exception ex) {
        // Any other failure, such as an exception from the invoked method or a non-Set result, is
        // logged and also yields null.
        logError("Error in SynchronizationInvoker", ex);
        return null;
      }
    } else
      return null;
  }

}
