/*
 * Plain data holder that describes an asset and its type: image URLs, repository path and name,
 * item type, singular and plural type display names, and flags for locking, data editing, project
 * context and preview. AssetState extends it. Boolean getters use the get prefix, not is.
 */
package atg.remote.assetmanager.editor.model;

public class AssetDescriptorState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/model/AssetDescriptorState.java#3 $$Change: 788278 $";

  /**
   * The image URLs are stored as given. Nothing here checks or builds them.
   */
  private String mLargeImageURL;
  private String mSmallImageURL;
  private String mRepositoryPath;
  /**
   * The repository name is stored separately from the path, and nothing here derives one from the
   * other.
   */
  private String mRepositoryName;
  private String mItemType;
  private String mTypeDisplayName;
  /**
   * The plural display name is set on its own and is not computed from the singular name.
   */
  private String mPluralTypeDisplayName;
  /**
   * Like the other primitive flags, locked, dataEditable and projectInContext default to false
   * until they are set.
   */
  private boolean mLocked;
  private boolean mDataEditable;
  private boolean mProjectInContext;
  /**
   * Stored independently of the display name that AssetState keeps. Neither one is set from the
   * other.
   */
  private String mNewDisplayName;

  public void setLargeImageURL(String pLargeImageURL)
  {
    this.mLargeImageURL = pLargeImageURL;
  }

  public String getLargeImageURL() {
    return this.mLargeImageURL;
  }

  public void setSmallImageURL(String pSmallImageURL) {
    this.mSmallImageURL = pSmallImageURL;
  }

  public String getSmallImageURL() {
    return this.mSmallImageURL;
  }

  public String getRepositoryPath() {
    return this.mRepositoryPath;
  }

  public void setRepositoryPath(String pRepositoryPath) {
    this.mRepositoryPath = pRepositoryPath;
  }

  public String getRepositoryName()
  {
    return this.mRepositoryName;
  }

  public void setRepositoryName(String pRepositoryName) {
    this.mRepositoryName = pRepositoryName;
  }

  public String getItemType()
  {
    return this.mItemType;
  }

  public void setItemType(String pItemType) {
    this.mItemType = pItemType;
  }

  public void setTypeDisplayName(String pTypeDisplayName)
  {
    this.mTypeDisplayName = pTypeDisplayName;
  }

  public String getTypeDisplayName() {
    return this.mTypeDisplayName;
  }

  public void setPluralTypeDisplayName(String pPluralTypeDisplayName) {
    this.mPluralTypeDisplayName = pPluralTypeDisplayName;
  }

  public String getPluralTypeDisplayName() {
    return this.mPluralTypeDisplayName;
  }

  public void setLocked(boolean pLocked)
  {
    this.mLocked = pLocked;
  }

  public boolean getLocked() {
    return this.mLocked;
  }

  public void setDataEditable(boolean pDataEditable) {
    this.mDataEditable = pDataEditable;
  }

  public boolean getDataEditable() {
    return this.mDataEditable;
  }

  public void setProjectInContext(boolean pProjectInContext) {
    this.mProjectInContext = pProjectInContext;
  }

  public boolean getProjectInContext() {
    return this.mProjectInContext;
  }

  public void setNewDisplayName(String pNewDisplayName) {
    this.mNewDisplayName = pNewDisplayName;
  }

  public String getNewDisplayName() {
    return this.mNewDisplayName;
  }

  /**
   * Unlike the other flags, this one starts as true, so an asset counts as previewable unless it
   * is set to false.
   */
  private boolean mPreviewable = true;

  public void setPreviewable(boolean pPreviewable) {
    this.mPreviewable = pPreviewable;
  }

  public boolean getPreviewable() {
    return this.mPreviewable;
  }
}
