/*
 * Creates, saves and restores single-asset workbench tiles, one tile per asset. createTiles skips
 * assets whose URI already belongs to a SingleAssetTile on the workbench, collects client states
 * for the new tiles and reports the skipped ones as info messages. saveTile writes the asset's
 * repository name, item type and id to a workbench repository item, and loadTile reads the same
 * three values back to rebuild the asset URI and the tile. createSingleAssetTile sets the tile's
 * manager, renderer, id, type and icons before calling initialize, because initialize depends on
 * the type and the type icon.
 */
package atg.remote.assetmanager.workbench.service;

import atg.assetmanager.workbench.WorkbenchTools;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.model.ResultStateImpl;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.remote.assetmanager.workbench.model.WorkbenchTileState;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetUtils;
import atg.servlet.ServletUtil;
import atg.web.service.IconRegistry;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class SingleAssetTileManager extends BaseWorkbenchTileManager {
  // Constants
  // Version Constant
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/service/SingleAssetTileManager.java#2 $$Change: 791340 $";

  public IconRegistry getIconRegistry() {
    return mIconRegistry;
  }

  public void setIconRegistry(IconRegistry pIconRegistry) {
    mIconRegistry = pIconRegistry;
  }

  public String getTileRendererClassName() {
    return mTileRendererClassName;
  }

  public void setTileRendererClassName(String pTileRendererClassName) {
    mTileRendererClassName = pTileRendererClassName;
  }

  public WorkbenchTools getWorkbenchTools() {
    return mWorkbenchTools;
  }

  public void setWorkbenchTools(WorkbenchTools pWorkbenchTools) {
    mWorkbenchTools = pWorkbenchTools;
  }

  // Members
  private IconRegistry mIconRegistry = null;
  /**
   * Renderer class name copied onto each tile this manager creates.
   */
  private String mTileRendererClassName;
  private WorkbenchTools mWorkbenchTools;
  /**
   * Filled lazily from the workbench tools and stays null while no tools are set.
   */
  private String[] mSupportedItemDescriptors;

  /**
   * Returns only the newly created tiles; an empty input returns an empty list and leaves the
   * state untouched, and a null state still creates the tiles but drops their states and the
   * duplicate messages.
   */
  public List<WorkbenchTile> createTiles(List<SimpleAsset> pAssets, WorkbenchChangeState pStateToFill, Workbench pWorkbench)
      throws WorkbenchException {
    List<WorkbenchTile> result = new ArrayList<WorkbenchTile>();
    if (!pAssets.isEmpty()) {
      // Duplicates are checked only against single-asset tiles on the workbench when the call
      // starts; this set is not updated as new tiles are made.
      Set<String> assetURIs = getWorkbenchSingleAssetTileAssetURIs(pWorkbench);
      SingleAssetTile sat = null;
      List<WorkbenchTileState> createdAssets = new ArrayList<WorkbenchTileState>();
      List<SimpleAsset> duplicateAssets = new ArrayList<SimpleAsset>();
      
      for (SimpleAsset asset : pAssets) {
        if (assetURIs.contains(asset.getAssetURI())) {
          // identify duplicate items!
          duplicateAssets.add(asset);
        }
        else{
          // for single-asset tiles, create one per asset!
          sat = createSingleAssetTile(asset);
          result.add(sat);
          createdAssets.add(sat.toWorkbenchTileState());
        }
      }
      // also identify duplicate items
      if (pStateToFill != null) {
        // Created states are appended to any list the caller already placed in the state.
        if (pStateToFill.getCreatedTiles() == null) {
          pStateToFill.setCreatedTiles(createdAssets);
        } else {
          pStateToFill.getCreatedTiles().addAll(createdAssets);
        }
        
        // Example: adding three assets where one is already on the workbench creates two tiles and
        // adds the singular message with that asset's display name, while two duplicates give the
        // plural message with the count 2.
        if(duplicateAssets.size() > 0){
          if(duplicateAssets.size() == 1){
            // only 1 duplicate!
            pStateToFill.addInfoMessage(AssetManagerResources.format("workbench.addToWorkbench.duplicate.singularAsset", duplicateAssets.get(0).getDisplayName(), ServletUtil.getCurrentRequest()), null);
          }
          else{
            // multiple duplicates
            pStateToFill.addInfoMessage(AssetManagerResources.format("workbench.addToWorkbench.duplicate.multipleSingularAssets", Integer.valueOf(duplicateAssets.size()), ServletUtil.getCurrentRequest()), null);          
          }
        }
      }
    }
    return result;
  }

  public void addAssetsToTile(WorkbenchTile pTile, List<SimpleAsset> pAssets, WorkbenchChangeState pStateToFill, Workbench pWorkbench)
      throws WorkbenchException {
    // Do Nothing
  }

  public RepositoryItem saveTile(Workbench pWorkbench, WorkbenchTile pTile) throws WorkbenchException {
    SingleAssetTile tile = (SingleAssetTile) pTile;
    WorkbenchTools wbTools = getWorkbenchTools();
    try {
      // The stored item is fetched for update by the tile id under the single-asset tile item
      // descriptor.
      MutableRepositoryItem ri = wbTools.getRepositoryItemForUpdate(pTile.getTileId(), wbTools
          .getWorkbenchSingleAssetTileItemDescriptorName());

      AssetInfo ai = ServiceUtils.getAssetInfo(tile.getAsset().getAssetURI());
      
      // These three properties are exactly what loadTile and getTileName read back to rebuild the
      // asset URI and the tile name.
      ri.setPropertyValue(wbTools.getRepositoryNamePropertyName(), ai.getContainerName());
      ri.setPropertyValue(wbTools.getDescriptorNamePropertyName(), ai.getType());
      ri.setPropertyValue(wbTools.getRepositoryIdPropertyName(), tile.getAsset().getId());

      wbTools.saveRepositoryItem(ri);
      return ri;
    } catch (Exception e) {
      throw new WorkbenchException(e);
    }
  }

  public WorkbenchTile loadTile(RepositoryItem pRepositoryItem, ResultStateImpl pStateToFill) throws WorkbenchException {
    WorkbenchTile tile = null;
    WorkbenchTools wbTools = getWorkbenchTools();
    String repositoryName = (String) pRepositoryItem.getPropertyValue(wbTools.getRepositoryNamePropertyName());
    String descriptorName = (String) pRepositoryItem.getPropertyValue(wbTools.getDescriptorNamePropertyName());
    String repositoryId = (String) pRepositoryItem.getPropertyValue(wbTools.getRepositoryIdPropertyName());
    
    try {
      // Only repository name, descriptor and id are supplied; the remaining URI parts are passed
      // as null.
      String assetURI = AssetUtils.createAssetURI(null, null, null, repositoryName, descriptorName, repositoryId, null);
      SimpleAsset asset = WorkbenchUtils.getSimpleAssetForURI(assetURI);
      // An asset that no longer resolves yields null instead of a tile.
      if (asset != null) {
        tile = createSingleAssetTile(asset);
        // The stored item's id replaces the fresh id generated by createSingleAssetTile, so a
        // later save updates the same item.
        tile.setTileId(pRepositoryItem.getRepositoryId());
      }
      return tile;
    } catch (Exception e) {
      throw new WorkbenchException(e);
    }
  }

  public String[] getSupportedItemDescriptors() {
    // Computed on first call once workbench tools are available, then reused.
    if (mSupportedItemDescriptors == null && getWorkbenchTools() != null) {
      mSupportedItemDescriptors = new String[] { getWorkbenchTools().getWorkbenchSingleAssetTileItemDescriptorName() };
    }
    return mSupportedItemDescriptors;
  }

  protected SingleAssetTile createSingleAssetTile(SimpleAsset pAsset) throws WorkbenchException {
    SingleAssetTile tile = new SingleAssetTile();
    tile.setManager(this);
    tile.setRendererClassName(getTileRendererClassName());
    tile.setAsset(pAsset);
    try {
      // Any failure generating the id is wrapped in WorkbenchException before the tile is used.
      tile.setTileId(getWorkbenchTools().generateNextId(getWorkbenchTools().getWorkbenchSingleAssetTileItemDescriptorName()));
    } catch (Exception e) {
      throw new WorkbenchException(e);
    }
    
    String type = ServiceUtils.getNormalizedTypeFromURI(pAsset.getAssetURI());
    tile.setType(type);

    // Compute the value needed to represent the tile's Asset Type icon
    
    // setting icons based on asset type. These will be used by tile renderers directly
    AssetInfo assetInfo = AssetUtils.getAssetResolver().getAssetInfo(pAsset.getAssetURI());

    // A null large icon leaves the type icon unset, so the fallback in initialize then also yields
    // null.
    IconRegistry.IconUrl url = getIconRegistry().getLargeIconUrl(assetInfo.getContainerPath(), assetInfo.getType(), assetInfo.getAssetFamily());
    if (url != null) {
      tile.setTypeIcon(url.getRelativeUrl());
    }

    // Fills the caller's asset in place, and only when it has no icon yet.
    if(pAsset.getIcon() == null){
      // No icon set yet, use the standard icon for the type.
      pAsset.setIcon(ServiceUtils.getIconUrl(type, assetInfo.getAssetFamily(), getIconRegistry(), null));
    }

    // Called last because initialize uses the type and type icon set above and starts event
    // listening.
    tile.initialize(this);
    return tile;
  }
  
  private Set<String> getWorkbenchSingleAssetTileAssetURIs(
      Workbench pWorkbench) {
    Set<String> result = new HashSet<String>();
    // Only SingleAssetTile instances contribute URIs, so other tile kinds never count as
    // duplicates.
    for (WorkbenchTile tile : pWorkbench.getTiles()) {
      if (tile instanceof SingleAssetTile) {
        result.add(((SingleAssetTile) tile).getAsset().getAssetURI());
      }
    }
    return result;
  }

  /**
   * Builds "type:id", preferring the display name for "repository:descriptor"; for example,
   * descriptor d with id 42 gives the display name followed by ":42".
   */
  public String getTileName(RepositoryItem pRepositoryItem) {
    WorkbenchTools wbTools = getWorkbenchTools();
    String repositoryName = (String) pRepositoryItem.getPropertyValue(wbTools.getRepositoryNamePropertyName());
    String descriptorName = (String) pRepositoryItem.getPropertyValue(wbTools.getDescriptorNamePropertyName());
    String repositoryId = (String) pRepositoryItem.getPropertyValue(wbTools.getRepositoryIdPropertyName());
    // Set type as Repository:Descriptor
    String type = repositoryName+':'+descriptorName;
    try
    {
      type = ServiceUtils.getTypeDisplayNameForFullyQualifiedType(type);
    }
    catch (RepositoryException e)
    {
      // On lookup failure only the descriptor name is used, so the example above gives d:42.
      type = descriptorName; // Default to shorter name
    }
    return type+':'+repositoryId;
  }

}
