package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.LayeredResourceBundle;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ResourceBundle;

/**
 * This class is a Property Service for the name of the coupon.
 */
public class CouponNamePropertyService extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Resource information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponNamePropertyService.java#3 $$Change: 788278 $";


  /** Name of resource bundle */
  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";

  /** Resource bundle */
  private static ResourceBundle mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME,
                                                                                  ServletUtil.getUserLocale());

  /**
   * Creates a PropertyState whose value is the coupon's derived display name.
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
      // The value shown is the item's derivedDisplayName, whatever property the descriptor names.
      // A null display name replaces the superclass value with null.
      RepositoryItem coupon = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();

      // Get the derivedDisplayName from the repository item
      String derivedDisplayName = (String) coupon.getPropertyValue("derivedDisplayName");

      // Set derivedDisplayName as the value for property state
      propertyState.setValue(derivedDisplayName);
    }

    return propertyState;
  }
}
