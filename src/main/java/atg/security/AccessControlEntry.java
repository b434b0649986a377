package atg.security;

import java.io.Serializable;

/**
 * One entry of an access control list: the rights granted to one persona.
 */
public class AccessControlEntry implements Serializable
{
  Persona mPersona;
  AccessRight [] mAccessRights;

  public AccessControlEntry(Persona pPersona, AccessRight [] pAccessRights)
  {
    mPersona = pPersona;
    mAccessRights = pAccessRights;
  }

  public Persona getPersona()
  {
    return mPersona;
  }

  public AccessRight [] getAccessRights()
  {
    return mAccessRights;
  }

  /** The entry as written in an access control list: "persona:right,right" */
  public String toString()
  {
    StringBuilder sb = new StringBuilder(mPersona.getName()).append(':');
    for (int i = 0; i < mAccessRights.length; i++) {
      if (i > 0) sb.append(',');
      sb.append(mAccessRights[i].getName());
    }
    return sb.toString();
  }
}
