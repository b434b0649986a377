package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.repository.RepositoryItem;
import atg.web.viewmapping.MappedPropertyView;

/**
 * This property service defaults the coupon batch uses property to '1'
 * for new coupon batches.
 */
public class CouponBatchUsesPropertyService extends RepositoryAssetPropertyServiceImpl
{
  /**
   * Resource information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponBatchUsesPropertyService.java#3 $$Change: 788278 $";

  /**
   * Create a PropertyState for the given coupon property.
   */
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pDesc, MappedPropertyView pPropertyView)
  {
    // call super
    PropertyState propertyState = super.createPropertyState(pEditorInfo, pDesc, pPropertyView);
    
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem item = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
      // Only a new, unsaved batch defaults to 1, the same default CouponBatchAssetViewService
      // injects when maxUses is not updated. Saved batches, or a missing wrapper, keep the
      // superclass value.
      if (item.isTransient()) {
        propertyState.setValue(1);
      }
    }

    return propertyState;
  }
}
