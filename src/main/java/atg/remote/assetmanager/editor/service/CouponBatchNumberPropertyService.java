package atg.remote.assetmanager.editor.service;

import atg.commerce.claimable.CouponBatchTools;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.servlet.ServletUtil;

import java.util.ResourceBundle;

/**
 * This service class validates the number property for a coupon batch. There is a
 * limit on the number of coupons in a batch. This service checks the max batch
 * size limit before it will generate a new coupon.
 */
public class CouponBatchNumberPropertyService extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Resource information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponBatchNumberPropertyService.java#3 $$Change: 768825 $";


  /** Name of resource bundle */
  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";

  /** Resource bundle */
  private ResourceBundle mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME,
                                                                          ServletUtil.getUserLocale());

  private CouponBatchTools mCouponBatchTools;

  /**
   * Sets the coupon batch tools service.
   *
   * @param pCouponBatchTools the <code>CouponBatchTools</code> service.
   */
  public void setCouponBatchTools(CouponBatchTools pCouponBatchTools)
  {
    this.mCouponBatchTools = pCouponBatchTools;
  }

  /**
   * Accessor method for the coupon batch tools service.
   *
   * @return the <code>CouponBatchTools</code> service.
   */
  public CouponBatchTools getCouponBatchTools()
  {
    return mCouponBatchTools;
  }

  /**
   * Checks to see if the coupon batch size limit has been
   * reached before allowing the coupon to be created.
   *
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pUpdate the PropertyUpdate to be performed on the parent AssetUpdate.
   **/
  public void validatePropertyUpdate(AssetEditorInfo pEditorInfo, PropertyUpdate pUpdate)
  {
    super.validatePropertyUpdate(pEditorInfo, pUpdate);

    // Generate an error if the number to generate reaches the max batch size.
    Double maxBatchSize = mCouponBatchTools.getMaxBatchSize();
    // couponBatchTools must be configured before this runs. The value must be a numeric String:
    // null throws NullPointerException, other text throws NumberFormatException, and other types
    // throw ClassCastException.
    Double numberToGenerate = Double.parseDouble((String) pUpdate.getPropertyValue());

    // The limit is exclusive: with a max of 1000, a request for 1000 or more is an error and 999
    // passes.
    if (maxBatchSize <= numberToGenerate) {
      // The message shows the limit rounded down, so a max of 1000.7 appears as 1000.
      String limitExceededErrorMessage = ResourceUtils.getUserMsgResource("merchandising.couponBatch.limitExceeded",
                                                                          RESOURCE_NAME,
                                                                          mResourceBundle,
                                                                          new Double[]{Double.valueOf(Math.floor(maxBatchSize.doubleValue()))});

      // Validation only records an error against the updated property. It neither throws nor
      // changes the value.
      pEditorInfo.getAssetService().addError(pUpdate.getPropertyName(), limitExceededErrorMessage);
    }
  }
}
