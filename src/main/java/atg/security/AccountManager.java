/*
 * Declares the store of accounts that tools list, create and remove; the accounts read from it
 * refer back to it for their attribute names and hasher.
 */
package atg.security;

import java.util.Iterator;
import java.util.Map;

/**
 * Keeps accounts (users, groups and privileges, see AccountTypes): lists, creates and removes
 * them. The names of the attributes that hold a description, first and last name and the
 * password vary by manager; a null name means the manager keeps no such attribute.
 */
public interface AccountManager
{
  /**
   * The names of the accounts of the types in pTypes (AccountTypes bits).
   * @exception TooManyAccountsException if there are more than the manager lists at once
   */
  public Iterator listAccounts(int pTypes) throws TooManyAccountsException;

  /** The account named pName, or null */
  public Account getAccount(String pName);

  /**
   * Creates an account of type pType with the attributes pAttributes (may be null).
   */
  public Account createAccount(String pName, int pType, Map pAttributes)
    throws InvalidAttributeException, AccountExistsException, PermissionDeniedException;

  /**
   * Removes the account pName; fails with NoSuchAccountException or PermissionDeniedException.
   */
  public void removeAccount(String pName) throws NoSuchAccountException, PermissionDeniedException;

  /** The hasher the password attribute's values are hashed with, or null */
  public PasswordHasher getPasswordHasher();

  /**
   * The attribute that AccountComparator.BY_DESCRIPTION reads for each account's sort key; null
   * when the manager keeps no description.
   */
  public String getDescriptionAttribute();

  public String getFirstNameAttribute();

  public String getLastNameAttribute();

  /**
   * The attribute holding the password, whose values come from getPasswordHasher's hasher when
   * there is one.
   */
  public String getPasswordAttribute();
}
