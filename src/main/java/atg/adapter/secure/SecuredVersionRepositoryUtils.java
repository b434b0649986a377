/*
 * Keeps a per-thread flag saying whether secured versioned repositories check security when items
 * change; a thread that never enables it reads as disabled.
 */
package atg.adapter.secure;

/**
 * Whether the current thread checks the security of the secured versioned
 * repositories when it changes items.
 */
public class SecuredVersionRepositoryUtils
{
  /**
   * Each thread has its own value, which is unset until one of the setters runs.
   */
  private static final ThreadLocal<Boolean> sCheck = new ThreadLocal<Boolean>();

  public static void enableSecuredVersionRepositorySecurityCheck() {
    sCheck.set(Boolean.TRUE);
  }

  public static void disableSecuredVersionRepositorySecurityCheck() {
    sCheck.set(Boolean.FALSE);
  }

  /** @return true if the security check is enabled for the current thread */
  public static boolean checkSecuredVersionRepositorySecurity() {
    return Boolean.TRUE.equals(sCheck.get());
  }
}
