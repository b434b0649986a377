/*
 * Remote RMI contract for getting account managers: the Dynamo one, the names of the registered
 * ones, and one looked up by name. Each call may throw RemoteException.
 */
package atg.ui.security.model;

import atg.security.AccountManager;

import java.rmi.Remote;
import java.rmi.RemoteException;

public
interface DevSecurityAgent extends Remote {
public static final String CLASS_VERSION =
  "$Id: //product/DAS/version/10.2/Java/atg/ui/security/model/DevSecurityAgent.java#2 $$Change: 768621 $";

public AccountManager getDynamoAccountManager () throws RemoteException;

public String[] listAccountManagers () throws RemoteException;
public AccountManager getAccountManager (String pName)
throws RemoteException;

}
