/*
 * Reads the attribute names and the password hasher once, at construction, and answers those
 * getters locally; every other call goes to the remote manager. Accounts come back as
 * ClientAccount copies that hold their attributes as fetched, while their group calls go back to
 * the remote by account name.
 */
package atg.security;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * The client side of a remote AccountManager: an AccountManager (sent to the client by value)
 * whose calls go to the RemoteAccountManager it holds. A RemoteException from a call that
 * declares none reaches the caller as an IllegalStateException.
 */
public class ClientAccountManager implements AccountManager, Serializable
{
  RemoteAccountManager mRemote;
  /**
   * Indexes 0 to 3 hold the description, first-name, last-name and password attribute names, in
   * that order.
   */
  String[] mAttributeNames;
  PasswordHasher mPasswordHasher;

  /**
   * Makes two remote calls; a RemoteException from either one fails the construction.
   */
  public ClientAccountManager(RemoteAccountManager pRemote) throws RemoteException
  {
    mRemote = pRemote;
    mAttributeNames = pRemote.getAttributeNames();
    mPasswordHasher = pRemote.getPasswordHasher();
  }

  static IllegalStateException failed(RemoteException pException)
  {
    // Keeps the RemoteException as the cause so its stack trace survives the wrapping.
    return new IllegalStateException("The account manager can't be reached: " + pException.getMessage(), pException);
  }

  public Iterator listAccounts(int pTypes) throws TooManyAccountsException
  {
    try {
      // The remote returns an array of names, which is wrapped as a fixed-size list to get an
      // iterator.
      return Arrays.asList(mRemote.listAccounts(pTypes)).iterator();
    }
    catch (RemoteException e) {
      throw failed(e);
    }
  }

  public Account getAccount(String pName)
  {
    try {
      // Type bits are 1, 2 and 4, so a type of 0 means the remote has no such account; the
      // attributes take a second remote call.
      int type = mRemote.getAccountType(pName);
      return (type == 0) ? null : new ClientAccount(pName, type, mRemote.getAttributes(pName));
    }
    catch (RemoteException e) {
      throw failed(e);
    }
  }

  public Account createAccount(String pName, int pType, Map pAttributes)
    throws InvalidAttributeException, AccountExistsException, PermissionDeniedException
  {
    try {
      mRemote.createAccount(pName, pType, pAttributes);
    }
    catch (RemoteException e) {
      throw failed(e);
    }
    // The new account is read back through getAccount, which makes two more remote calls.
    return getAccount(pName);
  }

  public void removeAccount(String pName) throws NoSuchAccountException, PermissionDeniedException
  {
    try {
      mRemote.removeAccount(pName);
    }
    catch (RemoteException e) {
      throw failed(e);
    }
  }

  public PasswordHasher getPasswordHasher() { return mPasswordHasher; }
  public String getDescriptionAttribute() { return mAttributeNames[0]; }
  public String getFirstNameAttribute() { return mAttributeNames[1]; }
  public String getLastNameAttribute() { return mAttributeNames[2]; }
  public String getPasswordAttribute() { return mAttributeNames[3]; }

  /** An account as the client sees it: its attributes as read; its groups read on each call */
  class ClientAccount implements Account, Serializable
  {
    String mName;
    int mType;
    Map mAttributes;

    ClientAccount(String pName, int pType, Map pAttributes)
    {
      mName = pName;
      mType = pType;
      // A null map from the remote becomes an empty one, so getAttribute returns null instead of
      // failing.
      mAttributes = (pAttributes == null) ? Collections.EMPTY_MAP : pAttributes;
    }

    public String getAccountName() { return mName; }
    public int getType() { return mType; }
    /**
     * Returns the enclosing manager, which is why this inner class isn't static; an account
     * serializes together with its manager.
     */
    public AccountManager getAccountManager() { return ClientAccountManager.this; }
    public String getAttribute(String pName) { return (String) mAttributes.get(pName); }

    public Iterator listGroups()
    {
      try {
        return Arrays.asList(mRemote.listGroups(mName)).iterator();
      }
      catch (NoSuchAccountException e) {
        return Collections.EMPTY_LIST.iterator();
      }
      catch (RemoteException e) {
        throw failed(e);
      }
    }

    public void addGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException
    {
      try {
        mRemote.addGroup(mName, pGroupName);
      }
      catch (RemoteException e) {
        throw failed(e);
      }
    }

    public void removeGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException
    {
      try {
        mRemote.removeGroup(mName, pGroupName);
      }
      catch (RemoteException e) {
        throw failed(e);
      }
    }

    public String toString() { return mName; }
  }
}
