/*
 * Builds property descriptor metadata the way the parent service does. For reference-collection
 * properties only, it then adds the large icon URL of the referenced item type under the
 * __LT_ICON_URL__ attribute, which the light table reads to show a default type icon.
 */
package atg.remote.assetmanager.editor.lighttable.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.ReferenceCollectionPropertyDescriptorState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyServiceImpl;
import atg.web.service.IconRegistry;
import atg.web.viewmapping.MappedPropertyView;

/**
 * This lighttable property service sets up property metadata expected by the LightTable. 
 */
public class LightTableFixedChildProductsPropertyService extends RepositoryAssetPropertyServiceImpl {
    
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/lighttable/service/LightTableFixedChildProductsPropertyService.java#2 $$Change: 768825 $";

  /**
   * add the __LT_ICON_URL__ attribute to the ReferenceCollectionPropertyDescriptorState, which
   * the light table uses to retreive the default asset type icon.
   */
  @Override
  protected PropertyDescriptorState createPropertyDescriptorState(AssetEditorInfo pEditorInfo, DynamicPropertyDescriptor pPropertyDesc, MappedPropertyView pPropertyView) {    
    PropertyDescriptorState result = super.createPropertyDescriptorState(pEditorInfo, pPropertyDesc, pPropertyView);    
    // Descriptors of any other kind are returned unchanged.
    if (result instanceof ReferenceCollectionPropertyDescriptorState) {
      ReferenceCollectionPropertyDescriptorState desc = (ReferenceCollectionPropertyDescriptorState) result;
      // The icon is looked up by the referenced items' repository path and item type, with
      // "RepositoryItem" passed as the third argument.
      IconRegistry.IconUrl iconUrl = getIconRegistry().getLargeIconUrl(desc.getRepositoryPath(), desc.getItemType(), "RepositoryItem");
      // Only the relative form of the URL is stored.
      desc.getAttributes().put("__LT_ICON_URL__", iconUrl.getRelativeUrl());
    }    
    return result;
  }  
}
