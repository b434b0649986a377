/*
 * Ties a list of menu items to disable to an asset type and an id. The array is stored by
 * reference, and all fields are null until set.
 */
package atg.remote.assetmanager.toolbar.beans;

/**
 * The &lt;operation-menu-adjustments&gt; element of a toolbar configuration.
 */
public class OperationMenuAdjustments {

  /**
   * Null until set; no empty default is made.
   */
  private DisableMenuItem[] mDisableMenuItems;
  private String mId;
  private String mAssetType;

  public DisableMenuItem[] getDisableMenuItems() { return mDisableMenuItems; }
  public void setDisableMenuItems(DisableMenuItem[] pDisableMenuItems) { mDisableMenuItems = pDisableMenuItems; }

  public String getId() { return mId; }
  public void setId(String pId) { mId = pId; }

  public String getAssetType() { return mAssetType; }
  public void setAssetType(String pAssetType) { mAssetType = pAssetType; }

}
