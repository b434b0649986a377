/*
 * Keeps accounts in a name-ordered TreeMap guarded by the manager's monitor, with stored passwords
 * in a separate table keyed by login. doStartService creates group accounts from the groups table
 * first, then a user for each password login, then applies the memberships. Memberships can
 * therefore name groups and users from either table. After startup, listAccounts and getAccount
 * also add users lazily for logins that have since appeared in the passwords table. Accounts are
 * inner-class instances that read the manager's tables and lock the manager itself when changing
 * their group lists.
 */
package atg.security;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;

/**
 * An AccountManager that keeps its accounts in memory. The stored passwords of its users live in
 * the passwords table (login -> password as the passwordHasher stores it), which can be the
 * table a LoginUserAuthority logs in against: users made here can then log in, and every login
 * of the table is a user here. Groups and memberships can be configured as
 * <code>groups=name=description,...</code> and <code>memberships=account=group|group,...</code>.
 * An account's attributes are the description, first name, last name and password ones; any
 * other attribute is refused. At most maxAccounts names are listed at once (0: no limit).
 */
public class SimpleAccountManager extends GenericService implements AccountManager, AccountTypes
{
  PasswordHasher mPasswordHasher;
  /**
   * Kept by reference from the setter, so logins added to that table elsewhere become users on the
   * next listing or lookup. Created accounts write their passwords into it.
   */
  Properties mPasswords = new Properties();
  /**
   * Maps a group name to its description. An empty description sets no attribute.
   */
  Properties mGroups = new Properties();
  /**
   * Maps an account name to group names separated by '|'. Applied only at startup.
   */
  Properties mMemberships = new Properties();
  String mDescriptionAttribute = "description";
  String mFirstNameAttribute = "firstName";
  String mLastNameAttribute = "lastName";
  String mPasswordAttribute = "password";
  /**
   * 0 or less means no limit on listing.
   */
  int mMaxAccounts;

  /** name -> SimpleAccount, in name order */
  TreeMap mAccounts = new TreeMap();

  public PasswordHasher getPasswordHasher() { return mPasswordHasher; }
  public void setPasswordHasher(PasswordHasher pPasswordHasher) { mPasswordHasher = pPasswordHasher; }

  public Properties getPasswords() { return mPasswords; }
  /**
   * Null becomes an empty table, so later lookups never meet a null table.
   */
  public void setPasswords(Properties pPasswords) { mPasswords = (pPasswords == null) ? new Properties() : pPasswords; }

  public Properties getGroups() { return mGroups; }
  public void setGroups(Properties pGroups) { mGroups = (pGroups == null) ? new Properties() : pGroups; }

  public Properties getMemberships() { return mMemberships; }
  public void setMemberships(Properties pMemberships) {
    mMemberships = (pMemberships == null) ? new Properties() : pMemberships;
  }

  public String getDescriptionAttribute() { return mDescriptionAttribute; }
  public void setDescriptionAttribute(String pName) { mDescriptionAttribute = pName; }

  public String getFirstNameAttribute() { return mFirstNameAttribute; }
  public void setFirstNameAttribute(String pName) { mFirstNameAttribute = pName; }

  public String getLastNameAttribute() { return mLastNameAttribute; }
  public void setLastNameAttribute(String pName) { mLastNameAttribute = pName; }

  public String getPasswordAttribute() { return mPasswordAttribute; }
  public void setPasswordAttribute(String pName) { mPasswordAttribute = pName; }

  public int getMaxAccounts() { return mMaxAccounts; }
  public void setMaxAccounts(int pMaxAccounts) { mMaxAccounts = pMaxAccounts; }

  public void doStartService() throws ServiceException
  {
    // All of startup runs under the manager's lock, so no concurrent call sees a half-built
    // account map.
    synchronized (this) {
      for (Iterator i = mGroups.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        SimpleAccount group = new SimpleAccount((String) entry.getKey(), GROUP_ACCOUNT);
        // Empty descriptions are skipped, and a null description attribute name turns descriptions
        // off.
        if (mDescriptionAttribute != null && ((String) entry.getValue()).length() > 0)
          group.mAttributes.put(mDescriptionAttribute, entry.getValue());
        mAccounts.put(group.mName, group);
      }
      // Users are added after groups. A login that also names a group therefore stays a group
      // account.
      usersFromPasswords();
      for (Iterator i = mMemberships.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        // Unknown accounts and groups are logged and skipped rather than failing startup.
        SimpleAccount account = (SimpleAccount) mAccounts.get(entry.getKey());
        if (account == null) {
          if (isLoggingError())
            logError("memberships: no account " + entry.getKey());
          continue;
        }
        // Example: "staff| admins" gives staff and admins after trimming. Each name must already
        // exist as an account of any type, group or user.
        String[] groups = ((String) entry.getValue()).split("\\|");
        for (int g = 0; g < groups.length; g++) {
          if (mAccounts.containsKey(groups[g].trim()))
            account.mGroups.add(groups[g].trim());
          else if (isLoggingError())
            logError("memberships: no group " + groups[g] + " for " + entry.getKey());
        }
      }
    }
  }

  /** Every login of the passwords table is a user account */
  synchronized void usersFromPasswords()
  {
    for (Iterator i = mPasswords.stringPropertyNames().iterator(); i.hasNext(); ) {
      String login = (String) i.next();
      // Existing accounts are left alone, so repeated calls add nothing and a group keeps its
      // type.
      if (!mAccounts.containsKey(login))
        mAccounts.put(login, new SimpleAccount(login, USER_ACCOUNT));
    }
  }

  public synchronized Iterator listAccounts(int pTypes) throws TooManyAccountsException
  {
    usersFromPasswords();
    List names = new ArrayList();
    for (Iterator i = mAccounts.values().iterator(); i.hasNext(); ) {
      SimpleAccount account = (SimpleAccount) i.next();
      // pTypes is a bit mask. An account is listed when its type shares a bit with pTypes.
      if ((account.mType & pTypes) != 0)
        names.add(account.mName);
    }
    // The limit is checked after all matches are collected, so an over-limit call returns nothing.
    // Example: maxAccounts 2 with 3 matches throws, carrying 3 and 2.
    if (mMaxAccounts > 0 && names.size() > mMaxAccounts)
      throw new TooManyAccountsException(names.size() + " accounts are more than " + mMaxAccounts,
                                         names.size(), mMaxAccounts);
    // Iterates over a separate list, so later account changes don't affect it.
    return names.iterator();
  }

  public synchronized Account getAccount(String pName)
  {
    if (pName == null)
      return null;
    // A login present in the passwords table but not yet an account becomes a user here.
    if (!mAccounts.containsKey(pName) && mPasswords.getProperty(pName) != null)
      mAccounts.put(pName, new SimpleAccount(pName, USER_ACCOUNT));
    return (Account) mAccounts.get(pName);
  }

  public synchronized Account createAccount(String pName, int pType, Map pAttributes)
    throws InvalidAttributeException, AccountExistsException, PermissionDeniedException
  {
    // '|' is refused because it separates group names in the memberships table.
    if (pName == null || pName.trim().length() == 0 || pName.indexOf('|') >= 0)
      throw new InvalidAttributeException("name");
    // Only the three single types are accepted, never a combination of bits.
    if (pType != USER_ACCOUNT && pType != GROUP_ACCOUNT && pType != PRIVILEGE_ACCOUNT)
      throw new InvalidAttributeException("type " + pType);
    // getAccount also counts logins found only in the passwords table, so such a name cannot be
    // created again.
    if (getAccount(pName) != null)
      throw new AccountExistsException(pName);
    SimpleAccount account = new SimpleAccount(pName, pType);
    String password = null;
    if (pAttributes != null) {
      for (Iterator i = pAttributes.entrySet().iterator(); i.hasNext(); ) {
        Map.Entry entry = (Map.Entry) i.next();
        Object name = entry.getKey();
        boolean isPassword = name != null && name.equals(mPasswordAttribute);
        // Only the four configured attribute names are allowed, and the password only for users.
        // Any other name, or a null one, aborts the whole creation before anything is stored.
        if (name == null
            || !(name.equals(mDescriptionAttribute) || name.equals(mFirstNameAttribute)
                 || name.equals(mLastNameAttribute) || isPassword)
            || (isPassword && pType != USER_ACCOUNT))
          throw new InvalidAttributeException(String.valueOf(name));
        // The password is stored exactly as given, so callers pass the form the passwords table
        // holds. Other attributes with null values are dropped.
        if (isPassword)
          password = String.valueOf(entry.getValue());
        else if (entry.getValue() != null)
          account.mAttributes.put(name, String.valueOf(entry.getValue()));
      }
    }
    // The account and its password are stored only after every attribute has passed the checks.
    mAccounts.put(pName, account);
    if (password != null)
      mPasswords.setProperty(pName, password);
    if (isLoggingInfo())
      logInfo("created account " + pName + " of type " + pType);
    return account;
  }

  public synchronized void removeAccount(String pName) throws NoSuchAccountException, PermissionDeniedException
  {
    // Goes through getAccount so that logins found only in the passwords table can be removed too.
    if (getAccount(pName) == null)
      throw new NoSuchAccountException(pName);
    mAccounts.remove(pName);
    // Removing the password keeps the name from reappearing as a user on the next lookup.
    mPasswords.remove(pName);
    // Also drops the name from every account's groups, so no membership points at a removed
    // account.
    for (Iterator i = mAccounts.values().iterator(); i.hasNext(); )
      ((SimpleAccount) i.next()).mGroups.remove(pName);
    if (isLoggingInfo())
      logInfo("removed account " + pName);
  }

  /** An account of this manager */
  class SimpleAccount implements Account
  {
    String mName;
    int mType;
    Map mAttributes = new HashMap();
    /**
     * Keeps insertion order and ignores duplicates, so listGroups returns groups in the order they
     * were added.
     */
    Set mGroups = new LinkedHashSet();

    SimpleAccount(String pName, int pType)
    {
      mName = pName;
      mType = pType;
    }

    public String getAccountName() { return mName; }
    public int getType() { return mType; }
    public AccountManager getAccountManager() { return SimpleAccountManager.this; }

    public String getAttribute(String pName)
    {
      // Read live from the shared passwords table, so it reflects later changes and is never held
      // in mAttributes.
      if (pName != null && pName.equals(mPasswordAttribute))
        return mPasswords.getProperty(mName);
      return (String) mAttributes.get(pName);
    }

    public Iterator listGroups()
    {
      synchronized (SimpleAccountManager.this) {
        // The copy is taken under the manager's lock, so callers can iterate outside it while the
        // set changes.
        return new ArrayList(mGroups).iterator();
      }
    }

    public void addGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException
    {
      synchronized (SimpleAccountManager.this) {
        // The group must exist as an account of any type and cannot be the account itself. Adding
        // it twice is a no-op.
        if (pGroupName == null || pGroupName.equals(mName) || getAccount(pGroupName) == null)
          throw new NoSuchAccountException(pGroupName);
        mGroups.add(pGroupName);
      }
    }

    public void removeGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException
    {
      synchronized (SimpleAccountManager.this) {
        // Removing a group the account is not in fails with NoSuchAccountException.
        if (!mGroups.remove(pGroupName))
          throw new NoSuchAccountException(pGroupName);
      }
    }

    public String toString() { return mName; }
  }
}
