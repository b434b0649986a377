package atg.remote.assetmanager.pricing.model;

import atg.remote.assetmanager.editor.model.AssetViewUpdate;

import java.util.List;

/**
 * <p>A PriceListViewUpdate represents the result of an asset property update.</p>
 */
public class PriceListViewUpdate extends AssetViewUpdate {
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/pricing/model/PriceListViewUpdate.java#2 $$Change: 768825 $";

  /**
   * <p>Construct a new, default PriceListViewUpdate.</p>
   */
  public PriceListViewUpdate() {
    super();
  }

  /**
   * <p>Get the list of updated cells.</p>
   *
   * @return the list of updated cells.
   */
  public List<PriceCellState> getCellsToUpdate() {
    return this.mCellsToUpdate;
  }

  /**
   * <p>Set the list of updated cells.</p>
   *
   * @param pCellsToUpdate
   *        The list of updated cells.
   */
  public void setCellsToUpdate(List<PriceCellState> pCellsToUpdate) {
    this.mCellsToUpdate = pCellsToUpdate;
  }

  /**
   * Null until set. The list is kept by reference, so edits made by the caller after setting it
   * carry into this update.
   */
  private List<PriceCellState> mCellsToUpdate;
}
