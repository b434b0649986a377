/*
 * Wraps a local AccountManager in an RMI object, which UnicastRemoteObject exports when it is
 * constructed. Each name-based remote call becomes a lookup through the manager followed by a call
 * on the returned Account. Calls that need an account go through account(), which turns a missing
 * account into NoSuchAccountException. The read-only queries instead return 0 or null for a
 * missing account. Iterators from the manager are copied into arrays, because a remote call must
 * return serializable values.
 */
package atg.security;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Serves a local AccountManager to remote clients (see ClientAccountManager).
 */
public class RemoteAccountManagerImpl extends UnicastRemoteObject implements RemoteAccountManager
{
  AccountManager mManager;

  /**
   * Package-private, so outside callers go through createProxy, which adds the null check.
   */
  RemoteAccountManagerImpl(AccountManager pManager) throws RemoteException
  {
    mManager = pManager;
  }

  /** An exported remote object serving pManager */
  public static RemoteAccountManager createProxy(AccountManager pManager) throws RemoteException
  {
    // Fails at once rather than exporting an object whose every call would hit a null manager.
    if (pManager == null)
      throw new RemoteException("No account manager");
    return new RemoteAccountManagerImpl(pManager);
  }

  /**
   * Shared lookup for the methods that need an account to exist. A null result from the manager
   * becomes NoSuchAccountException carrying the name.
   */
  Account account(String pName) throws NoSuchAccountException
  {
    Account account = mManager.getAccount(pName);
    if (account == null)
      throw new NoSuchAccountException(pName);
    return account;
  }

  public String[] listAccounts(int pTypes) throws TooManyAccountsException
  {
    List names = new ArrayList();
    for (Iterator i = mManager.listAccounts(pTypes); i.hasNext(); )
      names.add(i.next());
    return (String[]) names.toArray(new String[names.size()]);
  }

  public int getAccountType(String pName)
  {
    Account account = mManager.getAccount(pName);
    // 0 stands for "no such account" here instead of an exception.
    return (account == null) ? 0 : account.getType();
  }

  public Map getAttributes(String pName)
  {
    Account account = mManager.getAccount(pName);
    if (account == null)
      return null;
    Map attributes = new HashMap();
    String[] names = getAttributeNames();
    for (int i = 0; i < names.length; i++) {
      // The password attribute is always left out, so stored password forms never reach the client
      // through this map. Attribute names the manager leaves null are skipped, and so are
      // attributes the account lacks. Example: an account with only a description yields a map
      // with one entry.
      if (names[i] != null && !names[i].equals(mManager.getPasswordAttribute())
          && account.getAttribute(names[i]) != null)
        attributes.put(names[i], account.getAttribute(names[i]));
    }
    return attributes;
  }

  public String[] listGroups(String pName) throws NoSuchAccountException
  {
    List names = new ArrayList();
    for (Iterator i = account(pName).listGroups(); i.hasNext(); )
      names.add(i.next());
    return (String[]) names.toArray(new String[names.size()]);
  }

  public void addGroup(String pName, String pGroupName) throws NoSuchAccountException, PermissionDeniedException
  {
    account(pName).addGroup(pGroupName);
  }

  public void removeGroup(String pName, String pGroupName) throws NoSuchAccountException, PermissionDeniedException
  {
    account(pName).removeGroup(pGroupName);
  }

  public void createAccount(String pName, int pType, Map pAttributes)
    throws InvalidAttributeException, AccountExistsException, PermissionDeniedException
  {
    mManager.createAccount(pName, pType, pAttributes);
  }

  public void removeAccount(String pName) throws NoSuchAccountException, PermissionDeniedException
  {
    mManager.removeAccount(pName);
  }

  public String[] getAttributeNames()
  {
    // The order is fixed: description, first name, last name, password. getAttributes walks this
    // array but filters the password entry out.
    return new String[] { mManager.getDescriptionAttribute(), mManager.getFirstNameAttribute(),
                          mManager.getLastNameAttribute(), mManager.getPasswordAttribute() };
  }

  public PasswordHasher getPasswordHasher()
  {
    return mManager.getPasswordHasher();
  }
}
