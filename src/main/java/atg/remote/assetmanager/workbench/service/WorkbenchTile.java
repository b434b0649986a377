/*
 * Abstract base for one workbench tile. It holds the state common to every kind of tile: id, asset
 * type, client renderer class, owning manager, dirty and listen flags, operation progress, and a
 * pending-delete mark with a reason key and parameters. Subclasses supply the items, the client
 * state, refresh and the lifecycle hooks. Workbench calls startOperation when an operation begins
 * on the tile and endOperation when it ends, and replaces the progress at both points.
 */
package atg.remote.assetmanager.workbench.service;

import atg.remote.assetmanager.common.model.Progress;
import atg.remote.assetmanager.common.model.RefreshInfo;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.remote.assetmanager.workbench.model.WorkbenchTileState;

import atg.service.asset.AssetWrapper;

import java.util.Collection;
import java.util.List;

/**
 * A tile of the user's workbench: a set of assets shown together, with an
 * id, a type, the client class that draws it, the progress of an operation
 * running on it, and the manager that creates and saves tiles of its kind.
 */
public abstract class WorkbenchTile {

  /**
   * The key under which Workbench stores the tile.
   */
  private String mTileId;
  private String mType;
  private String mRendererClassName;
  private WorkbenchTileManager mManager;
  private boolean mDirty;
  private boolean mListenForChanges;
  /**
   * Starts as an empty Progress. Workbench.endOperation puts a fresh empty one back at the end of
   * each operation.
   */
  private Progress mProgress = new Progress();
  private boolean mMarkedForDelete;
  private String mMarkedForDeleteReason;
  /**
   * Values for the reason's resource message, kept alongside the key so the client can fill it in.
   */
  private Object[] mMarkedForDeleteReasonParameters;

  public String getTileId() { return mTileId; }
  /**
   * Set this before the tile is added to a Workbench, which keys its map by the id read at add
   * time.
   */
  public void setTileId(String pTileId) { mTileId = pTileId; }

  /** The full type (repository path:item type) of the tile's assets. */
  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  public String getRendererClassName() { return mRendererClassName; }
  public void setRendererClassName(String pName) { mRendererClassName = pName; }

  public WorkbenchTileManager getManager() { return mManager; }
  public void setManager(WorkbenchTileManager pManager) { mManager = pManager; }

  /** True when the tile changed since it was last saved. */
  public boolean getDirty() { return mDirty; }
  public void setDirty(boolean pDirty) { mDirty = pDirty; }

  /** True when the tile follows changes to its assets. */
  public boolean getListenForChanges() { return mListenForChanges; }
  public void setListenForChanges(boolean pListen) { mListenForChanges = pListen; }

  /** The progress (0-100) of the operation running on the tile. */
  /** The progress of the operation that runs on the tile. */
  public Progress getProgress() { return mProgress; }
  /**
   * Workbench.updateProgress sets a Progress with RUNNING status and the counts. Nothing here
   * refuses null.
   */
  public void setProgress(Progress pProgress) { mProgress = pProgress; }

  /** Set when the tile has nothing left to show and the client removes it, saying why. */
  public boolean getMarkedForDelete() { return mMarkedForDelete; }
  public void setMarkedForDelete(boolean pMarked) { mMarkedForDelete = pMarked; }

  /** The resource key of the reason the tile is removed. */
  public String getMarkedForDeleteReason() { return mMarkedForDeleteReason; }
  public void setMarkedForDeleteReason(String pReason) { mMarkedForDeleteReason = pReason; }

  public Object[] getMarkedForDeleteReasonParameters() { return mMarkedForDeleteReasonParameters; }
  /**
   * The array is stored as given, so later changes by the caller show through.
   */
  public void setMarkedForDeleteReasonParameters(Object[] pParameters) { mMarkedForDeleteReasonParameters = pParameters; }

  /** The types that may be made under an asset of the tile. */
  protected Collection<String> obtainPossibleChildTypes(AssetWrapper pAssetWrapper) throws WorkbenchException {
    // Delegates to WorkbenchUtils; subclasses may override it to narrow the types for their tiles.
    return WorkbenchUtils.getPossibleChildTypes(pAssetWrapper);
  }

  /** The assets of the tile. */
  public abstract List<SimpleAsset> getItems();

  /** Empties the tile. */
  public abstract void reset();

  /** The state of the tile as the client shows it. */
  public abstract WorkbenchTileState toWorkbenchTileState();

  /** Returns what changed in the tile after assets changed. */
  public abstract WorkbenchChangeState refresh(RefreshInfo pRefreshInfo) throws WorkbenchException;

  /** Called when an operation starts running on the tile. */
  public abstract void startOperation() throws WorkbenchException;

  /** Called when the operation running on the tile ends. */
  public abstract void endOperation() throws WorkbenchException;

  /** Called once the tile is created or loaded, with the object that made it. */
  public abstract void initialize(Object pCaller) throws WorkbenchException;

  /** Called when the tile is removed. */
  public abstract void cleanup() throws WorkbenchException;
}
