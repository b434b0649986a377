package atg.remote.assetmanager.diff.operations;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.diff.DiffUtils;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetWrapper;
import atg.versionmanager.Asset;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.WorkingContext;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.Collections;
import java.util.Map;

/**
 * Implementation of the operation context.
 */
public class OperationContextImpl implements OperationContext {
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/OperationContextImpl.java#2 $$Change: 768697 $";


  private AssetWrapper mAssetWrapper;
  private String mAssetType;
  private String mOperationType;
  private Map<String, String> mOperationData;

  private String mAssetURI;
  private RepositoryItem mHeadItem;
  private RepositoryItem mLocalItem;
  private RepositoryItem mOriginalItem;
  private RepositoryItem mSuggestItem;
  private WorkingVersion mWorkingVersion;
  private AssetVersion mAssetLocalVersion;
  
  /**
   * Create operation context instance corresponding to the provided parameters.
   * 
   * @see OperationContext
   */
  public OperationContextImpl(String pAssetURI, String pOperationType, Map<String, String> pOperationData)
                                                                                                                throws Exception {
    // Only the URI is checked. A null operation type is stored as given.
    if (pAssetURI == null) {
      throw new IllegalArgumentException("the specified asset uri is invalid");
    }

    mAssetURI = pAssetURI;
    mOperationType = pOperationType;
    // Null data becomes an empty immutable map, so data checks see an empty map, never null.
    mOperationData = pOperationData == null ? Collections.<String, String> emptyMap() : pOperationData;
    // The asset, its type and the working version are resolved here. Items and versions are
    // resolved only in init.
    mAssetWrapper = ServiceUtils.getAsset(pAssetURI);
    mAssetType = mAssetWrapper.getType();
    mWorkingVersion = DiffUtils.getAssetWorkingVersion(mAssetWrapper);
  }

  @Override
  public AssetWrapper getAssetWrapper() {
    return mAssetWrapper;
  }
  
  @Override
  public String getAssetType() {
    return mAssetType;
  }
  
  @Override
  public String getOperationType() {
    return mOperationType;
  }
  
  @Override
  public Map<String, String> getOperationData() {
    return mOperationData;
  }

  /**
   * Returns the URI of the asset the context is related to.
   * @return the URI of the asset the context is related to
   */
  @Override
  public String getAssetURI() {
    return mAssetURI;
  }

  /**
   * Returns the item representing HEAD version of the asset.
   * 
   * @return the item representing HEAD version of the asset
   */
  @Override
  public RepositoryItem getHeadItem() {
    return mHeadItem;
  }

  /**
   * Returns an item representing currently active asset version.
   * 
   * @return an item representing currently active asset version
   */
  @Override
  public RepositoryItem getLocalItem() {
    return mLocalItem;
  }

  /**
   * Returns an item representing the parent version of the currently active asset version.
   * This item is used to revert the currently active asset version to its parent version.
   * 
   * @return an item representing the parent version of the currently active asset version
   */
  @Override
  public RepositoryItem getOriginalItem() {
    return mOriginalItem;
  }

  /**
   * Returns a new item used to suggest property values to be used in a merge operation.
   * This item contains suggested property values which will resolve conflicts in
   * the corresponding field.
   * 
   * @return a new item used to suggest property values to be used in a merge operation
   */
  @Override
  public RepositoryItem getSuggestItem() {
    return mSuggestItem;
  }

  /**
   * Returns an instance of workspace in which the specified asset was modified.
   * 
   * @return an instance of workspace
   */
  @Override
  public WorkingVersion getWorkingVersion() {
    return mWorkingVersion;
  }

  @Override
  public AssetVersion getAssetLocalVersion() {
    return mAssetLocalVersion;
  }

  /**
   * Initializes the context: obtains items representing the asset state
   * and resolves the asset version.
   */
  @Override
  public void init() {
    try {
      Asset asset = DiffUtils.getAsset(mAssetWrapper);
      mHeadItem = asset.getMainVersion().getRepositoryItem();

      // Without a working version, the local version falls back to the main version, so local and
      // HEAD come from the same version.
      mAssetLocalVersion = mWorkingVersion != null ? mWorkingVersion : asset.getMainVersion();
      mLocalItem = mAssetLocalVersion.getRepositoryItem();
      // The original is always the parent of the local version.
      mOriginalItem = mAssetLocalVersion.getParentVersion().getRepositoryItem();
      
      RepositoryItemDescriptor itemDesc = mLocalItem.getItemDescriptor();
      String itemType = itemDesc.getItemDescriptorName();
      
      // The current development line must be a Workspace, or this cast throws ClassCastException.
      Workspace workspace = (Workspace)WorkingContext.getCurrentDevelopmentLine();
      // A suggest item is created only in an editable workspace with a mutable local item. It is a
      // new, empty item of the local item's type.
      if (workspace.isEditable()) {
        
        MutableRepositoryItem mutableItem = RepositoryUtils.getMutableRepositoryItem(mLocalItem);
        if (mutableItem != null) {
          
          MutableRepository rep = (MutableRepository)mutableItem.getRepository();
          mSuggestItem = rep.createItem(itemType);
        }
      } else {
        // Callers of getSuggestItem must handle null here.
        mSuggestItem = null;
      }
      
    } catch (RepositoryException | VersionException ex) {
      // Repository and version failures are rethrown unchecked, since init declares no exceptions.
      throw new IllegalStateException("failed to initialize context for " + mAssetURI, ex);
    }
  }

  /**
   * Clears the context.
   */
  @Override
  public void clear() {
    // The operation type, data, asset type and suggest item are left as they are.
    mAssetURI = null;
    mHeadItem = null;
    mLocalItem = null;
    mOriginalItem = null;
    mAssetWrapper = null;
    mWorkingVersion = null;
    mAssetLocalVersion = null;
  }
}
