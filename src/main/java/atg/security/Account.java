/*
 * Declares one account as an AccountManager hands it out: it reports its name, type and
 * attributes, and changes its group memberships, which are stored by name.
 */
package atg.security;

import java.util.Iterator;

/**
 * An account of an AccountManager: a user, group or privilege (see AccountTypes), its attributes
 * and the accounts (groups, privileges) it belongs to.
 */
public interface Account
{
  /**
   * The name the manager knows the account by; AccountComparator also uses it as the tie-break
   * between accounts whose keys compare equal.
   */
  public String getAccountName();

  /** One of the AccountTypes values */
  public int getType();

  /**
   * The manager that holds this account; AccountComparator asks it for the name of the description
   * attribute.
   */
  public AccountManager getAccountManager();

  /** The value of the attribute pName, or null */
  public String getAttribute(String pName);

  /** The names of the accounts this account belongs to */
  public Iterator listGroups();

  /** Makes this account a member of the account pGroupName */
  public void addGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException;

  /** Takes this account out of the account pGroupName */
  public void removeGroup(String pGroupName) throws NoSuchAccountException, PermissionDeniedException;
}
