/*
 * Declares the remote calls by which a client lists the modules holding applications, gets
 * templates, and reads application infos either fresh or from the server's cache; each call may
 * fail with RemoteException.
 */
package atg.ui.j2edit.model;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;
import java.util.TreeMap;

/**
 * Server side of the directory of the J2EE applications of the server's modules.
 */
public interface J2eeContainerApplicationDirectoryAgent extends Remote
{
  J2eeModuleInfo[] getInstalledJ2eeModules() throws RemoteException;

  TreeMap getJ2eeTemplates() throws RemoteException;

  J2eeAppInfo getJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName) throws RemoteException;

  J2eeAppInfo getCachedJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName) throws RemoteException;

  Map getCachedJ2eeAppInfoMap() throws RemoteException;
}
