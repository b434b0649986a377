package atg.security;

/**
 * Vouches for the identities (personae) of users.
 */
public interface UserAuthority
{
  /** The authority's name */
  public String getName();

  /** The persona named pName that this authority vouches for, or null if it knows none */
  public Persona getPersona(String pName);
}
