package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryItem;
import atg.web.viewmapping.MappedPropertyView;

import java.util.HashMap;
import java.util.Map;

/**
 * This wraps the template property value in a map for the editor, and ignores null updates.
 */
public class PromotionTemplatePropertyService
    extends RepositoryAssetPropertyServiceImpl {
  /**
   * Class version string.
   */
   public static String CLASS_VERSION =
   "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/PromotionTemplatePropertyService.java#2 $$Change: 768825 $";

  /**
   * Creates a property state whose value is a map holding the template,
   * the item type and whether the promotion is transient.
   *
   * @param pEditorInfo
   * @param pDesc
   * @param pPropertyView
   *
   * @return property state to be used in the UI for display and editing.
   */
  @Override
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
                                           DynamicPropertyDescriptor pDesc,
                                           MappedPropertyView pPropertyView) {
    PropertyState propertyState = super.createPropertyState(pEditorInfo,
                                                            pDesc,
                                                            pPropertyView);
    // "template" holds the superclass value. "itemType" and "isTransient" give the editor context
    // for the new or existing promotion.
    Map<String, Object> propertyStateValue = new HashMap<String, Object>();
    propertyStateValue.put("template", propertyState.getValue());
    propertyStateValue.put("itemType", pEditorInfo.getAssetType());
    if (pEditorInfo.getAssetWrapper() != null) {
      RepositoryItem  promotionAsset = (RepositoryItem)pEditorInfo.getAssetWrapper().getAsset();
      
      Boolean isTransient = promotionAsset.isTransient();
      propertyStateValue.put("isTransient", isTransient);

    } else {
      // With no asset wrapper, the promotion is reported as not transient.
      propertyStateValue.put("isTransient", new Boolean(false));
    }
    propertyState.setValue(propertyStateValue);

    return propertyState;
  }

  
  /**
   * Applies the update only when its value is not null.
   *
   * @param pEditorInfo
   * @param pUpdate
   */
  @Override
  public void applyPropertyUpdate(AssetEditorInfo pEditorInfo,
                                  PropertyUpdate pUpdate) {
    // A null value is dropped without error, so the template cannot be cleared through this
    // service.
    if (pUpdate.getPropertyValue() != null) {
    	super.applyPropertyUpdate(pEditorInfo, pUpdate);
    }
  }

}
