package atg.remote.assetmanager.multiedit.model;

import atg.remote.assetmanager.common.model.SimpleAsset;

import java.util.List;

/**
 * State object with information about the result of performing a multi-edit operation,
 * encapsulated in a single asset bucket.
 */
public class ReportBucketState
{
  /**
   * Identifier string for this class version.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/multiedit/model/ReportBucketState.java#2 $$Change: 768697 $";


  //-------------------------------------
  // property: Id of the asset bucket
  //-------------------------------------

  /**
   * Gets the id of the asset bucket.
   * @return The id of the asset bucket.
   */
  public String getBucketId() {
    return mBucketId;
  }

  /**
   * Sets the id of the asset bucket.
   * @param pBucketId The id of the asset bucket.
   */
  public void setBucketId(String pBucketId) {
    // The id of the asset bucket this report covers.
    mBucketId = pBucketId;
  }


  //-------------------------------------
  // property: Items
  //-------------------------------------

  /**
   * Gets the items of the bucket object.
   * @return Items in the bucket.
   */
  public List<SimpleAsset> getItems() {
    return mItems;
  }

  /**
   * Sets the items of the bucket object.
   * @param pItems The items of the bucket object.
   */
  public void setItems(List<SimpleAsset> pItems) {
    // Stored by reference. It stays null until set, so callers must handle a missing list.
    mItems = pItems;
  }


  //-------------------------------------
  // property: PluralTypeDisplayName
  //-------------------------------------

  /**
   * Gets the plural type display name.
   * @return The plural type display name.
   */
  public String getPluralTypeDisplayName() {
    return mPluralTypeDisplayName;
  }

  /**
   * Sets the plural type display name.
   * @param pPluralTypeDisplayName The plural type display name.
   */
  public void setPluralTypeDisplayName(String pPluralTypeDisplayName) {
    // The plural label for the bucket's asset type, such as a heading over several items.
    mPluralTypeDisplayName = pPluralTypeDisplayName;
  }

  //-------------------------------------
  // class members
  //-------------------------------------

  private String mBucketId;
  private List<SimpleAsset> mItems;
  private String mPluralTypeDisplayName;
}
