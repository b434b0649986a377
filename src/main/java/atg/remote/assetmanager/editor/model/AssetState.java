/*
 * Data for one asset, on top of the descriptor fields it inherits from AssetDescriptorState, and
 * exposed through the SimpleAsset interface. It adds the URI, id, display name, status, dates,
 * preview image, flags, an icon and the child types, parent types and operations that are possible
 * for the asset. Apart from the flags with stated defaults, fields start as null.
 */
package atg.remote.assetmanager.editor.model;

import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.Collection;

public class AssetState extends AssetDescriptorState
  implements SimpleAsset
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/AssetState.java#3 $$Change: 788278 $";

  private String mAssetURI;
  /**
   * Kept as a string. Nothing here parses or formats the date.
   */
  private String mLastModifiedDate;
  private String mDisplayName;
  private String mId;
  private String mPreviewImageURL;
  private String mStatus;
  /**
   * Defaults to false. upToDate and enabled, further down, both default to true.
   */
  private boolean mTransient;

  public void setAssetURI(String pAssetURI)
  {
    this.mAssetURI = pAssetURI;
  }

  public String getAssetURI() {
    return this.mAssetURI;
  }

  public void setLastModifiedDate(String pLastModifiedDate) {
    this.mLastModifiedDate = pLastModifiedDate;
  }

  public String getLastModifiedDate() {
    return this.mLastModifiedDate;
  }

  public void setDisplayName(String pDisplayName) {
    this.mDisplayName = pDisplayName;
  }

  public String getDisplayName() {
    return this.mDisplayName;
  }

  public void setId(String pId) {
    this.mId = pId;
  }

  public String getId() {
    return this.mId;
  }

  public void setPreviewImageURL(String pPreviewImageURL) {
    this.mPreviewImageURL = pPreviewImageURL;
  }

  public String getPreviewImageURL() {
    return this.mPreviewImageURL;
  }

  public void setStatus(String pStatus) {
    this.mStatus = pStatus;
  }

  public String getStatus() {
    return this.mStatus;
  }

  public void setTransient(boolean pTransient) {
    this.mTransient = pTransient;
  }

  public boolean getTransient() {
    return this.mTransient;
  }

  /**
   * Starts as true, so an asset counts as up to date until it is set to false.
   */
  private boolean mUpToDate = true;

  public void setUpToDate(boolean pUpToDate) {
    this.mUpToDate = pUpToDate;
  }

  public boolean getUpToDate() {
    return this.mUpToDate;
  }

  /**
   * Starts as true, so an asset is enabled unless it is set to false.
   */
  private boolean mEnabled = true;
  /**
   * Declared as Object, so any kind of icon value can be stored, and nothing here checks its type.
   */
  private Object mIcon;

  public void setEnabled(boolean pEnabled) {
    this.mEnabled = pEnabled;
  }

  public boolean getEnabled() {
    return this.mEnabled;
  }

  public void setIcon(Object pIcon) {
    this.mIcon = pIcon;
  }

  public Object getIcon() {
    return this.mIcon;
  }

  /**
   * Starts as null rather than an empty collection, so readers must tell "not set" apart from "no
   * child types".
   */
  private Collection<String> mPossibleChildTypes = null;

  public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
    this.mPossibleChildTypes = pPossibleChildTypes;
  }

  public Collection<String> getPossibleChildTypes() {
    return this.mPossibleChildTypes;
  }

  private Collection<String> mPossibleParentTypes = null;
  /**
   * Also null until it is set. Each entry describes one operation that can be performed on the
   * asset.
   */
  private Collection<OperationState> mPossibleOperations;

  public void setPossibleParentTypes(Collection<String> pPossibleParentTypes)
  {
    this.mPossibleParentTypes = pPossibleParentTypes;
  }

  public Collection<String> getPossibleParentTypes() {
    return this.mPossibleParentTypes;
  }

  public void setPossibleOperations(Collection<OperationState> pPossibleOperations) {
    this.mPossibleOperations = pPossibleOperations; }

  public Collection<OperationState> getPossibleOperations() {
    return this.mPossibleOperations;
  }
}
