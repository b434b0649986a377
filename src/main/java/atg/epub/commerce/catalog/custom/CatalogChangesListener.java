package atg.epub.commerce.catalog.custom;

import atg.repository.PropertiesChangedEvent;
import atg.versionmanager.DevelopmentLine;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.impl.WorkspaceRepositoryImpl;

/**
 * This is the version-aware subclass of 
 * CatalogChangesListener
 */

public class CatalogChangesListener
  extends atg.commerce.catalog.custom.CatalogChangesListener
{
  //-------------------------------------
  /** Class version string */

  public static String CLASS_VERSION = 
    "$Id: //product/DCS/version/10.2/Java/atg/epub/commerce/catalog/custom/CatalogChangesListener.java#2 $$Change: 768796 $";
  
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
   * yet, is not doing a full revert, and whose parent is the main
   * branch; otherwise it is ignored.
   */
  public void propertiesChanged (PropertiesChangedEvent pEvent)
  {
    // The development line comes from the current thread's working context, so acceptance depends
    // on the thread that raised the event.
    DevelopmentLine devLine = WorkingContext.getCurrentDevelopmentLine ();
    try
    {
      if (devLine != null)
      {
        if (devLine instanceof Workspace)
        {
          Workspace workspace = (Workspace) devLine;
          // The revert check comes before the branch comparison, so events raised during a full
          // revert are dropped without consulting the version manager. Only a workspace that is
          // not checked in, not reverting and parented on the main branch reaches the superclass.
          // versionManager must be set before such an event arrives.
          if (!workspace.isCheckedIn())
          {
            // skip events raised during a full revert
            if (WorkspaceRepositoryImpl.inRevertAll())
            {
              if (isLoggingDebug())
                logDebug (
                  "Ignoring event because it is being thrown because " +
                  devLine.getName() + 
                  " is doing a full revert.");
            }
            else if (devLine.getParentBranch ().equals(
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
      // A VersionException is logged, not rethrown, so the event is dropped and the caller carries
      // on.
      if (isLoggingError())
        logError (ve);
    }
  }
}
