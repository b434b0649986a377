/*
 * RMI remote interface that a server offers to client programs: module names, base URLs for module
 * and system resources, the server class path, locale licensing, and user password expiry and
 * change. Every method declares RemoteException because each call crosses the network.
 */
package atg.applauncher;

import java.net.URL;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Locale;

/**
 * Remote view of a server for client programs that bring themselves up to date from it: its
 * modules, where their resources are served, its class path, and its password services.
 */
public interface UpdateAgent extends Remote {
  String[] getModuleNames() throws RemoteException;

  URL getDynamoModuleResourceBaseURL() throws RemoteException;

  URL getModuleResourceBase() throws RemoteException;

  URL getModuleResourceBaseForDAS() throws RemoteException;

  URL getSystemResourceBase() throws RemoteException;

  boolean isStandalonePlatformEar() throws RemoteException;

  boolean isLicensedLocale(Locale pLocale) throws RemoteException;

  boolean isPasswordExpired(String pUserName) throws RemoteException;

  boolean updatePassword(String pUserName, String pOldPassword, String pNewPassword,
                         String pConfirmNewPassword) throws RemoteException;

  String getClassPath() throws RemoteException;
}
