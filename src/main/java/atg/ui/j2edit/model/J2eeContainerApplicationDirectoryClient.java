/*
 * Mirrors the agent's calls but declares no RemoteException, so callers such as J2eeAppTask need
 * no checked remote handling.
 */
package atg.ui.j2edit.model;

import java.util.Map;
import java.util.TreeMap;

/**
 * Client side of the directory of the J2EE applications of the server's modules.
 */
public interface J2eeContainerApplicationDirectoryClient
{
  J2eeModuleInfo[] getInstalledJ2eeModules();

  TreeMap getJ2eeTemplates();

  J2eeAppInfo getJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName);

  J2eeAppInfo getCachedJ2eeAppInfo(J2eeModuleInfo pModule, String pAppName);

  Map getCachedJ2eeAppInfoMap();
}
