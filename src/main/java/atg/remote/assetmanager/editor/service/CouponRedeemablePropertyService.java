package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LayeredResourceBundle;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ResourceBundle;

/**
 * This class is a Property Service that sets the default redeemable value for new coupons.
 */
public class CouponRedeemablePropertyService extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Resource information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponRedeemablePropertyService.java#2 $$Change: 791340 $";

  /** Name of resource bundle */
  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";

  /** Resource bundle */
  private static ResourceBundle mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME,
                                                                                  ServletUtil.getUserLocale());

  /**
   * Creates a PropertyState for the redeemable property. For a new coupon, the value
   * defaults to true when the user does not have full access to all sites.
   * 
   * @param pEditorInfo the object encapsulating the references to the AssetWrapper and AssetService
   * @param pPropertyDescriptor the property to create a PropertyState object for
   * @param pPropertyView the mapped property view
   * @return the PropertyState instance associated with the property
   */
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pPropertyDescriptor, MappedPropertyView pPropertyView)
  {
    // Call super
    PropertyState propertyState = super.createPropertyState(pEditorInfo, pPropertyDescriptor, pPropertyView);

    // Without an asset wrapper the superclass state is returned unchanged.
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem coupon = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
      // The default applies only to a new coupon whose user lacks full access to all sites. Saved
      // coupons, and users with full access, keep the superclass value.
      if (coupon.isTransient()) { // Coupon is being newly created
        boolean hasAllSitesAccess = ServiceUtils.getAssetManagerSiteAccessInfo().areAllSitesFullAccess();
        if (!hasAllSitesAccess) { // user does not have full access to all sites
          propertyState.setValue(true); // default to true
        }
      }
    }

    return propertyState;
  }
}
