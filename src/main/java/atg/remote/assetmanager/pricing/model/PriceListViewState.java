package atg.remote.assetmanager.pricing.model;

import atg.remote.assetmanager.editor.model.AssetViewState;

/**
 * <p>A PriceListViewState represents the result of a view command.</p>
 */
public class PriceListViewState extends AssetViewState {
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/pricing/model/PriceListViewState.java#3 $$Change: 788278 $";

  /**
   * <p>Construct a new, default PriceListViewState.</p>
   */
  public PriceListViewState() {
    super();
  }

  /**
   * <p>Get the ID of the viewed item.</p>
   *
   * @return the ID of the viewed item.
   */
  public String getItemId() {
    return this.itemId;
  }

  /**
   * <p>Set the ID of the viewed item.</p>
   *
   * @param pItemId
   *        The ID of the viewed item.
   */
  public void setItemId(String pItemId) {
    this.itemId = pItemId;
  }

  private String itemId;

  /**
   * <p>Get the type of the viewed item.</p>
   *
   * @return the type of the viewed item.
   */
  public String getItemType() {
    return this.itemType;
  }

  /**
   * <p>Set the type of the viewed item.</p>
   *
   * @param pItemType
   *        The type of the viewed item.
   */
  public void setItemType(String pItemType) {
    this.itemType = pItemType;
  }

  private String itemType;

  /**
   * <p>Get the asset URI for the viewed item.</p>
   *
   * @return the asset URI of the viewed item.
   */
  public String getAssetURI() {
    return this.mAssetURI;
  }

  /**
   * <p>Set the asset URI of the viewed item.</p>
   *
   * @param pAssetURI
   *        The asset URI of the viewed item.
   */
  public void setAssetURI(String pAssetURI) {
    this.mAssetURI = pAssetURI;
  }

  private String mAssetURI;

  /**
   * <p>Get the identities of the repository parents for the item being viewed.</p>
   *
   * @return the repository parent identities.
   */
  public String[] getItemParents() {
    return this.itemParents;
  }

  /**
   * <p>Set the identities of the repository parents for the item being viewed.</p>
   *
   * @param pItemParents
   *        The array of parent identities.
   */
  public void setItemParents(String[] pItemParents) {
    this.itemParents = pItemParents;
  }

  /**
   * The array is stored and returned without copying, so later writes to it by the caller change
   * this state.
   */
  private String[] itemParents;

  /**
   * <p>Get the number of price lists this item is referenced from.</p>
   *
   * @return the number of price lists this item is referenced from.
   */
  public int getPriceCount() {
    return this.mPriceCount;
  }

  /**
   * <p>Set the number of prices lists this item is referenced from.</p>
   *
   * @param pPriceCount The number of price lists this item is referenced from.
   */
  public void setPriceCount(int pPriceCount) {
    this.mPriceCount = pPriceCount;
  }

  /**
   * Stored apart from the priceLists array and never derived from its length, so the two can
   * differ. It defaults to 0 when never set.
   */
  private int mPriceCount;

  /**
   * <p>Get the list of viewed price lists.</p>
   *
   * @return the list of price lists.
   */
  public PriceListState[] getPriceLists() {
    return this.mPriceLists;
  }

  /**
   * <p>Set the list of viewed price lists.</p>
   *
   * @param pPriceLists
   *        The list of viewed price lists.
   */
  public void setPriceLists(PriceListState[] pPriceLists) {
    this.mPriceLists = pPriceLists;
  }

  /**
   * Null until set. An empty array and an unset value are distinct states here.
   */
  private PriceListState[] mPriceLists;

  /**
   * Defaults to false. It is independent of the read-only flags on the contained price lists and
   * cells.
   */
  private boolean mReadOnly = false;

  /**
   * <p>Tests whether the property is read-only.</p>
   *
   * @return <tt>true</tt> if the property is read-only.
   */
  public boolean isReadOnly() {
    return mReadOnly;
  }

    /**
     * <p>Set the read-only property.</p>
     *
     * @param pReadOnly
     *        The new value of the read-only property.
     */
    public void setReadOnly(boolean pReadOnly) {
      this.mReadOnly = pReadOnly;
    }

    /**
     * Defaults to false and is kept separately from readOnly. Setting one never changes the other.
     */
    private boolean mInaccessible = false;

    /**
     * <p>Tests whether the property is inaccessible.</p>
     *
     * @return <tt>true</tt> if the property is inaccessible.
     */
    public boolean isInaccessible() {
      return mInaccessible;
    }

    /**
     * <p>Set the inaccessible property.</p>
     *
     * @param pInaccessible
     *        The new value of the inaccessible property.
     */
    public void setInaccessible(boolean pInaccessible) {
      this.mInaccessible = pInaccessible;
    }
}
