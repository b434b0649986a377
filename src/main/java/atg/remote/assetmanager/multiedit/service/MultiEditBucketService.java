/*
 * Builds one in-memory multi-edit bucket from a list of assets and adds it to the given workbench.
 * The bucket's type comes from the first asset's normalized type. Assets of any other type are
 * reported as info messages in the change state and are not added. Bucket ids come from a
 * per-service counter that is guarded by the service's monitor. Saving returns null and no item
 * descriptors are supported, so buckets are never persisted.
 */
package atg.remote.assetmanager.multiedit.service;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.remote.assetmanager.workbench.service.BaseWorkbenchTileManager;
import atg.remote.assetmanager.workbench.service.Workbench;
import atg.remote.assetmanager.workbench.service.WorkbenchException;
import atg.remote.assetmanager.workbench.service.WorkbenchTile;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Makes the buckets of the workbench: a bucket holds assets of one type
 * that are edited together (multi-edit). Buckets live in the user's
 * workbench only; they are not stored.
 */
public class MultiEditBucketService extends BaseWorkbenchTileManager {

  private boolean mListenForChanges = true;
  private String mTileRendererClassName;
  /**
   * Number used for the next tile id. It is read and incremented only inside synchronized(this) in
   * createTiles, so two concurrent calls never get the same id; ids run bucket1, bucket2, and so
   * on.
   */
  private int mNextBucketNumber = 1;

  /** Whether the buckets follow changes made to their assets elsewhere. */
  public boolean getListenForChanges() { return mListenForChanges; }
  public void setListenForChanges(boolean pListenForChanges) { mListenForChanges = pListenForChanges; }

  /** The client class that draws a bucket. */
  public String getTileRendererClassName() { return mTileRendererClassName; }
  public void setTileRendererClassName(String pName) { mTileRendererClassName = pName; }

  /**
   * Puts the assets into one new bucket of the workbench, typed by the first
   * asset; an asset of another type is left out with a message.
   */
  public List<WorkbenchTile> createTiles(List<SimpleAsset> pAssets, WorkbenchChangeState pStateToFill,
                                         Workbench pWorkbench) throws WorkbenchException {
    List<WorkbenchTile> tiles = new ArrayList<WorkbenchTile>();
    // A null or empty list gives an empty result, and no bucket is added to the workbench.
    if (pAssets == null || pAssets.isEmpty())
      return tiles;
    // The first asset decides the bucket's type, so that asset always passes the type check in the
    // loop below.
    String type = ServiceUtils.getNormalizedTypeFromURI(pAssets.get(0).getAssetURI());
    Bucket bucket = new Bucket();
    bucket.setManager(this);
    bucket.setRendererClassName(getTileRendererClassName());
    bucket.setType(type);
    bucket.setLabel(type);
    synchronized (this) {
      // Post-increment: the first bucket of this service is "bucket1" and the counter then holds
      // 2.
      bucket.setTileId("bucket" + mNextBucketNumber++);
    }
    for (SimpleAsset asset : pAssets) {
      // Types are compared here already, which is why the item is added without the bucket's own
      // type check.
      if (type.equals(ServiceUtils.getNormalizedTypeFromURI(asset.getAssetURI())))
        bucket.addItemNoTypeCheck(asset);
      else if (pStateToFill != null)
        pStateToFill.addInfoMessage(AssetManagerResources.format("workbench.bucket.otherType",
            new Object[] { asset.getDisplayName(), type }, ServletUtil.getCurrentRequest()), null);
    }
    // Initialized only after every matching asset is in the bucket and before it joins the
    // workbench.
    bucket.initialize(this);
    pWorkbench.addTile(bucket);
    // When the input is non-empty, the result always holds exactly this one bucket.
    tiles.add(bucket);
    return tiles;
  }

  /** Buckets are not stored: null. */
  public RepositoryItem saveTile(Workbench pWorkbench, WorkbenchTile pTile) throws WorkbenchException {
    return null;
  }

  /** Buckets are stored under no item type. */
  public String[] getSupportedItemDescriptors() {
    return new String[0];
  }
}
