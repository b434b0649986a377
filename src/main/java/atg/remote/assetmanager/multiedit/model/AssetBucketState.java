package atg.remote.assetmanager.multiedit.model;

import atg.remote.assetmanager.common.model.Progress;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.workbench.model.WorkbenchTileState;

import java.util.Collection;

/**
 * A state representation of the asset bucket. This information is sent to the client.
 */
public class AssetBucketState
  implements WorkbenchTileState
{
  /**
   * Identifier string for this class version; kept as a public static field beside the state
   * properties.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/multiedit/model/AssetBucketState.java#3 $$Change: 788278 $";



  /**
   * Sets the id of the tile.
   * @param pTileId Tile id.
   */
  public void setTileId(String pTileId) {
    // The tile id comes from the owning Bucket, so the client can match this state to the tile
    // that produced it.
    mTileId = pTileId;
  }

  /**
   * Returns the id of the tile.
   * @return Tile id.
   */
  public String getTileId() {
    return mTileId;
  }

  //-------------------------------------
  // property: Progress
  //-------------------------------------
  /**
   * Returns the current progress of the bucket.
   * @return Progress object.
   */
  public Progress getProgress() {
    // Progress is passed through from the Bucket as the same object, not a copy.
    return mProgress;
  }

  /**
   * Sets the current progress of the bucket.
   * @param pProgress Progress object.
   */
  public void setProgress(Progress pProgress) {
    // May be null when the bucket reports no progress.
    mProgress = pProgress;
  }

  //-------------------------------------
  // property: Type
  //-------------------------------------

  /**
   * Sets the type of the bucket.
   * @param pType Type of the bucket.
   */
  public void setType(String pType) {
    // The full type string of the bucket's assets, taken from the Bucket's type.
    mType = pType;
  }

  /**
   * Returns the type of the bucket.
   * @return Type of the bucket.
   */
  public String getType() {
    return mType;
  }

  //-------------------------------------
  // property: TotalCount
  //-------------------------------------

  /**
   * Sets number of all assets existing in the workbench that are currently loaded to the bucket.
   * @param pTotalCount Number of all assets existing in the workbench that are currently loaded to the bucket.
   */
  public void setTotalCount(int pTotalCount) {
    // Bucket sets this to the size of its item list, or 0 when that list is null.
    mTotalCount = pTotalCount;
  }

  /**
   * Get the number of all assets existing in the workbench that are currently loaded to the bucket.
   * @return Number of all assets existing in the workbench that are currently loaded to the bucket.
   */
  public int getTotalCount() {
    return mTotalCount;
  }

  //-------------------------------------
  // property: Label
  //-------------------------------------

  /**
   * Sets the label of the AssetBucket.
   * @param pLabel Label.
   */
  public void setLabel(String pLabel) {
    mLabel = pLabel;
  }

  /**
   * Returns the label of the AssetBucket.
   * @return Label.
   */
  public String getLabel() {
    return mLabel;
  }

  //-------------------------------------
  // property: Icon
  //-------------------------------------

  /**
   * Sets the URL of the asset bucket icon.
   * @param pIcon URL of the asset bucket icon.
   */
  public void setIcon(String pIcon) {
    mIcon = pIcon;
  }

  /**
   * Gets the URL of the asset bucket icon.
   * @return URL of the asset bucket icon.
   */
  public String getIcon() {
    return mIcon;
  }

  //-------------------------------------
  // property: PageSize
  //-------------------------------------

  /**
   * Sets the number of items displayed on one page.
   * @param pPageSize Number of items displayed on one page.
   */
  public void setPageSize(int pPageSize) {
    // Bucket copies its own page size here. No range check is made, so zero or negative values
    // pass through unchanged.
    mPageSize = pPageSize;
  }

  /**
   * Retrieves the number of items displayed on one page.
   * @return Number of items displayed on one page.
   */
  public int getPageSize() {
    return mPageSize;
  }

  //-------------------------------------
  // property: NumAssetsAdded
  //-------------------------------------

  /**
   * Sets the number of assets that have been added to the workbench.
   * @param pNumAssetsAdded Number of assets that have been added to the workbench.
   */
  public void setNumAssetsAdded(int pNumAssetsAdded) {
    // Bucket sends the net number of assets added since its previous state and then resets its
    // counter. Removals subtract, so this can be negative. Example: adding 3 and removing 5
    // between two calls reports -2.
    mNumAssetsAdded = pNumAssetsAdded;
  }

  /**
   * Returns the number of assets that have been added to the workbench.
   * @return Number of assets that have been added to the workbench.
   */
  public int getNumAssetsAdded() {
    return mNumAssetsAdded;
  }

  //-------------------------------------
  // property: Description
  //-------------------------------------

  /**
   * The description of the bucket as shown in the tooltip.
   * @param pDescription Bucket description.
   */
  public void setDescription(String pDescription) {
    mDescription = pDescription;
  }

  /**
   * Returns the description of the tile as shown in the tooltip
   * @return Bucket description.
   */
  public String getDescription() {
    return mDescription;
  }

  //-------------------------------------
  // property: PossibleChildTypes
  //-------------------------------------

  /**
   * Field for the datatype of possible children assets in this bucket
   */
  private Collection<String> mPossibleChildTypes = null;

  /**
   * Sets the datatype of possible children assets in this bucket
   * @param pPossibleChildTypes Collection of possible children types.
   */
  public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
    // Stays null until Bucket finds a resolved asset. Bucket fills it once, from the first asset
    // that yields a non-null collection.
    mPossibleChildTypes = pPossibleChildTypes;
  }

  /**
   * Returns the datatype of possible children assets in this bucket
   * @return Collection of possible children types
   */
  public Collection<String> getPossibleChildTypes() {
    return mPossibleChildTypes;
  }

  //-------------------------------------
  // property: PossibleParentTypes
  //-------------------------------------

  /**
   * Field for the datatype of possible parent assets in repository
   */
  private Collection<String> mPossibleParentTypes = null;

  /**
   * Sets the datatype of possible parent assets in this bucket.
   * @param pPossibleParentTypes Collection of possible parent types
   */
  public void setPossibleParentTypes(Collection<String> pPossibleParentTypes) {
    // Filled the same way as the child types: once, from the first resolved asset that yields a
    // non-null collection.
    mPossibleParentTypes = pPossibleParentTypes;
  }

  /**
   * Gets the datatype of possible parent assets in repository
   * @return Collection of possible parent types
   */
  public Collection<String> getPossibleParentTypes() {
    return mPossibleParentTypes;
  }

  //-------------------------------------
  // property: PossibleOperations
  //-------------------------------------

  private Collection<OperationState> mPossibleOperations;

  /**
   * Sets the collection of operations applicable to the assets in this bucket.
   * @param pPossibleOperations Collection of possible operations
   */
  public void setPossibleOperations(Collection<OperationState> pPossibleOperations) {
    // Bucket leaves this null when no asset offers an operation, so a null value and an empty list
    // are both possible. Entries are unique by operation id.
    mPossibleOperations = pPossibleOperations;
  }

  /**
   * Returns the collection of operations applicable to the assets in this bucket.
   * @return Collection of possible operations
   */
  public Collection<OperationState> getPossibleOperations() {
    return mPossibleOperations;
  }

  //-------------------------------------
  // property: RendererClassName
  //-------------------------------------

  private String mRendererClassName;

  /**
   * Gets the name (package + "." + class name) of the class used to render this tile in the workbench.
   * @return Fully qualified name of the renderer class
   */
  public String getRendererClassName() {
    return mRendererClassName;
  }

  /**
   * Sets the name (package + "." + class name) of the class used to render this tile in the workbench.
   * @param pRendererClassName Fully qualified name of the renderer class
   */
  public void setRendererClassName(String pRendererClassName) {
    // Copied from the Bucket's renderer class name without any check.
    mRendererClassName = pRendererClassName;
  }

  //-------------------------------------
  // property: RepositoryPath
  //-------------------------------------

  /**
   * Field holding the information of repository from which the bucket originates.
   */
  private String mRepositoryPath = null;

  /**
   * Returns the name (full component path) of the repository from which the bucket originates.
   * @return The name (full component path) of the repository from which the bucket originates.
   */
  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  /**
   * Sets the name (full component path) of the repository from which the bucket originates.
   * @param pRepositoryPath The name (full component path) of the repository from which the bucket originates.
   */
  public void setRepositoryPath(String pRepositoryPath) {
    // Set once per tile, from the first resolved asset in the bucket.
    mRepositoryPath = pRepositoryPath;
  }

  //========== PRIVATE VARIABLES ============================================
  private String mTileId;
  /**
   * Each field below defaults to null or 0 until the Bucket fills it in toWorkbenchTileState.
   */
  private Progress mProgress;
  private String mType;
  private int mTotalCount;
  private String mLabel;
  private String mIcon;
  private int mPageSize;
  private int mNumAssetsAdded;
  private String mDescription;

}
