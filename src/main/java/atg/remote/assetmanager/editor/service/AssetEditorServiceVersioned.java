package atg.remote.assetmanager.editor.service;

import atg.adapter.secure.SecuredVersionRepositoryUtils;
import atg.epub.project.Project;
import atg.epub.servlet.ProjectContext;
import atg.epub.servlet.VersioningLayerTools;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.multiedit.service.MultiEditBackgroundable;
import atg.remote.assetmanager.multiedit.service.MultiEditBackgroundableVersioned;
import atg.remote.assetmanager.workbench.service.WorkbenchService;
import atg.security.User;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.Collection;
import java.util.List;

/**
 * Versioned version of the AssetEditorService.
 */
public class AssetEditorServiceVersioned extends AssetEditorService {

  /** Class version string */
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/editor/service/AssetEditorServiceVersioned.java#4 $$Change: 788278 $";

  //-------------------------------------
  // Property: VersioningLayerTools
  //-------------------------------------
  protected VersioningLayerTools mVersioningLayerTools;

  /**
   * @param pVersioningLayerTools A VersioningLayerTools
   */
  public void setVersioningLayerTools(VersioningLayerTools pVersioningLayerTools) {
    mVersioningLayerTools = pVersioningLayerTools;
  }

  /**
   * @return A VersioningLayerTools
   */
  public VersioningLayerTools getVersioningLayerTools() {
    return mVersioningLayerTools;
  }

  //-------------------------------------
  /**
   * Creates the multiedit backgroundable object.
   * @return MultiEditBackgroundable
   */
  protected MultiEditBackgroundable createMultiEditBackgroundable()
  {
    // Returns the versioned backgroundable that initializeMultiEditBackgroundable below casts to.
    return new MultiEditBackgroundableVersioned();
  }

  /**
   * Initializes the multiedit backgroundable
   * @param pMultiEditBackgroundable A MultiEditBackgroundable
   * @param pWorkbenchService A WorkbenchService
   * @param pUID A String
   * @param pEditorInfo An AssetEditorInfo
   * @param pItems A List of SimpleAsset
   * @param pUpdates A Collection
   * @param pIsDataEditable True if data is editable
   * @param pUser A User
   * @see atg.remote.assetmanager.editor.service.AssetEditorService#initializeMultiEditBackgroundable(atg.remote.assetmanager.multiedit.service.MultiEditBackgroundable, atg.remote.assetmanager.workbench.service.WorkbenchService, java.lang.String, atg.remote.assetmanager.editor.service.AssetEditorInfo, java.util.List, Collection, boolean, atg.security.User)
   */
  @Override
  protected void initializeMultiEditBackgroundable(MultiEditBackgroundable pMultiEditBackgroundable, WorkbenchService pWorkbenchService, String pUID,
      AssetEditorInfo pEditorInfo, List<SimpleAsset> pItems, Collection pUpdates, boolean pIsDataEditable, User pUser) {
    // Base initialization runs first; the versioned settings are added on top.
    super.initializeMultiEditBackgroundable(pMultiEditBackgroundable, pWorkbenchService, pUID, pEditorInfo, pItems, pUpdates, pIsDataEditable, pUser);
    // Relies on createMultiEditBackgroundable having built a MultiEditBackgroundableVersioned; any
    // other instance throws ClassCastException here.
    MultiEditBackgroundableVersioned multiEditBackgroundableVersioned = (MultiEditBackgroundableVersioned) pMultiEditBackgroundable;
    ProjectContext projectContext = getCurrentProjectContext();
    Project project = projectContext.getProject();
    // With no current project, the workspace name is left unset.
    if (project != null) {
      String workspaceName = project.getWorkspace();
      multiEditBackgroundableVersioned.setWorkspaceName(workspaceName);
    }

    // The security check result is taken here, at initialization, and stored on the
    // backgroundable.
    multiEditBackgroundableVersioned.setSecuredVersionRepositorySecurity(SecuredVersionRepositoryUtils.checkSecuredVersionRepositorySecurity());
  }

  /**
   * Returns the current ProjectContext from the request
   * @return ProjectContext for the current request
   */
  protected ProjectContext getCurrentProjectContext() {
    // The request is taken from the current thread, so this only works on a thread that is serving
    // a request.
    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
    VersioningLayerTools tools = getVersioningLayerTools();
    // Requires the VersioningLayerTools property to be configured; the project context comes from
    // the request.
    return tools.getProjectContext(request);
  }
}
