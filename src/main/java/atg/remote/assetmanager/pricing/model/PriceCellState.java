package atg.remote.assetmanager.pricing.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for one price cell, keyed by product, sku and scheme. Every wrapper-typed
 * property starts as null, so unset and explicitly cleared look the same to readers.
 */
public class PriceCellState {
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/pricing/model/PriceCellState.java#3 $$Change: 788278 $";

  /**
   * <p>Construct a new price cell.</p>
   */
  public PriceCellState() {
    super();
  }

  /**
   * <p>Get the list price.</p>
   *
   * @return the list price.
   */
  public Double getListPrice() {
    return this.mListPrice;
  }

  /**
   * <p>Set the list price.</p>
   *
   * @param pListPrice
   *        A new list price for this cell.
   */
  public void setListPrice(Double pListPrice) {
    this.mListPrice = pListPrice;
  }

  /**
   * Null until set. Unboxing it to a primitive double then throws NullPointerException.
   */
  private Double mListPrice;

  /**
   * <p>Get the product Id for this cell.</p>
   *
   * @return the product Id for this cell.
   */
  public String getProductId() {
    return this.mProductId;
  }

  /**
   * <p>Set the product Id for this cell.</p>
   *
   * @param pProductId
   *        Set this cell to be keyed on the supplied product Id.
   */
  public void setProductId(String pProductId) {
    this.mProductId = pProductId;
  }

  private String mProductId;

  /**
   * <p>Get the sku Id for this cell.</p>
   *
   * @return the sku Id for this cell.
   */
  public String getSkuId() {
    return this.mSkuId;
  }

  /**
   * <p>Set the sku Id for this cell.</p>
   *
   * @param pSkuId
   *        Set this cell to be keyed on the supplied sku Id.
   */
  public void setSkuId(String pSkuId) {
    this.mSkuId = pSkuId;
  }

  private String mSkuId;

  /**
   * <p>Get the scheme for this cell.</p>
   *
   * @return the scheme for this cell.
   */
  public String getScheme() {
    return this.mScheme;
  }

  /**
   * <p>Set the scheme for this cell.</p>
   *
   * @param pScheme
   *        Set this cell to be keyed on the supplied scheme.
   */
  public void setScheme(String pScheme) {
    this.mScheme = pScheme;
  }

  private String mScheme;

  /**
   * <p>Get the localized scheme for this cell.</p>
   *
   * @return the localized scheme for this cell.
   */
  public String getLocalizedScheme() {
    return this.mLocalizedScheme;
  }

  /**
   * <p>Set the localized scheme for this cell.</p>
   *
   * @param pLocalizedScheme
   *        Set this cell to be keyed on the supplied localizedScheme.
   */
  public void setLocalizedScheme(String pLocalizedScheme) {
    this.mLocalizedScheme = pLocalizedScheme;
  }

  private String mLocalizedScheme;

  /**
   * <p>Get the price list which this cell belongs to.</p>
   *
   * @return the price list which this cell belongs to.
   */
  public PriceListState getPriceList() {
    return this.mPriceList;
  }

  /**
   * <p>Set the price list which this cell belongs to.</p>
   *
   * @param pPriceList
   *        Set this cell to belong to the supplied price list.
   */
  public void setPriceList(PriceListState pPriceList) {
    this.mPriceList = pPriceList;
  }

  /**
   * Back-reference to the owning list. Setting it does not add this cell to that list's cells, and
   * setCells on the list does not set it here, so callers must keep both sides in step.
   */
  private PriceListState mPriceList;

  /**
   * <p>Get the ID of this price cell.</p>
   *
   * @return the ID of this price cell.
   */
  public String getId() {
    return this.mId;
  }

  /**
   * <p>Set the ID of this price cell.</p>
   *
   * @param pId
   *        Set this cell to have the supplied ID.
   */
  public void setId(String pId) {
    this.mId = pId;
  }

  private String mId;

  /**
   * <p>True if the cell inherits its price, or false if it declares its own list price.</p>
   *
   * @return True if the cell inherits its price, or false if it declares its own list price.
   */
  public Boolean getInherit() {
    return this.mInherit;
  }

  /**
   * <p>True if the cell inherits its price, or false if it declares its own list price.</p>
   *
   * @param pInherit
   *        The new value of the price cell 'inherit' property.
   */
  public void setInherit(Boolean pInherit) {
    this.mInherit = pInherit;
  }

  /**
   * A Boolean rather than a boolean, so it can be true, false or null. Code like if
   * (cell.getInherit()) throws NullPointerException when it is null.
   */
  private Boolean mInherit;

  /**
   * <p>Get the list of volume prices in this cell.</p>
   *
   * @return the list of volume prices in this cell.
   */
  public List<VolumePriceState> getVolumePricesList() {
    return this.mVolumePricesList;
  }

  /**
   * <p>Set the list of volume prices in this cell.</p>
   *
   * @param pVolumePrices
   *        The new list of volume prices in this cell.
   */
  public void setVolumePricesList(List<VolumePriceState> pVolumePrices) {
    this.mVolumePricesList = pVolumePrices;
  }

  /**
   * The list is stored and returned by reference with no copy, so changes made through either side
   * show up in this cell.
   */
  private List<VolumePriceState> mVolumePricesList;

  /**
   * <p>Get the list of cells which are set to inherit the value of this cell.</p>
   *
   * @return the list of cells which are set to inherit the value of this cell, or null if none
   *         has been set or added.
   */
  public List<PriceCellState> getInheritingCells() {
    return this.mInheritingCells;
  }

  /**
   * <p>Set the list of cells which are set to inherit the value of this cell.</p>
   *
   * @param pInheritingCells
   *        The new list of cells which are set to inherit the value of this cell.
   */
  public void setInheritingCells(List<PriceCellState> pInheritingCells) {
    this.mInheritingCells = pInheritingCells;
  }

  /**
   * Stays null until setInheritingCells or addInheritingCell is called. A list passed to the
   * setter becomes the one later additions append to, so the caller's list grows too.
   */
  private List<PriceCellState> mInheritingCells;

  /**
   * <p>Get the parent product identifier.</p>
   *
   * @return the parent product Id.
   */
  public String getParentName() {
    return this.mParentName;
  }

  /**
   * <p>Set the parent product identifier.</p>
   *
   * @param pParentName
   *        The new parent product identifier.
   */
  public void setParentName(String pParentName) {
    this.mParentName = pParentName;
  }

  private String mParentName;

  /**
   * Defaults to false. Nothing here links it to the owning price list's own read-only flag.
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
   * Adds the given PriceCellState to the list of inheriting cells.
   *
   * @param pPriceCellState The cell to add; ignored if null.
   */
  public void addInheritingCell(PriceCellState pPriceCellState) {
    // A null argument is silently ignored. Duplicates are not checked, so adding the same cell
    // twice stores it twice.
    if (pPriceCellState != null) {
        // Create the list lazily if it has not been set yet.
        if (this.mInheritingCells == null) {
            this.mInheritingCells = new ArrayList<>();
        }

        // Add the passed in instance to the list.
        this.mInheritingCells.add(pPriceCellState);
    }
  }
}
