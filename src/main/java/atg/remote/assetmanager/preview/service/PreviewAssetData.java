package atg.remote.assetmanager.preview.service;

import atg.remote.assetmanager.toolbar.model.OperationState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This class represents the data needed by the Preview service to
 * display an asset item in the preview tree.
 *
 * Required information:
 * <ul>
 * <li>A display format for the name of the item</li>
 * <li>A display format for the asset type</li>
 * <li>Optional - a set of errors to be shown in the Preview
 * component</li>
 * <li>An optional list of context menu items</li>
 * </ul>
 */
public class PreviewAssetData
{
  public static String CLASS_VERSION =
      "$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/preview/service/PreviewAssetData.java#3 $$Change: 788278 $";


  /**
   * The display format for the type of this asset.
   */
  private String mAssetTypeDisplayName;
  /**
   * This is the display format of the type. The internal type name is held separately in
   * mAssetTypeName.
   */
  public void setAssetTypeDisplayName(String pTypeDisplayName) {
    mAssetTypeDisplayName = pTypeDisplayName;
  }
  public String getAssetTypeDisplayName() {
    return mAssetTypeDisplayName;
  }


  /**
   * The display format for the asset tree.
   */
  private String mDisplayName;
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }
  public String getDisplayName() {
    return mDisplayName;
  }


  /**
   * The icon for the type of the asset.
   */
  private String mTypeIcon;
  public void setTypeIcon(String pTypeIcon) {
    mTypeIcon = pTypeIcon;
  }
  public String getTypeIcon() {
    return mTypeIcon;
  }


  /**
   * The icon for the asset.
   */
  private String mIcon;
  public void setIcon(String pIcon) {
    mIcon = pIcon;
  }
  public String getIcon() {
    return mIcon;
  }


  /**
   * An optional list of string IDs identifying errors to print under the item
   * in the Preview hierarchy.
   */
  private List<String> mErrors = new ArrayList<String>();

  /**
   * The list reference is replaced rather than copied. The field starts as an empty list, so
   * callers can add to getErrors() directly until a setter call changes it, and passing null
   * leaves it null.
   */
  public void setErrors(List<String> pErrors) {
    mErrors = pErrors;
  }

  public List<String> getErrors() {
    return mErrors;
  }


  /**
   * An optional list of context menu items to be shown in the Preview.
   */
  private List mContextMenuItems;

  /**
   * This field is a raw List and starts as null, unlike the errors list, so readers must allow for
   * null.
   */
  public void setContextMenuItems(List pContextMenuItems) {
    mContextMenuItems = pContextMenuItems;
  }

  public List getContextMenuItems() {
    return mContextMenuItems;
  }

  //----------------------------------------
  private String mAssetURI = null;
  /**
   * The URI, the repository path, the repository name and the type name all stay null until they
   * are set.
   */
  public void setAssetURI(String pAssetURI) {
    mAssetURI = pAssetURI;
  }

  public String getAssetURI() {
    return mAssetURI;
  }

  //----------------------------------------
  private String mRepositoryPath = null;
  public void setRepositoryPath(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  //----------------------------------------
  private String mRepositoryName = null;
  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  public String getRepositoryName() {
    return mRepositoryName;
  }

  //----------------------------------------
  private String mAssetTypeName = null;
  /**
   * This is the internal type name, as opposed to the display format in mAssetTypeDisplayName.
   */
  public void setAssetTypeName(String pAssetTypeName) {
    mAssetTypeName = pAssetTypeName;
  }

  public String getAssetTypeName() {
    return mAssetTypeName;
  }


  //----------------------------------------
  /**
   * Is this asset read-only?
   */
  private boolean mReadOnly = false;
  /**
   * This defaults to false, so an asset counts as editable unless it is marked read-only.
   */
  public void setReadOnly(boolean pReadOnly) {
    mReadOnly = pReadOnly;
  }

  public boolean getReadOnly() {
    return mReadOnly;
  }
  
  
  private String mAssetId;
  public String getAssetId() {
    return mAssetId;
  }

  public void setAssetId(String pAssetId) {
    mAssetId = pAssetId;
  }
  
  //----------------------------------------
  /**
   * The types an asset of this type can have as children, as a collection
   * of strings.
   */
  private Collection<String> mPossibleChildTypes;
  /**
   * The collection is stored as passed, so later changes made by the caller show through. It is
   * null until set.
   */
  public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
    mPossibleChildTypes = pPossibleChildTypes;
  }
  
  public Collection<String> getPossibleChildTypes() {
    return mPossibleChildTypes;
  }

  //----------------------------------------
  /**
   * The types an asset of this type can have as parents, as a collection
   * of strings.
   */
  private Collection<String> mPossibleParentTypes;
  public void setPossibleParentTypes(Collection<String> pPossibleParentTypes) {
    mPossibleParentTypes = pPossibleParentTypes;
  }
  
  public Collection<String> getPossibleParentTypes() {
    return mPossibleParentTypes;
  }
  
  //----------------------------------------
  /**
   * Operations applicable for this asset.  This is a collection
   * of {@link OperationState} structures.
   */
  private Collection<OperationState> mPossibleOperations;
  /**
   * This is stored by reference and is null until set, like the child and parent type collections.
   */
  public void setPossibleOperations(Collection<OperationState> pPossibleOperations) {
    mPossibleOperations = pPossibleOperations;
  }
  
  public Collection<OperationState> getPossibleOperations() {
    return mPossibleOperations;
  }
}
