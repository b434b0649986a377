package atg.epub.commerce.catalog;

import atg.repository.PropertiesChangedEvent;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

/**
 * This is the version-aware subclass of 
 * StandardCatalogChangesListener
 */

public class StandardCatalogChangesListener
  extends atg.commerce.catalog.StandardCatalogChangesListener
{
  //-------------------------------------
  /** Class version string */

  public static final String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/epub/commerce/catalog/StandardCatalogChangesListener.java#2 $$Change: 768796 $";
  
  //-------------------------------------
  // property version-manager
  VersionManager mVersionManager = null;

  //-------------------------------------
  /**
   *  Get versionManager
   *  @beaninfo
   *      description: The version manager which provides branch information.
   */  
  public VersionManager getVersionManager () {
    return mVersionManager;
  }

  //-------------------------------------
  /**
   *  Set versionManager
   */  
  public void setVersionManager (VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }
  
  //-------------------------------------
  /**
   * Checks the development line of the current thread of execution.  
   * The property change event is processed as normal only if the
   * current development line is a workspace that is not checked in
   * yet and whose parent is the main branch; otherwise it is ignored.
   */
  public void propertiesChanged (PropertiesChangedEvent pEvent)
  {
    // The development line comes from the current thread's working context, so the same event can
    // be accepted on one thread and ignored on another.
    DevelopmentLine devLine = WorkingContext.getCurrentDevelopmentLine ();
    try
    {
      if (devLine != null)
      {
        if (devLine instanceof Workspace)
        {
          Workspace workspace = (Workspace) devLine;
          if (!workspace.isCheckedIn())
          {
            // Checks run in order: a development line exists, it is a Workspace, it is not checked
            // in, its parent is the main branch. Only when all four pass is the event handed to
            // the superclass. versionManager must be set before such an event arrives, since it is
            // read here without a null check.
            if (devLine.getParentBranch ().equals(
                getVersionManager ().getMainBranch()))
            {
              if (isLoggingDebug())
                logDebug (
                  "Accepting event because current DevelopmentLine " +
                  devLine.getName() + 
                  " is not checked in yet and its parent is main.");
          
              super.propertiesChanged (pEvent);
            }
            else
            {
              if (isLoggingDebug())
                logDebug (
                  "Ignoring event because current DevelopmentLine " +
                  devLine.getName() + 
                  "'s parent is not the main versioning branch.");
            }
          }
          else
          {
            if (isLoggingDebug())
              logDebug (
                "Ignoring event because current DevelopmentLine " +
                devLine.getName() + 
                " is already checked in.");
          }
        }
        else
        {
          if (isLoggingDebug())
            logDebug (
              "Ignoring event because current DevelopmentLine " +
              devLine.getName() + " is not a Workspace.");
        }
      }
      else
      {
        if (isLoggingDebug())
          logDebug (
            "Ignoring event because no current DevelopmentLine exists.");
      }
    }
    catch (VersionException ve)
    {
      // A VersionException from the branch lookups is logged, not rethrown, so the event is
      // dropped and the caller carries on.
      if (isLoggingError())
        logError (ve);
    }
  }
}
