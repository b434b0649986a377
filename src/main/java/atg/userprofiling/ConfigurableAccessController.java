/*
 * Adds settable properties to an access controller: an enabled switch, and a default denied-access
 * URL beside the profile-specific one.
 */
package atg.userprofiling;

/**
 * An access controller that can be switched off and that names the page a denied user is sent
 * to when no profile-specific page applies.
 */
public interface ConfigurableAccessController extends AccessController
{
  public boolean isEnabled();

  public void setEnabled(boolean pEnabled);

  public String getDeniedAccessURL();

  public void setDeniedAccessURL(String pDeniedAccessURL);
}
