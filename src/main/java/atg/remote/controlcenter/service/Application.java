/*
 * Wraps one parsed ApplicationElem and reads most values straight from it. On top of that it
 * checks whether the current user holds a right under the entry's access control list, turns the
 * sort priority text into a number, and builds the client state with the logger it was given.
 * compareTo uses the numeric priority first and the id second, giving a fixed order for sorted
 * collections.
 */
package atg.remote.controlcenter.service;

import atg.nucleus.logging.ApplicationLogging;
import atg.repository.RepositoryItem;
import atg.security.AccessRight;
import atg.security.SecurityException;
import atg.servlet.ServletUtil;
import atg.remote.controlcenter.model.ApplicationState;
import atg.remote.controlcenter.service.beans.ApplicationElem;

/**
 * An application of the control center, as its configuration file
 * declares it. Applications sort by their sort priority (lower first, those
 * without one last), then by id.
 */
public class Application implements Comparable<Application> {

  /**
   * Every getter reads the element on each call, so changes to it show through.
   */
  private ApplicationElem mElem;
  private ApplicationLogging mLogger;

  public Application(ApplicationElem pElem, ApplicationLogging pLogger) {
    mElem = pElem;
    mLogger = pLogger;
  }

  public String getId() { return mElem.getId(); }

  public String getCategory() { return mElem.getCategory(); }

  /** The Nucleus path of the component that initializes the application, or null. */
  public String getInitializer() { return mElem.getInitializer(); }

  /** The Nucleus path of the application's configuration component, or null. */
  public String getConfigurationPath() { return mElem.getConfiguration(); }

  /** The access control list of the configuration, or null. */
  public String getAcl() { return mElem.getAcl(); }

  /**
   * The access control list that guards the application, or null when
   * everyone may open it. Its entries are separated by ";", each a principal
   * and its rights: <code>principal:right1,right2</code>. A principal is
   * <code>everyone</code> or a login (a prefix up to the last "$", such as
   * <code>Profile$login$</code>, is allowed).
   */
  public Object getSecurityContext() {
    String acl = mElem.getAcl();
    // A blank list counts as none, so hasAccess then grants every right.
    return (acl == null || acl.trim().length() == 0) ? null : acl.trim();
  }

  /** True when the current user has a right on the application. */
  public boolean hasAccess(AccessRight pRight) throws SecurityException {
    Object context = getSecurityContext();
    if (context == null)
      return true;
    RepositoryItem profile = ServletUtil.getCurrentUserProfile();
    // A missing or transient profile has no login, so only "everyone" entries can grant it
    // anything.
    Object login = (profile == null || profile.isTransient()) ? null : profile.getPropertyValue("login");
    // Each entry is split at its last colon, so a principal may hold colons and rights may not. An
    // empty entry, as in "a:read;;b:write", has no colon and throws.
    String[] entries = context.toString().split(";");
    for (int i = 0; i < entries.length; i++) {
      int colon = entries[i].lastIndexOf(':');
      // Also rejects an entry that starts with its colon, because it names no principal.
      if (colon <= 0)
        throw new SecurityException("Bad access control entry: " + entries[i]);
      String principal = entries[i].substring(0, colon).trim();
      // Only the part after the last "$" is compared, e.g. "Profile$login$admin:write" gives
      // principal "admin" and rights "write".
      principal = principal.substring(principal.lastIndexOf('$') + 1);
      // Entries for other users are skipped, not refused, so a later entry may still grant the
      // right.
      if (!"everyone".equals(principal) && (login == null || !principal.equals(login)))
        continue;
      String[] rights = entries[i].substring(colon + 1).split(",");
      for (int j = 0; j < rights.length; j++)
        if (rights[j].trim().equalsIgnoreCase(pRight.getName()))
          return true;
    }
    // No matching entry grants the right, so access is refused; rights are only ever granted,
    // never taken away.
    return false;
  }

  /** Whether the application is listed in the shell. */
  public boolean isDisplay() { return mElem.getDisplay(); }

  public boolean isEnabled() { return mElem.getEnabled(); }

  /** The sort priority, or Integer.MAX_VALUE when none or not a number. */
  public int getSortPriority() {
    try {
      // E.g. " 5 " gives 5. Null or text that is not a number gives Integer.MAX_VALUE, so such
      // applications sort last.
      return (mElem.getSortPriority() == null) ? Integer.MAX_VALUE
        : Integer.parseInt(mElem.getSortPriority().trim());
    }
    catch (NumberFormatException e) {
      return Integer.MAX_VALUE;
    }
  }

  /** The application as the shell shows it. */
  public ApplicationState getApplicationState() {
    return ApplicationUtils.convertToApplicationState(mElem, mLogger);
  }

  public int compareTo(Application pOther) {
    // Integer.compare is used instead of subtraction, which would overflow with MAX_VALUE
    // priorities.
    int c = Integer.compare(getSortPriority(), pOther.getSortPriority());
    if (c != 0)
      return c;
    // A null id compares as "", so it sorts before any other id of the same priority.
    String a = getId() == null ? "" : getId();
    String b = pOther.getId() == null ? "" : pOther.getId();
    return a.compareTo(b);
  }
}
