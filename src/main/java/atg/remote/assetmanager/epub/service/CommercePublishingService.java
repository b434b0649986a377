/*
 * Before the normal removal of assets from the current project, this code finds the assets that
 * need unlinking and unlinks them as one batch. Each AssetState's URI is converted to a version
 * manager URI and looked up in the workspace of the current project. An asset qualifies only if it
 * has a working version there, that version was added in this workspace, and its item descriptor
 * has context membership enabled. The collected URIs go to the RepositoryOperationService in a
 * single unlink call, and then the superclass removes the full original list.
 */
package atg.remote.assetmanager.epub.service;

import atg.flex.service.RemoteOperationException;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.service.RepositoryOperationService;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetUtils;
import atg.versionmanager.VersionManagerURI;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class just has an override to the removeAssetsFromProject method which filters out
 * noncontextual assets from the unlinkAll call.  
 */

public class CommercePublishingService
  extends PublishingService
{

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/remote/assetmanager/epub/service/CommercePublishingService.java#2 $$Change: 768825 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  
  private RepositoryOperationService mRepositoryOperationService = null;

  /**
   * Returns mRepositoryOperationService
   * @return mRepositoryOperationService
   */
  public RepositoryOperationService getRepositoryOperationService() {
    return mRepositoryOperationService;
  }

  /**
   * Sets mRepositoryOperationService
   * @param pRepositoryOperationService
   */
  public void setRepositoryOperationService(RepositoryOperationService pRepositoryOperationService) {
    mRepositoryOperationService = pRepositoryOperationService;
  }
  
  
  /**
   * Execute removeAssetsFromProject for the specified assets, but first
   * unlink the added assets that are contextual; assets that aren't contextual
   * are ineligible to be "unlinked" from a project. 
   */
  @Override
  public Map<String, AssetChangeDetails> removeAssetsFromProject(List pAssetsToRemove)
             throws RemoteOperationException
  {
    // A null list returns null at once, so the superclass is never called and nothing is removed.
    if(pAssetsToRemove==null)return null;
    try{
      // Holds asset URI strings, not AssetState objects; its capacity is sized for the case where
      // every asset qualifies.
      List assetsToUnlink = new ArrayList(pAssetsToRemove.size());
      
      // If there is no current project or workspace, the resulting exception is wrapped below as a
      // RemoteOperationException.
      String workspaceName = getCurrentProjectContext().getProject().getWorkspace();
      Workspace ws =getVersioningLayerTools().getVersionManager().getWorkspaceByName(workspaceName);
      for(Iterator iter=pAssetsToRemove.iterator();iter.hasNext();){
        AssetState assetState = (AssetState)iter.next();
        String vmURIString = AssetUtils.convertAssetUriToVMUri(assetState.getAssetURI());
        VersionManagerURI vmuri=VersionManagerURI.getURI(vmURIString,AssetUtils.getVersionManager());
        // Assets with no working version in this workspace are skipped, since they have nothing to
        // unlink.
        WorkingVersion wv = ws.getWorkingVersion(vmuri);
        if(wv!=null){
          RepositoryItem wvRepItem = wv.getRepositoryItem();
          if(wvRepItem!=null){
            if(wvRepItem.getItemDescriptor().isContextMembershipEnabled()&& wv.isAdded() )
              assetsToUnlink.add(assetState.getAssetURI());
          }
        }
      }
      // The unlink happens as one call for the whole batch and is skipped entirely when no asset
      // qualified.
      if(assetsToUnlink!=null && !assetsToUnlink.isEmpty()){
        RepositoryOperationInvocationState invocationState = new RepositoryOperationInvocationState();
        invocationState.setSubjectAssetURIs(assetsToUnlink);
        getRepositoryOperationService().unlinkAllItems(invocationState);
      }
      
    }catch(Exception e){
      // Any failure while unlinking stops the method here, so the superclass removal never runs.
      throw new RemoteOperationException(e);
    }
    
    // Runs outside the try block, so its own RemoteOperationException passes up unwrapped.
    return super.removeAssetsFromProject(pAssetsToRemove);
  }
}
