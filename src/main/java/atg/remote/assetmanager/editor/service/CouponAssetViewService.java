package atg.remote.assetmanager.editor.service;

import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedItemView;

import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

/**
 * This asset view service implementation is used to customize the view for a coupon asset.
 */
public class CouponAssetViewService extends RepositoryAssetViewServiceImpl {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/CouponAssetViewService.java#3 $$Change: 788278 $";

  private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";
  private ResourceBundle mResourceBundle;

  /**
   * Sets up the resource bundle
   */
  public CouponAssetViewService() {
    // Resolved per instance at construction, with the user locale in effect at that moment.
    mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());
  }


  /**
   * This method creates the PropertyCategoryState statements for the ID category for the asset.
   * This method gets the category state from the superclass. After it is retrieved, the display
   * name of the coupon id is set from the resource bundle. It also sets the attributes
   * inputFieldMaxlength and inputFieldMaxWidth.
   *
   * @param mappedItemView - the mapped item view
   * @param editorInfo     - the asset editor info
   * @param item           - the coupon item
   * @return - the ID property category state for the coupon
   */
  public PropertyCategoryState createIdPropertyCategoryState(
      MappedItemView mappedItemView,
      AssetEditorInfo editorInfo,
      RepositoryItem item) {

    PropertyCategoryState categoryState = super.createIdPropertyCategoryState(
        mappedItemView, editorInfo, item);

    List<PropertyState> properties = categoryState.getPropertyStates();

    for (PropertyState ps : properties) {
      // Matches the ID property case-insensitively.
      if (ps.getDescriptor().getPropertyName().equalsIgnoreCase("$id")) {

        ps.getDescriptor().setDisplayName(ResourceUtils.getUserMsgResource(
            "merchandising.coupon.idLabel", RESOURCE_NAME, mResourceBundle));

        // Attributes may be null, so a map is created before the entries are put.
        if (ps.getDescriptor().getAttributes() == null)
          ps.getDescriptor().setAttributes(new HashMap<String, Object>());

        // Caps coupon IDs at 40 characters of input and sets the field width value to 360.
        ps.getDescriptor().getAttributes().put("inputFieldMaxlength", Integer.valueOf(40));
        ps.getDescriptor().getAttributes().put("inputFieldMaxWidth", Integer.valueOf(360));
      }
    }

    // The same state is returned, changed in place.
    return categoryState;
  }

  /**
   * This method creates an asset view state for this asset. If multisite is not enabled, the
   * redeemableOnPromotionSites property is removed from a PropertyCategoryAssetViewState.
   *
   * @param editorInfo    - the editor info for this asset
   * @param mappedItemView - the mapped item view
   * @param index         - the index into the asset view states collection
   * @return - the asset view state
   */
  public AssetViewState createAssetViewState(AssetEditorInfo editorInfo,
      MappedItemView mappedItemView, int index){

    AssetViewState assetViewState = super.createAssetViewState(editorInfo, mappedItemView, index);

    if (assetViewState instanceof PropertyCategoryAssetViewState) {
    	// Removal happens only for property-category views when multisite is disabled. Other view
    	// state types are returned unchanged.
    	if (!ServiceUtils.isMultisiteEnabled()) {
    		ServiceUtils.removePropertyFromView(
                    "redeemableOnPromotionSites",
                    (PropertyCategoryAssetViewState) assetViewState);
      }
    }
   return assetViewState;
  }
}
