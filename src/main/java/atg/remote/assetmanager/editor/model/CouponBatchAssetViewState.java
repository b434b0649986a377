package atg.remote.assetmanager.editor.model;

/**
 * View state for a coupon batch asset. It carries the asset URI, the transient and lock flags, and
 * the redemption rate and number, which are kept as strings.
 */
public class CouponBatchAssetViewState extends PropertyCategoryAssetViewState {
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/model/CouponBatchAssetViewState.java#3 $$Change: 788278 $";
  /**
   * The AssetURI property with a String value
   */
  private String mAssetURI;
  /**
   * The Transient property with a boolean value
   */
  private boolean mTransient;
  /**
   * The LockInitialProperties property with a boolean value
   */
  private boolean mLockInitialProperties;
  /**
   * The property with a String value
   */
  private String mRedemptionRate;
  /**
   * The property with a String value
   */
  private String mRedemptionNumber;

  /**
   * @return The AssetURI property with a String value
   */

  public String getAssetURI() {
    return this.mAssetURI;
  }

  /**
   * Sets The AssetURI property
   * @param pAssetURI the new value to which The AssetURI should be set
   */

  public void setAssetURI(String pAssetURI) {
    this.mAssetURI = pAssetURI;
  }

  /**
   * @return The Transient property with a boolean value
   */

  public boolean getTransient() {
    return this.mTransient;
  }

  /**
   * Sets The Transient property
   * @param pTransient the new value to which The Transient should be set
   */

  public void setTransient(boolean pTransient) {
    this.mTransient = pTransient;
  }

  /**
   * @return The LockInitialProperties property with a boolean value
   */

  public boolean getLockInitialProperties() {
    return this.mLockInitialProperties;
  }

  /**
   * Sets The LockInitialProperties property
   * @param pLockInitialProperties the new value to which The LockInitialProperties
   * should be set
   */

  public void setLockInitialProperties(boolean pLockInitialProperties) {
    this.mLockInitialProperties = pLockInitialProperties;
  }

  /**
   * @return The property with a String value
   */

  public String getRedemptionRate() {
    // Stored and returned exactly as given. Nothing here parses or range-checks the text.
    return this.mRedemptionRate;
  }

  /**
   * Sets The property
   * @param pRedemptionRate the new value to which The should be set
   */

  public void setRedemptionRate(String pRedemptionRate) {
    this.mRedemptionRate = pRedemptionRate;
  }

  /**
   * @return The property with a String value
   */

  public String getRedemptionNumber() {
    return this.mRedemptionNumber;
  }

  /**
   * Sets The property
   *
   * @param pRedemptionNumber the new value to which The should be set
   */

  public void setRedemptionNumber(String pRedemptionNumber) {
    this.mRedemptionNumber = pRedemptionNumber;
  }

  /**
   * Constructor for an asset view state derived from a parent property
   * category asset view state.
   */

  public CouponBatchAssetViewState(PropertyCategoryAssetViewState pParentState) {
    // Only the id, module name, property category states and view class are taken from the parent.
    // The asset URI and redemption values start as null, and the transient and lock flags start as
    // false, until their setters are called.
    this.setId(pParentState.getId());
    this.setModuleName(pParentState.getModuleName());
    this.setPropertyCategoryStates(pParentState.getPropertyCategoryStates());
    this.setViewClass(pParentState.getViewClass());

  }
}
