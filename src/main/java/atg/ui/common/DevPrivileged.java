package atg.ui.common;

/**
 * Something of the desktop tools that only users holding a privilege may use
 * (see atg.ui.common.model.DevSecurityDomain).
 */
public interface DevPrivileged
{
  /** The name of the privilege needed, or null if anyone may use it */
  public String getPrivilege();
}
