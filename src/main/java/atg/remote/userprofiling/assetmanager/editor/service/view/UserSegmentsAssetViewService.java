/*
 * Builds the editor view for a user item's segments: one property category, labelled from the
 * "userSegments" resource, that holds at most one property. That property's value is a map from
 * each group name configured for the item's repository to the item's value for the sub-property of
 * that name. Its descriptor names the client view class that renders the map. Any exception is
 * logged and reported as a localized error on the asset service, and the view state built so far
 * is still returned.
 */
package atg.remote.userprofiling.assetmanager.editor.service.view;

import atg.beans.DynamicBeans;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.RepositoryAssetViewServiceImpl;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.groups.GroupProperties;
import atg.repository.nucleus.RepositoryGroupContainer;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedItemView;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * This is a Segements PropertyEditor Asset View Service for the Synthesized Property category, which in turn 
 * will create the category & embed the Segments attributes in it
 */
 
public class UserSegmentsAssetViewService
  extends RepositoryAssetViewServiceImpl
{
  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/assetmanager/editor/service/view/UserSegmentsAssetViewService.java#2 $$Change: 791340 $";
   
  /**
   * View class name given to the property descriptor so the client renders the segments map with
   * the segments editor.
   */
  private static final String SEGMENTS_EDITOR_VIEW_PATH = "atg.assetmanager.editor.view.property.SegmentsPropertyEditor";

  /**
   * Builds a property category asset view state that contains the segments
   * @see atg.remote.assetmanager.editor.service.AssetViewServiceImpl#createAssetViewState(atg.remote.assetmanager.editor.service.AssetEditorInfo,
   *      atg.web.viewmapping.MappedItemView, int)
   */
  public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo, MappedItemView pMappedItemView, int pViewIndex)
  {
    PropertyCategoryAssetViewState viewState = new PropertyCategoryAssetViewState();

    try {
      // create the category  from its name in labels properties
      PropertyCategoryState propCatState = new PropertyCategoryState();
      propCatState.setDisplayName(AssetManagerResources.format("userSegments",
          ServletUtil.getCurrentRequest() ));

      List<PropertyState> propStates = new ArrayList<PropertyState>();
      // The property is added to this list only after the category has been given it.
      propCatState.setPropertyStates(propStates);

      viewState.getPropertyCategoryStates().add(propCatState);

      // Without an asset wrapper the category is returned empty, with no property at all.
      if (pEditorInfo.getAssetWrapper() != null) {
        RepositoryItem item = (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
        // The repository is cast to RepositoryImpl to reach its group container; a failed cast is
        // handled by the catch block below.
        RepositoryImpl rep = (RepositoryImpl) item.getRepository();
        RepositoryGroupContainer groupContainer = rep.getGroupContainer();
        // Group properties are looked up by repository name; a null result leaves the segments map
        // empty but the property is still added.
        GroupProperties groupProperties = groupContainer.getGroupProperties(rep.getRepositoryName());
        Map<String, Object> segmentsMap = new HashMap<String, Object>();

        if (null != groupProperties) {
          Enumeration groupNames = groupProperties.getGroupNames();
          if (null != groupNames) {
            while (groupNames.hasMoreElements()) {
              Object element = groupNames.nextElement();
              // Each group name becomes a key, and its value is read from the item as a
              // sub-property of that name, so a group named g maps to the item's value for g.
              segmentsMap.put(element.toString(), DynamicBeans.getSubPropertyValue(item, element.toString()));
            }
          }
        }

        PropertyState propState = new PropertyState();
        propState.setValue(segmentsMap);

        PropertyDescriptorState propDescState = new PropertyDescriptorState();
        propDescState.setViewClass(UserSegmentsAssetViewService.SEGMENTS_EDITOR_VIEW_PATH);
        propState.setDescriptor(propDescState);

        // Add property state to category
        propStates.add(propState);
      }
    } catch (Exception e) {
      // Only the exception message is logged, not the stack trace.
      if (isLoggingError())
        logError(e.getMessage());

      String error = AssetManagerResources.format("user.segments.error",
          ServletUtil.getCurrentRequest() );

      // The localized error goes to the asset service so the client can show it, while the method
      // still returns normally.
      pEditorInfo.getAssetService().addError(error);
    }

    // The same view state is returned on success and on failure, so on error the category may have
    // no property.
    return viewState;
  }

}
