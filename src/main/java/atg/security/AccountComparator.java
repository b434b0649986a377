/*
 * Sorts accounts case-insensitively by a key. The key is either the account name or the value of
 * the description attribute that the account's manager names; when two keys compare equal, the
 * names are compared case-sensitively.
 */
package atg.security;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Orders accounts for display: by name, or by description (the manager's description attribute,
 * the name where there is none), ignoring case.
 */
public class AccountComparator implements Comparator, Serializable
{
  public static final AccountComparator BY_NAME = new AccountComparator(false);
  public static final AccountComparator BY_DESCRIPTION = new AccountComparator(true);

  boolean mByDescription;

  AccountComparator(boolean pByDescription)
  {
    mByDescription = pByDescription;
  }

  /**
   * The name is the key whenever the manager names no description attribute, or the account's
   * value for it is null or empty, so accounts without a description sort among the others by
   * name.
   */
  String key(Account pAccount)
  {
    if (mByDescription) {
      String attribute = pAccount.getAccountManager().getDescriptionAttribute();
      String description = (attribute == null) ? null : pAccount.getAttribute(attribute);
      if (description != null && description.length() > 0)
        return description;
    }
    return pAccount.getAccountName();
  }

  public int compare(Object pA, Object pB)
  {
    int result = String.CASE_INSENSITIVE_ORDER.compare(key((Account) pA), key((Account) pB));
    // Ties are broken case-sensitively so that distinct accounts never compare equal: "Admin" and
    // "admin" tie ignoring case, and since 'A' is 65 and 'a' is 97, "Admin" sorts first.
    return (result != 0) ? result
      : ((Account) pA).getAccountName().compareTo(((Account) pB).getAccountName());
  }
}
