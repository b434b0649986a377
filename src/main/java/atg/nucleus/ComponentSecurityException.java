/*
 * Base of the per-right denial exceptions; the component path serves both as the exception message
 * and as the value getPathname returns.
 */
package atg.nucleus;

/** A security exception about one component, named by its path. */
public class ComponentSecurityException extends atg.security.SecurityException
{
  String mPathname;

  public ComponentSecurityException(String pPathname)
  {
    super(pPathname);
    mPathname = pPathname;
  }

  /** The absolute name of the component, or null */
  public String getPathname() { return mPathname; }
}
