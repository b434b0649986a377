package atg.remote.assetmanager.multiedit.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.model.AssetListPage;
import atg.remote.assetmanager.common.model.RefreshInfo;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.multiedit.model.AssetBucketState;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.remote.assetmanager.workbench.model.WorkbenchAssetWrapper;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.remote.assetmanager.workbench.model.WorkbenchTileState;
import atg.remote.assetmanager.workbench.service.WorkbenchException;
import atg.remote.assetmanager.workbench.service.WorkbenchTile;
import atg.remote.assetmanager.workbench.service.WorkbenchUtils;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * A WorkbenchTile implementation representing an
 * AssetBucket that contains the assets the operations are performed on.
 */
public class Bucket
  extends WorkbenchTile
  implements PropertiesChangedListener
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/multiedit/service/Bucket.java#3 $$Change: 788278 $";


  //-------------------------------------
  // property: Label
  //-------------------------------------

  /**
   * Sets the label of the AssetBucket.
   * @param pLabel A label.
   */
  public void setLabel(String pLabel) {
    mLabel = pLabel;
  }

  /**
   * Returns the label of the AssetBucket.
   * @return The label of the AssetBucket.
   */
  public String getLabel() {
    return mLabel;
  }


  //-------------------------------------
  // property: Icon
  //-------------------------------------

  /**
   * Sets the URL of the asset bucket icon.
   * @param pIcon The URL of the asset bucket icon.
   */
  public void setIcon(String pIcon) {
    mIcon = pIcon;
  }

  /**
   * Gets the URL of the asset bucket icon.
   * @return The URL of the asset bucket icon.
   */
  public String getIcon() {
    return mIcon;
  }

  //-------------------------------------
  // property: Items
  //-------------------------------------

  /**
   * Sets the list of items for this bucket.
   * @param pItems The list of items to be added.
   */
  public void setItems(List<SimpleAsset> pItems) {
    mItems = pItems;
  }

  /**
   * Returns the list of items for this bucket.
   * @return The list of items for this bucket.
   */
  @Override
  public List<SimpleAsset> getItems() {
    return mItems;
  }

  //-------------------------------------
  // property: DisplayNameProperty
  //-------------------------------------

  /**
   * Returns the display name property of the items in this bucket.
   */
  public String getDisplayNameProperty() throws RepositoryException {
    // Only a found name is cached. When the descriptor has no display name property, the lookup
    // runs again on every call.
    if (mDisplayNameProperty == null) {
      RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(getType());
      RepositoryPropertyDescriptor propDesc = desc.getDisplayNameProperty();
      mDisplayNameProperty = (propDesc == null) ? null : propDesc.getName();
    }
    return mDisplayNameProperty;
  }


  //-------------------------------------
  // property: PageSize
  //-------------------------------------

  /**
   * Sets the number of items displayed on one page.
   * @param pPageSize Number of items displayed on one page.
   */
  public void setPageSize(int pPageSize) {
    mPageSize = pPageSize;
  }

  /**
   * Returns the number of items displayed on one page.
   * @return The number of items displayed on one page.
   */
  public int getPageSize() {
    return mPageSize;
  }

  //-------------------------------------
  // property: NumAssetsAdded
  //-------------------------------------

  /**
   * Sets the NumAssetsAdded property.
   * @param pNumAssetsAdded The NumAssetsAdded.
   */
  public void setNumAssetsAdded(int pNumAssetsAdded) {
    mNumAssetsAdded = pNumAssetsAdded;
  }

  /**
   * Returns the "number of assets added" property.
   * @return The "number of assets added" property.
   */
  public int getNumAssetsAdded() {
    return mNumAssetsAdded;
  }

  //-------------------------------------
  // property: ListenForChanges
  //-------------------------------------

  private boolean mListenForChanges = true;

  /**
   * Sets the new value of the ListenForChanges property.
   * The main implication of this property is whether this tile
   * can become dirty or not.
   * @param pListenForChanges Whether there is a need to refresh this tile upon changes
   * at the assets it wraps.
   */
  public void setListenForChanges(boolean pListenForChanges) {
    mListenForChanges = pListenForChanges;
  }

  /**
   * Returns whether there is a need to refresh this tile upon changes
   * at the assets it wraps.
   * @return Whether there is a need to refresh this tile upon changes
   * at the assets it wraps.
   */
  public boolean getListenForChanges() {
    return mListenForChanges;
  }

  //--------------------------------------------------
  // Bucket instances are dirty if they have items in
  // mDirtyItems.
  //--------------------------------------------------

  /**
   * Returns true if there are items in mDirtyItems.
   * @return true/false.
   */
  @Override
  public boolean getDirty() {
    // Dirty means at least one repository event has been recorded for an item in this bucket. No
    // method shown here clears the recorded ids.
    return mDirtyItems != null && mDirtyItems.size() > 0;
  }

  //-------------------------------------
  // property: Description
  //-------------------------------------

  private String mDescription;

  /**
   * Sets the description of the bucket as shown in the
   * tooltip.
   * @param pDescription The bucket description.
   */
  public void setDescription(String pDescription) {
    mDescription = pDescription;
  }

  /**
   * Returns the description of the tile as shown in the
   * tooltip
   * @return The bucket description.
   */
  public String getDescription() {
    return mDescription;
  }

  //========================================================
  // Interface WorkbenchTile
  //========================================================

  /**
   * No setup is required for a bucket.
   */
  @Override
  public void startOperation() throws WorkbenchException {
  }

  /**
   * No cleanup is required for a bucket.
   */
  @Override
  public void endOperation() throws WorkbenchException {
  }

  /**
   * Takes the ListenForChanges setting from the calling bucket service
   * and starts listening for repository changes.
   */
  @Override
  public void initialize(Object pCaller) throws WorkbenchException {
    // The caller must be a MultiEditBucketService, or the cast throws ClassCastException. The flag
    // is copied before startListening because startListening and stopListening both check it.
    setListenForChanges(((MultiEditBucketService)pCaller).getListenForChanges());
    startListening();
  }

  /**
   * Stops listening for repository changes.
   */
  @Override
  public void cleanup() throws WorkbenchException {
    stopListening();
  }

  /**
   * Returns an empty change state; a bucket has nothing to refresh here.
   *
   * @param pRefreshInfo RefreshInfo object with any info needed to
   * cause a refresh of a bucket.
   */
  @Override
  public WorkbenchChangeState refresh(RefreshInfo pRefreshInfo)
    throws WorkbenchException
  {
    return new WorkbenchChangeState();
  }

  /**
   * Returns whether there are any items in this bucket.
   * @return Whether there are any items in this bucket.
   */
  public boolean isEmpty() {
    return getItems() == null || getItems().isEmpty();
  }

  /**
   * Adds an item to the bucket.
   * Setting new assets using setItems bypasses the checks performed
   * in this and the other methods to add/remove items.
   * Items should be added through this method to assure no duplicates.
   * @param pItem The item to be added to the bucket.
   *              This isn't actually a repository item - it is how
   *              the UI requires data to be shown for an asset.
   * @return Whether the add was successful.
   *         Addition of an asset to a bucket is unsuccessful when
   *         an asset with the same URI is already contained in the bucket.
   */
  public boolean addItemNoTypeCheck(SimpleAsset pItem) throws WorkbenchException {
    // The list is created lazily, so items can be added to a bucket built without one.
    if (getItems() == null) {
      setItems(new ArrayList<SimpleAsset>());
    }
    // prevent duplicates
    if (containsAssetURI(pItem.getAssetURI())) {
      return false;
    }
    // The stored element is the wrapped asset, not pItem itself. toWorkbenchTileState later casts
    // items to WorkbenchAssetWrapper, and it relies on this wrapping.
    getItems().add(WorkbenchUtils.wrapAsset(pItem));
    // Increment the number of items added attribute by one.
    setNumAssetsAdded(getNumAssetsAdded() + 1);
    return true;
  }

  /**
   * Removes items from the bucket.
   * For each specified uri, the first item with that uri in
   * the bucket is removed.
   *
   * @param pAssetURIs The list of uri of the assets to be removed.
   * This isn't actually a repository item - so it is just a string.
   * @return Number of items removed.
   */
  public int removeItems(List<String> pAssetURIs) {
    if (pAssetURIs == null || pAssetURIs.isEmpty()) {
      return 0;
    }
    int count = 0;
    // Each URI removes at most one item, the first match. The count includes only URIs that were
    // actually found. Example: three URIs with one unknown returns 2.
    for (String uriToRemove : pAssetURIs) {
      SimpleAsset item = getItemForURI(uriToRemove);
      if (item != null) {
        removeItem(item);
        count++;
      }
    }
    return count;
  }

  /**
   * Returns a Tile object to the client. For a bucket this consists of
   * info about the tile and info about the items in the bucket.
   */
  @Override
  public WorkbenchTileState toWorkbenchTileState() {
    AssetBucketState abs = new AssetBucketState();
    // Every asset is resolved, which costs one lookup per item on every call. A failure for one
    // asset is logged, and the loop moves on to the next asset.
    if (mItems != null && !mItems.isEmpty()) {
      String assetURI = null;
      final List<OperationState> operationsToAdd = new ArrayList<OperationState>();
      final Set<String> operationIds = new HashSet<String>();
      for (SimpleAsset asset : mItems) {
        assetURI = asset.getAssetURI();
        try {
          AssetWrapper aw = ServiceUtils.getAsset(assetURI);
          //Assets are resolved according to their assetURI. If the aw instance equals null,
          //then this means that asset is not resolved and should not be added to possible operations
          if (aw != null) {
            Collection<OperationState> assetPossibleOperations = ToolbarUtils.getOperationsForAsset(aw);
            if (assetPossibleOperations != null && !assetPossibleOperations.isEmpty()) {
              if (abs.getPossibleOperations() == null) {
                abs.setPossibleOperations(new ArrayList<OperationState>());
              }
              for (OperationState assetOp : assetPossibleOperations) {
                // Operations are deduplicated by id across all assets. The first asset that offers
                // an id decides which OperationState is kept, and first-seen order is preserved.
                if (!operationIds.contains(assetOp.getId())) {
                  operationIds.add(assetOp.getId());
                  operationsToAdd.add(assetOp);
                }
              }
              // operationsToAdd holds only the ids new for this asset. It is cleared after each
              // asset so nothing is added twice.
              abs.getPossibleOperations().addAll(operationsToAdd);
              operationsToAdd.clear();
            }
            if (abs.getPossibleChildTypes() == null) {
              abs.setPossibleChildTypes(obtainPossibleChildTypes(aw));
            }
            if (abs.getPossibleParentTypes() == null) {
              abs.setPossibleParentTypes(WorkbenchUtils.getPossibleParentTypes(aw));
            }
            // the repository path is assigned only once per tile
            if (abs.getRepositoryPath() == null) {
              RepositoryItem repItem = (RepositoryItem) aw.getAsset();
              abs.setRepositoryPath(((GenericService) ServiceUtils.getUnwrappedRepository(repItem.getRepository())).getAbsoluteName());
            }
          }
        } catch (AssetResolverException are){
          ServiceUtils.logErrorInSessionInfo("error resolving asset for uri " + assetURI, are);
        } catch (ToolbarException te) {
          ServiceUtils.logErrorInSessionInfo("error getting operations for asset with uri " + assetURI, te);
        } catch (WorkbenchException we) {
          ServiceUtils.logErrorInSessionInfo("error getting possible child types for asset with uri " + assetURI, we);
        }
      }
    }

    // update display name for dirty assets
    if (getDirty()) {
      // Only sort when the display name was changed for an asset.
      boolean needSort = false;
      // Works on a copy of the dirty ids, so events recorded during this loop do not affect it.
      // Ids with no matching item are skipped.
      for (String id : getDirtyItems()) {
        SimpleAsset sa = getItemForId(id);
        if (sa == null) {
          continue;
        }
        try {
          AssetWrapper aw = ServiceUtils.getAsset(sa.getAssetURI());
          if (aw == null) {
            // asset deleted. Remove it.
            removeItem(sa);
            continue;
          }
          // get new name
          String newName = aw.getDisplayName();
          String oldName = sa.getDisplayName();
          if (!oldName.equals(newName)) {
            // set new name
            sa.setDisplayName(newName);
            // Sorting runs only when a display name actually changed, so unchanged buckets keep
            // their current order.
            needSort = true;
          }
          // Refresh unsited attribute
          ((WorkbenchAssetWrapper)sa).setUnsited(WorkbenchUtils.isAssetUnsited(aw));
        } catch (AssetResolverException e) {
          ServiceUtils.logErrorInSessionInfo("error resolving asset for uri " + sa.getAssetURI(), e);
        } catch (WorkbenchException e) {
          ServiceUtils.logErrorInSessionInfo("Error detecting if asset is unsited. URI: " + sa.getAssetURI(), e);
        }
      }
      // sort items
      if (needSort) {
        sortItems();
      }
    }
    // if all items are deleted mark the tile for delete
    // so it can be removed by the ui.
    if ((getItems() == null) || (getItems().size() == 0)) {
      setMarkedForDelete(true);
      setMarkedForDeleteReason("workbench.message.stackRemoved");
      setMarkedForDeleteReasonParameters(new Object[]{getLabel()});
    }

    abs.setRendererClassName(getRendererClassName());
    abs.setTileId(getTileId());
    abs.setProgress(getProgress());
    abs.setType(getType());
    abs.setLabel(getLabel());
    abs.setDescription(getDescription());
    abs.setIcon(getIcon());
    abs.setPageSize(getPageSize());
    // Reflects removals made earlier in this method.
    abs.setTotalCount((getItems() == null) ? 0 : getItems().size());

    abs.setNumAssetsAdded(getNumAssetsAdded());
    // Reset the counter so the next call reports only the assets
    // added since this one.
    setNumAssetsAdded(0);

    return abs;
  }

  @Override
  public void reset() {
    // Replaces the list rather than clearing it. Dirty ids and the added counter are left as they
    // are.
    setItems(new ArrayList<SimpleAsset>());
  }

  /**
   * The item list must not be null. A start at or past the end returns a page with the total count
   * and index but no items. Example: 25 items, start 20, size 10 gives the end 30, clamped to 25,
   * which yields 5 items. A negative start makes subList throw.
   */
  public AssetListPage getAssetListPage(int pStartIndex, int pPageSize) throws AssetResolverException {
    AssetListPage alp = new AssetListPage();
    int totalCount = getItems().size();
    alp.setTotalCount(totalCount);
    alp.setIndex(pStartIndex);
    if (pStartIndex < totalCount) {
      int endIndex = pStartIndex + pPageSize;
      if (endIndex >= totalCount) {
        endIndex = totalCount;
      }
      // subList returns a view of the bucket's list, not a copy.
      alp.setItems(getItems().subList(pStartIndex, endIndex));
    }
    return alp;
  }

  //--------------------------------------------------
  // sort the items in the bucket
  //--------------------------------------------------
  public void sortItems() {
    if (getItems() != null) {
      // Sorts in place by String.compareTo on display names. This order is case-sensitive, so
      // uppercase names sort before lowercase ones.
      Collections.sort(getItems(), new Comparator<SimpleAsset>() {
        public int compare(SimpleAsset pObj1, SimpleAsset pObj2) {
          return pObj1.getDisplayName().compareTo(pObj2.getDisplayName());
        }
      });
    }
  }

  //=========================================================================
  // Interface PropertiesChangedListener
  //=========================================================================
  /**
   * Method to handle the event raised when repository item properties change.
   * Marks the affected items of this bucket as dirty so their display names
   * are updated on the next call to toWorkbenchTileState.
   */
  public void propertiesChanged(PropertiesChangedEvent pEvent) {
    if (pEvent.getType() == 2) {
      // Deletes are not tracked here; an asset that can no longer be
      // loaded is removed from the bucket when it is next refreshed.
      return;
    }

    if (pEvent.getType() == 3) {
      return;
    }


    // Events are matched by the short descriptor name taken from the bucket's full type, not by
    // repository. The item id must then also be in this bucket.
    String bucketType = ServiceUtils.getTypeFromFullType(getType());
    if (!bucketType.equals(pEvent.getItemDescriptorName())) {
      return;
    }

    String eventRepositoryId = pEvent.getRepositoryId();
    // We know the event is for the type of asset that this
    // bucket contains, check that it actually contains the modified item.
    boolean proceed = false;
    for (SimpleAsset item : getItems()) {
      if (item.getId().equals(eventRepositoryId)) {
        proceed = true;
        break;
      }
    }

    if (!proceed) {
      return;
    }

    // Type 1 and type 0 events both only mark the item dirty. The display name itself is updated
    // later, in toWorkbenchTileState.
    if (pEvent.getType() == 1) {
      addDirtyItem(eventRepositoryId);
      return;
    } else if (pEvent.getType() == 0) {
      // an item in the bucket was modified; mark it dirty.
      addDirtyItem(eventRepositoryId);
    }
  }

  private SimpleAsset getItemForId(final String pId) {
    for (SimpleAsset sa : getItems()) {
      if (sa.getId().equals(pId)) {
        return sa;
      }
    }
    return null;
  }

  /**
   * Removal is attempted only for ItemDescriptorImpl. As in startListening, the descriptor is
   * unwrapped first.
   */
  private void stopListening() throws WorkbenchException {
    if (!getListenForChanges()) {
      return;
    }
    // remove this listener from the repository item descriptor.
    try {
      RepositoryItemDescriptor rid = RepositoryUtils.unwrapItemDescriptor(ServiceUtils.getItemDescriptor(getType()));
      if (rid instanceof ItemDescriptorImpl) {
        ((ItemDescriptorImpl)rid).removePropertiesChangedListener(this);
      }
    } catch (RepositoryException e) {
      throw new WorkbenchException(e);
    }
  }

  private void startListening() throws WorkbenchException {
    if (!getListenForChanges()) {
      return;
    }
    // register ourselves as a listener on the bucket type's repository item descriptor
    try {
      RepositoryItemDescriptor rid = RepositoryUtils.unwrapItemDescriptor(ServiceUtils.getItemDescriptor(getType()));
      // Only an ItemDescriptorImpl can take the listener. With any other descriptor the bucket
      // never becomes dirty.
      if (rid instanceof ItemDescriptorImpl) {
        ItemDescriptorImpl desc = (ItemDescriptorImpl)rid;
        // don't add ourselves twice
        if ((desc.getPropertiesChangedListeners() == null) ||
            (!desc.getPropertiesChangedListeners().contains(this)))
        {
          desc.addPropertiesChangedListener(this);
        }
      }
    } catch (RepositoryException e) {
      throw new WorkbenchException(e);
    }
  }

  /**
   * Removal also lowers the added counter, so the next state reports a net change.
   */
  private void removeItem(SimpleAsset pItem) {
    getItems().remove(pItem);
    setNumAssetsAdded(getNumAssetsAdded() - 1);
  }

  private void refreshDisplayName(String pAssetURI) throws AssetResolverException {
    AssetWrapper aw = ServiceUtils.getAsset(pAssetURI);
    RepositoryItem item = ServiceUtils.getAssetRepositoryItem(aw);
    String displayName = item.getItemDisplayName();
    getItemForURI(pAssetURI).setDisplayName(displayName);
  }

  private boolean containsAssetURI(String pAssetURI) {
    return getItemForURI(pAssetURI) != null;
  }

  /**
   * Linear scan that returns the first item whose URI matches exactly. The item list must not be
   * null.
   */
  private SimpleAsset getItemForURI(String pAssetURI) {
    for (SimpleAsset item : getItems()) {
      if (item.getAssetURI().equals(pAssetURI)) {
        return item;
      }
    }
    return null;
  }

  //========================================================
  // Class variables
  //========================================================
  private String mLabel;
  private String mIcon;
  private List<SimpleAsset> mItems;
  private String mDisplayNameProperty;
  private int mPageSize;
  private int mNumAssetsAdded;

  private List<String> mDirtyItems;
  private boolean mDirtyLockAvailable = true;

  /**
   * Both dirty-list methods are synchronized on this bucket. A copy taken by getDirtyItems
   * therefore never sees an add that is still in progress.
   */
  private synchronized void addDirtyItem(String pItemId) {
    if (!mDirtyLockAvailable) {
      try {
        wait();
      } catch (InterruptedException e) {}
    }
    mDirtyLockAvailable = false;
    if (mDirtyItems == null) {
      mDirtyItems = new ArrayList<String>();
    }
    mDirtyItems.add(pItemId);
    mDirtyLockAvailable = true;
  }

  private synchronized List<String> getDirtyItems() {
    if (!mDirtyLockAvailable) {
      try {
        wait();
      } catch (InterruptedException e) {}
    }
    mDirtyLockAvailable = false;
    List<String> result = new ArrayList<String>();
    // getDirtyItems is called only after getDirty confirms that the list exists. A call before any
    // dirty item has been added would throw NullPointerException.
    result.addAll(mDirtyItems);
    mDirtyLockAvailable = true;
    return result;
  }
}
