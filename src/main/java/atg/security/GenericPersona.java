/*
 * Identity rests on the name alone: equals and hashCode use only the name, so personae of
 * different authorities with the same name are equal.
 */
package atg.security;

import java.io.Serializable;

/**
 * A persona known only by its name and the user authority that names it. Personas are equal
 * when their names are.
 */
public class GenericPersona implements Persona, Serializable
{
  String mName;
  /**
   * Transient, so a deserialized persona has a null authority.
   */
  transient UserAuthority mAuthority;

  public GenericPersona(String pName, UserAuthority pAuthority)
  {
    mName = pName;
    mAuthority = pAuthority;
  }

  public String getName()
  {
    return mName;
  }

  /** The user authority that named this persona, or null */
  public UserAuthority getAuthority()
  {
    return mAuthority;
  }

  public boolean equals(Object pOther)
  {
    // Matches any Persona, not only a GenericPersona; this requires a non-null name.
    return (pOther instanceof Persona) && mName.equals(((Persona) pOther).getName());
  }

  public int hashCode()
  {
    return mName.hashCode();
  }

  public String toString()
  {
    return mName;
  }
}
