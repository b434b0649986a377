/*
 * Moves an item's access control list to and from text through the hooks readAclString and
 * writeAclString, which subclasses override to change how the text is stored. getAcl parses the
 * text with the context's security configuration, and setAcl writes toString of the list.
 */
package atg.security.util;

import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryItem;
import atg.security.AccessControlList;
import atg.security.SecurityContext;
import atg.security.SecurityException;

/**
 * Keeps an item's access control list as text ("persona:right,right;...") in a String property.
 * With optimize set, the entries of each persona are merged into one before the list is stored.
 */
public class StringAclManager implements AclManager
{
  String mPropertyName;
  boolean mOptimize;

  public StringAclManager(String pPropertyName, boolean pOptimize)
  {
    mPropertyName = pPropertyName;
    mOptimize = pOptimize;
  }

  public String getPropertyName() { return mPropertyName; }

  /** The stored text of pItem's list, or null */
  protected String readAclString(RepositoryItem pItem)
  {
    return (String) pItem.getPropertyValue(mPropertyName);
  }

  /** Stores the text of a list (null: none) in pItem */
  protected void writeAclString(MutableRepositoryItem pItem, String pAcl)
  {
    pItem.setPropertyValue(mPropertyName, pAcl);
  }

  public AccessControlList getAcl(RepositoryItem pItem, SecurityContext pContext) throws SecurityException
  {
    String text = readAclString(pItem);
    // Null, empty or whitespace-only text all mean the item has no list.
    if (text == null || text.trim().length() == 0)
      return null;
    // Without a context, parse is given a null configuration.
    return AccessControlList.parse(text, (pContext == null) ? null : pContext.getSecurityConfiguration());
  }

  public void setAcl(MutableRepositoryItem pItem, AccessControlList pAcl) throws SecurityException
  {
    if (pAcl != null && mOptimize)
      pAcl.optimize();
    // Setting null clears the property to null.
    writeAclString(pItem, (pAcl == null) ? null : pAcl.toString());
  }
}
