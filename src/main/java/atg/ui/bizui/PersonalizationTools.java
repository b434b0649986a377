/*
 * Lazily creates one shared RepositoryPreferences on the first request; the synchronized getter
 * keeps two concurrent first calls from each making one.
 */
package atg.ui.bizui;

/**
 * Shared state of the personalization tools: the user's repository
 * browsing preferences, loaded once.
 */
public class PersonalizationTools
{
  static RepositoryPreferences sRepositoryPreferences;

  public static synchronized RepositoryPreferences getRepositoryPreferences()
  {
    if (sRepositoryPreferences == null)
      sRepositoryPreferences = new RepositoryPreferences();
    return sRepositoryPreferences;
  }
}
