/*
 * A single static helper that returns the given user authority unchanged, null included.
 */
package atg.security;

/**
 * Helpers for user authorities.
 */
public class SecurityUtils
{
  /**
   * The authority that holds the personae of pAuthority. Every authority of
   * this application holds its own personae, so it is pAuthority itself.
   */
  public static UserAuthority baseUserAuthority(UserAuthority pAuthority)
  {
    return pAuthority;
  }
}
