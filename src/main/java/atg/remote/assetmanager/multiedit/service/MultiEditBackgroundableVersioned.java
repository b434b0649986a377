/*
 * Runs the inherited multi-edit asset processing, optionally inside a named workspace and with the
 * secured version repository check turned on first. doMultiEdit looks up the workspace through the
 * publishing configuration's version manager, pushes it as the development line, calls
 * processMultiEditAssets, and pops the line in a finally block so it is removed even if processing
 * throws. Any VersionException from this path is sent to the workbench as a general error and also
 * logged.
 */
package atg.remote.assetmanager.multiedit.service;

import atg.adapter.secure.SecuredVersionRepositoryUtils;
import atg.epub.PublishingConfiguration;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.workbench.service.WorkbenchException;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

public class MultiEditBackgroundableVersioned extends MultiEditBackgroundable
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/multiedit/service/MultiEditBackgroundableVersioned.java#4 $$Change: 788278 $";


  /**
   * When null, no workspace is pushed and processing runs in whatever development line is already
   * current.
   */
  String mWorkspaceName;
  boolean mSecuredVersionRepositorySecurity;
  VersionManager mVersionManager;

  /**
   * Returns the name of the workspace pushed while processing.
   */
  public String getWorkspaceName() {
    return mWorkspaceName;
  }
  
  /**
   * Set the name of the workspace pushed while processing.
   */
  public void setWorkspaceName(String pWorkspaceName) {
    mWorkspaceName = pWorkspaceName;
  }
  
  /**
   * Are we running with secured dynamo.versionrepositories?
   */
  public boolean getSecuredVersionRepositorySecurity() {
    return mSecuredVersionRepositorySecurity;
  }

  /**
   * Are we running with secured dynamo.versionrepositories?
   */
  public void setSecuredVersionRepositorySecurity(boolean pSecuredVersionRepositorySecurity) {
    mSecuredVersionRepositorySecurity = pSecuredVersionRepositorySecurity;
  }

  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  //-----------------------------------------------------------------------
  /**
   * Run the multi-edit processing, inside the named workspace if one is set.
   */
  public void doMultiEdit()
  {
    try {
      String workspaceName = getWorkspaceName();
      if (workspaceName != null)
      {
        PublishingConfiguration pubConfig = (PublishingConfiguration) Nucleus.getGlobalNucleus().resolveName("/atg/epub/Configuration");
        Workspace projectWorkspace = pubConfig.getVersionManager().getWorkspaceByName(workspaceName);
        // Every push here must be matched by the pop in the finally block below, or the
        // development line stays on the working context after this call.
        WorkingContext.pushDevelopmentLine(projectWorkspace);
      }

      try {
        if (getSecuredVersionRepositorySecurity())
          SecuredVersionRepositoryUtils.enableSecuredVersionRepositorySecurityCheck();

        processMultiEditAssets();
      }
      finally {
        // Uses the same null test as the push, so a pop happens only when a push did.
        if (workspaceName != null)
          WorkingContext.popDevelopmentLine();
      }
    }
    catch (VersionException ve) {
      // Reported to the workbench as an error, as the inherited processing reports its own.
      try {
        // A failure to send is ignored so that the error is still logged below.
        getWorkbench().sendError(getTileId(), AssetManagerResources.format("multiEdit.error.general"), null);
      }
      catch (WorkbenchException we) {
      }
      if (isLoggingError())
        logError(AssetManagerResources.format("multiEdit.error.general"), ve);
    }
  }

}
