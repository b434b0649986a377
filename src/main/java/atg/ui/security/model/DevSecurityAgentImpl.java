package atg.ui.security.model;

import atg.naming.NameContext;
import atg.nucleus.GenericRMIService;
import atg.security.AccountManager;
import atg.security.ClientAccountManager;
import atg.security.RemoteAccountManagerImpl;

import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This remote object provides a remote interface to obtain various 
 * account managers.
 *
 */

public
class DevSecurityAgentImpl extends GenericRMIService
implements DevSecurityAgent {
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/security/model/DevSecurityAgentImpl.java#2 $$Change: 768621 $";

  //---------------------------------------------------------------------------
  // constructor(s)

  public DevSecurityAgentImpl ()
  throws RemoteException {
  }

  // stores a remote reference to the dynamo account manager wrapped
  // in a local client account manager stub
  private AccountManager mDynamoAccountManager;
  /**
   * Stores a client stub around a proxy, not the given manager itself. If proxy creation throws,
   * the error is only logged and the previous value, possibly null, stays.
   */
  public void setDynamoAccountManager (AccountManager pManager) {
    try {
      mDynamoAccountManager = new ClientAccountManager
        (RemoteAccountManagerImpl.createProxy(pManager));
    } catch (RemoteException e) {
      if (isLoggingError())
        logError(e);
    }
  }

  private NameContext mAccountManagerRegistry;
  public NameContext getAccountManagerRegistry() {
    return mAccountManagerRegistry;
  }
  public void setAccountManagerRegistry(NameContext pRegistry) {
    mAccountManagerRegistry = pRegistry;
  }

  /**
   * This operation returns a specialized client-side stub that allows
   * clients to efficiently obtain information about the state of the
   * AccountManager service.
   */
  public AccountManager getDynamoAccountManager ()
  {
    return mDynamoAccountManager;
  }

  //----------------------------------------

  public String[] listAccountManagers ()
  {
    // With no registry, returns an empty array rather than null.
    if (mAccountManagerRegistry == null)
      return new String[] {};

    Vector managerList = new Vector();
    // Copies the registry's element names in enumeration order.
    for (Enumeration managerEnum = mAccountManagerRegistry.listElementNames();
         managerEnum.hasMoreElements(); ) {
      managerList.addElement(managerEnum.nextElement());
    }
    String managers[] = new String[managerList.size()];
    managerList.copyInto(managers);

    return managers;
  }

  //----------------------------------------

  public AccountManager getAccountManager (String pName)
  throws RemoteException
  {
    // With no registry, returns null rather than throwing.
    if (mAccountManagerRegistry == null)
      return null;

    // Throws ClassCastException if the registered element is not an AccountManager. A new proxy
    // and stub is built on every call; nothing is cached.
    AccountManager manager = (AccountManager)
      mAccountManagerRegistry.getElement(pName);
    return new ClientAccountManager
      (RemoteAccountManagerImpl.createProxy(manager));
  }

  //----------------------------------------------------------------------------
}
