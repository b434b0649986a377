/*
 * Contract for the manager of one kind of tile. It creates tiles from assets, recording the
 * changes it makes into a client change state, and saves a tile to a repository item. It also
 * names the saved item types it loads and the asset types that may be dropped on a given asset.
 */
package atg.remote.assetmanager.workbench.service;

import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;

import java.util.Collection;
import java.util.List;

/**
 * Creates, fills, saves and loads the workbench tiles of one kind.
 */
public interface WorkbenchTileManager {

  /**
   * Builds the tiles for the given assets in the workbench, adding what changed to pStateToFill
   * for the client.
   */
  public List<WorkbenchTile> createTiles(List<SimpleAsset> pAssets, WorkbenchChangeState pStateToFill,
                                         Workbench pWorkbench) throws WorkbenchException;

  /**
   * Stores a workbench tile and returns the repository item that now holds it.
   */
  public RepositoryItem saveTile(Workbench pWorkbench, WorkbenchTile pTile) throws WorkbenchException;

  /** The item types of the saved tiles this manager loads. */
  public String[] getSupportedItemDescriptors();

  /** The types of assets that can be dropped on an asset. */
  public Collection<String> getPossibleDropTypes(AssetWrapper pDropTarget) throws WorkbenchException;
}
