package atg.remote.assetmanager.common.model;

import java.util.List;

/**
 * Holds one page of assets. The three values are only stored; nothing here checks that the item
 * count agrees with the total count or the index.
 */
public class AssetListPage {

  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
   "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/model/AssetListPage.java#2 $$Change: 768697 $";

  //--------------------------------------
  /** total count property member variable * */
  private Integer mTotalCount;

  /**
   * This method sets value for total count.
   *
   * @param pTotalCount
   *          The total count for items.
   */
  public void setTotalCount(Integer pTotalCount) {
    this.mTotalCount = pTotalCount;
  }

  /**
   * This method returns total count value.
   *
   * @return total count.
   */
  public Integer getTotalCount() {
    // This is a boxed Integer with no default, so it is null rather than 0 when never set. Check
    // for null before unboxing.
    return this.mTotalCount;
  }

  //--------------------------------------
  /** index property member variable * */
  private Integer mIndex;

  /**
   * This method sets value for index.
   *
   * @param pIndex
   *          The index item.
   */
  public void setIndex(Integer pIndex) {
    this.mIndex = pIndex;
  }

  /**
   * This method returns index property values.
   *
   * @return The index value.
   */
  public Integer getIndex() {
    return this.mIndex;
  }

  //--------------------------------------
  /** items property member variables * */
  private List<SimpleAsset> mItems;

  /**
   * This method sets value for items.
   *
   * @param pItems
   *          The list of items for items.
   */
  public void setItems(List<SimpleAsset> pItems) {
    this.mItems = pItems;
  }

  /**
   * This method returns items property values.
   *
   * @return The list of items.
   */
  public List<SimpleAsset> getItems() {
    // Null until setItems is called. This returns the same list object that was passed in.
    return this.mItems;
  }

}
