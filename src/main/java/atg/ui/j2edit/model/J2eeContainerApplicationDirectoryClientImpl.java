package atg.ui.j2edit.model;

import atg.ui.common.model.BasicClientImpl;

import java.rmi.RemoteException;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 *  J2eeContainerApplicationDirectoryClientImpl Implements the
 *  J2eeContainerApplicationDirectoryClient interface.  It provides
 *  an implementation for all the methods and delegates them to the
 *  agent for processing.
 */

public class J2eeContainerApplicationDirectoryClientImpl extends BasicClientImpl 
  implements J2eeContainerApplicationDirectoryClient 
{
  public static String CLASS_VERSION = 
    "$Id: //product/DAS/version/10.2/Java/atg/ui/j2edit/model/J2eeContainerApplicationDirectoryClientImpl.java#2 $$Change: 768621 $";

  /**
   * Every public method delegates to this agent. It is set only by the constructor and is not
   * checked for null, so a null agent fails on the first call.
   */
  private J2eeContainerApplicationDirectoryAgent mAgent;
  private Locale mLocale;

  public J2eeContainerApplicationDirectoryClientImpl(J2eeContainerApplicationDirectoryAgent pAgent) {
    mAgent = pAgent;
  }

  public J2eeModuleInfo[] getInstalledJ2eeModules() {
    try {
      return mAgent.getInstalledJ2eeModules();
    }
    catch (RemoteException re) {
      handleRemoteException(re);
    }
    // Reached only if handleRemoteException returns without throwing, so callers of every method
    // here must handle a null result.
    return null;
  }

  public TreeMap getJ2eeTemplates() {
    try {
      return mAgent.getJ2eeTemplates();
    }
    catch(RemoteException re) {
      handleRemoteException(re);
    }
    return null;
  }

  public J2eeAppInfo getJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName) {
    try {
      return mAgent.getJ2eeAppInfo(pModule, pAppName);
    }
    catch (RemoteException re) {
      handleRemoteException(re);
    }
    return null;
  }

  public J2eeAppInfo getCachedJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName) {
    try {
      return mAgent.getCachedJ2eeAppInfo(pModule, pAppName );
    }
    catch (RemoteException re) {
      handleRemoteException(re);
    }

    return null;
  }

  /**
   * <P>
   * This method is useful to get a persistent subset of the current cache
   * of information about J2EE Apps.  It can be used to persist that 
   * information and used later to initialize the server cache.
   * 
   * @return A Map of String (key names) and J2eeAppInfo objects for
   * all apps in the cache.
   */
  public Map getCachedJ2eeAppInfoMap() {
    // Like the other methods, this returns null rather than an empty map when the remote call
    // fails.
    try {
      return mAgent.getCachedJ2eeAppInfoMap();
    }
    catch (RemoteException re) {
      handleRemoteException(re);
    }

    return null;
  }
}
