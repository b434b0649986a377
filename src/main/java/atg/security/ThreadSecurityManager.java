/*
 * Keeps the acting user per thread in a ThreadLocal, so each thread sees only the user it set
 * itself.
 */
package atg.security;

/**
 * Holds the user that the current thread acts for.
 */
public class ThreadSecurityManager
{
  static final ThreadLocal sUser = new ThreadLocal();

  /** The user the current thread acts for, or null */
  public static User currentUser()
  {
    return (User) sUser.get();
  }

  /**
   * Makes the current thread act for pUser (null: for nobody).
   * @return the user it acted for before
   */
  public static User setThreadUser(User pUser)
  {
    User old = (User) sUser.get();
    // Clearing removes the entry instead of storing null, so the thread keeps no slot for it.
    if (pUser == null)
      sUser.remove();
    else
      sUser.set(pUser);
    return old;
  }
}
