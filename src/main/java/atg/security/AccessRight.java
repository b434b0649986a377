/*
 * A right named by a string, compared with equals, hashed and printed by that name only.
 * getDisplayName also returns the plain name. AccessControlList merges and replaces rights by
 * matching these names.
 */
package atg.security;

import java.io.Serializable;

/**
 * A right that an access control list grants or denies, such as "read" or "write". Rights
 * are equal when their names are.
 */
public class AccessRight implements Serializable
{
  String mName;

  public AccessRight(String pName)
  {
    mName = pName;
  }

  public String getName()
  {
    return mName;
  }

  public boolean equals(Object pOther)
  {
    return (pOther instanceof AccessRight) && mName.equals(((AccessRight) pOther).mName);
  }

  public int hashCode()
  {
    return mName.hashCode();
  }

  public String toString()
  {
    return mName;
  }

  /** The name shown for the right */
  public String getDisplayName()
  {
    return mName;
  }
}
