/*
 * Holds one persona, the array of rights named for it, and whether those rights are granted or
 * denied. toString writes it in the text form that AccessControlList reads.
 */
package atg.security;

import java.io.Serializable;

/**
 * One entry of an access control list: the rights granted to one persona, or denied to it.
 */
public class AccessControlEntry implements Serializable
{
  Persona mPersona;
  /**
   * Stored as given and returned without a copy, so AccessControlList.parse can replace rights
   * inside this array in place.
   */
  AccessRight [] mAccessRights;
  boolean mDeny;

  public AccessControlEntry(Persona pPersona, AccessRight [] pAccessRights)
  {
    this(pPersona, pAccessRights, false);
  }

  /** @param pDeny true for an entry that denies the rights to the persona */
  public AccessControlEntry(Persona pPersona, AccessRight [] pAccessRights, boolean pDeny)
  {
    mPersona = pPersona;
    mAccessRights = pAccessRights;
    mDeny = pDeny;
  }

  /** True if the entry denies its rights rather than granting them */
  public boolean isDeny()
  {
    return mDeny;
  }

  public Persona getPersona()
  {
    return mPersona;
  }

  public AccessRight [] getAccessRights()
  {
    return mAccessRights;
  }

  /** The entry as written in an access control list: "persona:right,right", denied "!persona:right" */
  public String toString()
  {
    // A denying entry for persona guests with right write gives "!guests:write"; an entry with no
    // rights gives "admin:", with nothing after the colon.
    StringBuilder sb = new StringBuilder(mDeny ? "!" : "").append(mPersona.getName()).append(':');
    for (int i = 0; i < mAccessRights.length; i++) {
      if (i > 0) sb.append(',');
      sb.append(mAccessRights[i].getName());
    }
    return sb.toString();
  }
}
