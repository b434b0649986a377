/*
 * Remote interface over Java RMI that lets a client in another process manage accounts. Every
 * account is addressed by its name string rather than by an account object. Each method can also
 * fail with RemoteException when the remote call itself fails.
 */
package atg.security;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Map;

/**
 * An AccountManager as remote clients call it, account by name (see ClientAccountManager).
 */
public interface RemoteAccountManager extends Remote
{
  /**
   * pTypes selects the account types to include. The whole result comes back as one array rather
   * than an iterator.
   */
  public String[] listAccounts(int pTypes) throws TooManyAccountsException, RemoteException;

  /** The account's type, or 0 if there is no such account */
  public int getAccountType(String pName) throws RemoteException;

  /** The account's attributes, or null if there is no such account */
  public Map getAttributes(String pName) throws RemoteException;

  /** The names of the accounts pName belongs to */
  public String[] listGroups(String pName) throws NoSuchAccountException, RemoteException;

  /**
   * Both the account and the group are named by string. A missing account is reported as
   * NoSuchAccountException.
   */
  public void addGroup(String pName, String pGroupName)
    throws NoSuchAccountException, PermissionDeniedException, RemoteException;

  public void removeGroup(String pName, String pGroupName)
    throws NoSuchAccountException, PermissionDeniedException, RemoteException;

  /**
   * pAttributes maps attribute names, as given by getAttributeNames, to values.
   */
  public void createAccount(String pName, int pType, Map pAttributes)
    throws InvalidAttributeException, AccountExistsException, PermissionDeniedException, RemoteException;

  public void removeAccount(String pName)
    throws NoSuchAccountException, PermissionDeniedException, RemoteException;

  /** The description, first name, last name and password attribute names */
  public String[] getAttributeNames() throws RemoteException;

  /**
   * Lets the client hash passwords the same way the server stores them.
   */
  public PasswordHasher getPasswordHasher() throws RemoteException;
}
