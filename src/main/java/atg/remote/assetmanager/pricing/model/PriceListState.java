package atg.remote.assetmanager.pricing.model;

import java.util.List;

/**
 * Mutable holder for one price list and its cells. The cells list is kept by reference, and
 * setCells does not point each cell's priceList back at this list.
 */
public class PriceListState {
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/pricing/model/PriceListState.java#3 $$Change: 788278 $";

  /**
   * <p>Construct a new price list state.</p>
   */
  public PriceListState() {
    super();
  }

  /**
   * <p>Get the ID of this price list.</p>
   *
   * @return the ID of this price list.
   */
  public String getId() {
    return this.mId;
  }

  /**
   * <p>Set the ID of this price list.</p>
   *
   * @param pId
   *        Set this price list to have the supplied ID.
   */
  public void setId(String pId) {
    this.mId = pId;
  }

  private String mId;

  /**
   * <p>Get the name of this price list.</p>
   *
   * @return the name of this price list.
   */
  public String getName() {
    return this.mName;
  }

  /**
   * <p>Set the name of this price list.</p>
   *
   * @param pName
   *        Set this price list to have the supplied name.
   */
  public void setName(String pName) {
    this.mName = pName;
  }

  private String mName;

  /**
   * <p>Get the ID of the base price list for this price list.</p>
   *
   * @return the base price list ID.
   */
  public String getBaseId() {
    return this.mBaseId;
  }

  /**
   * <p>Set the ID of the base price list for this price list.</p>
   *
   * @param pBaseId
   *        The ID of the base price list.
   */
  public void setBaseId(String pBaseId) {
    this.mBaseId = pBaseId;
  }

  /**
   * Holds only the ID of the base list, not the list itself. Null means no base ID has been set.
   */
  private String mBaseId;

  /**
   * <p>Get the list of cells in this price list.</p>
   *
   * @return the list of cells in this price list.
   */
  public List<PriceCellState> getCells() {
    return this.mCells;
  }

  /**
   * <p>Set the list of cells in this price list.</p>
   *
   * @param pCells
   *        Set this price list to have the supplied list of cells.
   */
  public void setCells(List<PriceCellState> pCells) {
    this.mCells = pCells;
  }

  private List<PriceCellState> mCells;

  /**
   * Defaults to false. It is not pushed down to the cells, which each keep their own read-only
   * flag.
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
}
