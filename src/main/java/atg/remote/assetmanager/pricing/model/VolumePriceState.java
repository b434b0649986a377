package atg.remote.assetmanager.pricing.model;

/**
 * One volume tier: buying at least quantity items earns price. Nothing here enforces positive
 * values or ordering between tiers.
 */
public class VolumePriceState {
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/pricing/model/VolumePriceState.java#2 $$Change: 768825 $";

  /**
   * <p>Construct a new quantity and price data point.</p>
   */
  public VolumePriceState() {
    super();
  }

  /**
   * <p>Get the number of items which a user must purchase to be eligible for the given price.</p>
   *
   * @return the quantity datum for this data point.
   */
  public Long getQuantity() {
    return this.mQuantity;
  }

  /**
   * <p>Set the number of items which a user must purchase to be eligible for the given price.</p>
   *
   * @param pQuantity
   *        The new quantity value for this data point.
   */
  public void setQuantity(Long pQuantity) {
    this.mQuantity = pQuantity;
  }

  private Long mQuantity;

  /**
   * <p>Get the price for the given quantity.</p>
   *
   * @return the price for the given quantity.
   */
  public Double getPrice() {
    return this.mPrice;
  }

  /**
   * <p>Set the price for the given quantity.</p>
   *
   * @param pPrice
   *        The new price for the quantity magnitude.
   */
  public void setPrice(Double pPrice) {
    this.mPrice = pPrice;
  }

  /**
   * A nullable Double, so unboxing an unset price throws. As binary floating point, a value such
   * as 0.1 is not held exactly.
   */
  private Double mPrice;
}
