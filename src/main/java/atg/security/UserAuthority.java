package atg.security;

/**
 * Vouches for the identities (personae) of users.
 */
public interface UserAuthority
{
  /** The authority's name */
  public String getName();
}
