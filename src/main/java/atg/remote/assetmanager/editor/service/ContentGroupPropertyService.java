package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.ReferencePropertyState;
import atg.web.viewmapping.MappedPropertyView;

/**
 * This property service does some extra formatting on the
 * display names of ContentGroup reference property states.
 */
public class ContentGroupPropertyService extends RepositoryAssetPropertyServiceImpl {

  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/editor/service/ContentGroupPropertyService.java#2 $$Change: 791340 $";



  //-------------------------------------------
  /**
   * Creates a PropertyState object. For reference property states the extension is
   * removed from the display name.
   * @param pEditorInfo The current editor info object
   * @param pDesc The property descriptor associated with this property
   * @param pPropertyView The property view associated with this property
   */
  public PropertyState createPropertyState(AssetEditorInfo pEditorInfo,
                                           DynamicPropertyDescriptor pDesc,
                                           MappedPropertyView pPropertyView) {
    PropertyState ps = super.createPropertyState(pEditorInfo, pDesc, pPropertyView);
    ReferencePropertyState rps = null;
    if (ps instanceof ReferencePropertyState) {
      rps = (ReferencePropertyState) ps;
      String displayName = rps.getDisplayName();
      // Blank display names are left as they are. Only non-blank names have their extension
      // removed.
      if (!StringUtils.isBlank(displayName)) {
        rps.setDisplayName(StringUtils.removeExtension(displayName));
      }
    }
    return ps;
  }
}
