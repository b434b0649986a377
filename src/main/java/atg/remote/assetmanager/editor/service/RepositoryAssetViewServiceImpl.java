/*
 * Builds the view's state once and then serves the view's updates: getPropertyService picks a
 * property's service and puts it into the editor info's map, so validating, checking for changes
 * and applying an update for that property later use the same service that built its state.
 * Properties with no descriptor or no service are left out of the state, and their updates are
 * ignored.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyCategoryAssetViewState;
import atg.remote.assetmanager.editor.model.PropertyCategoryState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.web.viewmapping.MappedItemView;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * A view (tab) of the asset editor that shows properties of a repository
 * item: the properties its item view maps, in one category (the id property
 * in a category of its own when the view's attribute showIdCategory is
 * "true"). Each property is shown and changed by its property service: the
 * one the editor already has for it, one configured by property name, or the
 * default one; the view's updates are validated and applied property by
 * property.
 */
public class RepositoryAssetViewServiceImpl extends GenericService implements AssetViewService {

  private AssetPropertyService mDefaultPropertyService;
  private Map<String, AssetPropertyService> mPropertyServices;
  private String mCategoryDisplayName;

  /** The service of the properties that have none of their own. */
  public AssetPropertyService getDefaultPropertyService() { return mDefaultPropertyService; }
  public void setDefaultPropertyService(AssetPropertyService pService) { mDefaultPropertyService = pService; }

  /** Property services by property name. */
  public Map<String, AssetPropertyService> getPropertyServices() { return mPropertyServices; }
  public void setPropertyServices(Map<String, AssetPropertyService> pServices) { mPropertyServices = pServices; }

  /** The display name of the view's category. */
  public String getCategoryDisplayName() { return mCategoryDisplayName; }
  public void setCategoryDisplayName(String pName) { mCategoryDisplayName = pName; }

  //-------------------------------------
  /** Returns the service of a property, and gives it to the editor. */
  protected AssetPropertyService getPropertyService(AssetEditorInfo pEditorInfo, String pPropertyName) {
    // The lookup order is the editor's own service, then the configured one, then the default: a
    // property the editor has no service for but that has an entry in mPropertyServices gets that
    // entry, and the next call finds it in the editor.
    AssetPropertyService service = pEditorInfo.getAssetPropertyService(pPropertyName);
    if (service == null && mPropertyServices != null)
      service = mPropertyServices.get(pPropertyName);
    if (service == null)
      service = mDefaultPropertyService;
    if (service != null)
      pEditorInfo.getAssetPropertyServices().put(pPropertyName, service);
    return service;
  }

  public AssetViewState createAssetViewState(AssetEditorInfo pEditorInfo, MappedItemView pItemView, int pTabIndex) {
    PropertyCategoryAssetViewState state = new PropertyCategoryAssetViewState();
    state.setId(pItemView.getName());
    state.setAttributes(pItemView.getAttributes());
    state.setModuleName(pItemView.getUri());
    List<PropertyCategoryState> categories = new ArrayList<PropertyCategoryState>();
    RepositoryItem item = ServiceUtils.getAssetRepositoryItem(pEditorInfo.getAssetWrapper());
    // Only the exact text "true" turns the id category on; a missing attribute becomes "null" and
    // leaves it off.
    boolean idCategory = "true".equals(String.valueOf(pItemView.getAttributes().get("showIdCategory")));
    if (idCategory)
      categories.add(createIdPropertyCategoryState(pItemView, pEditorInfo, item));
    PropertyCategoryState category = new PropertyCategoryState();
    category.setDisplayName(mCategoryDisplayName);
    // The heading is shown only when a display name has been configured.
    category.setShowHeading(mCategoryDisplayName != null);
    List<PropertyState> properties = new ArrayList<PropertyState>();
    // The descriptor can be null when the lookup failed; then no property is treated as an id, and
    // each property needs a descriptor from its own view.
    RepositoryItemDescriptor desc = itemDescriptor(pEditorInfo, item);
    for (MappedPropertyView view : pItemView.getPropertyMappings().values()) {
      // Id properties already shown in the id category are skipped, so none appears twice.
      if (idCategory && desc != null && desc.isIdProperty(view.getPropertyName()))
        continue;
      PropertyState ps = createPropertyState(pEditorInfo, desc, view);
      if (ps != null)
        properties.add(ps);
    }
    category.setPropertyStates(properties);
    categories.add(category);
    state.setPropertyCategoryStates(categories);
    return state;
  }

  /** Returns the category that shows the item's id properties. */
  protected PropertyCategoryState createIdPropertyCategoryState(MappedItemView pMappedItemView,
                                                                AssetEditorInfo pEditorInfo, RepositoryItem pItem) {
    PropertyCategoryState category = new PropertyCategoryState();
    List<PropertyState> properties = new ArrayList<PropertyState>();
    RepositoryItemDescriptor desc = itemDescriptor(pEditorInfo, pItem);
    if (desc != null) {
      // The id properties keep the order in which the item view lists its mappings.
      for (MappedPropertyView view : pMappedItemView.getPropertyMappings().values()) {
        if (desc.isIdProperty(view.getPropertyName())) {
          PropertyState ps = createPropertyState(pEditorInfo, desc, view);
          if (ps != null)
            properties.add(ps);
        }
      }
    }
    category.setPropertyStates(properties);
    // The id category never shows a heading, whatever the display name.
    category.setShowHeading(false);
    return category;
  }

  PropertyState createPropertyState(AssetEditorInfo pEditorInfo, RepositoryItemDescriptor pDesc,
                                    MappedPropertyView pView) {
    // A descriptor on the property view takes precedence over the one from the item's type.
    DynamicPropertyDescriptor pd = pView.getPropertyDescriptor();
    if (pd == null && pDesc != null)
      pd = pDesc.getPropertyDescriptor(pView.getPropertyName());
    AssetPropertyService service = getPropertyService(pEditorInfo, pView.getPropertyName());
    // A property with no service or no descriptor yields null, and callers leave it out.
    return (service == null || pd == null) ? null : service.createPropertyState(pEditorInfo, pd, pView);
  }

  RepositoryItemDescriptor itemDescriptor(AssetEditorInfo pEditorInfo, RepositoryItem pItem) {
    try {
      if (pItem != null)
        return pItem.getItemDescriptor();
      // An asset still being created has no item here, so its type is looked up by container path
      // and type name, which doCreateAsset put into the editor info.
      return ServiceUtils.getItemDescriptor(pEditorInfo.getAssetContainerPath() + ServiceUtils.TYPE_DELIMITER
                                            + pEditorInfo.getAssetType());
    }
    catch (RepositoryException e) {
      if (isLoggingError())
        logError(e);
      // A failed lookup is logged and gives null, so the view is still built.
      return null;
    }
  }

  static Collection<PropertyUpdate> propertyUpdates(AssetViewUpdate pUpdate) {
    // Updates of any other kind, or with no property updates, give an empty list, so the loops
    // below do nothing.
    if (pUpdate instanceof PropertyEditorAssetViewUpdate
        && ((PropertyEditorAssetViewUpdate) pUpdate).getPropertyUpdates() != null)
      return ((PropertyEditorAssetViewUpdate) pUpdate).getPropertyUpdates();
    return new ArrayList<PropertyUpdate>();
  }

  //-------------------------------------
  public boolean applyAssetViewUpdate(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
    // Updates for properties without a service are skipped without an error.
    for (PropertyUpdate update : propertyUpdates(pUpdate)) {
      AssetPropertyService service = getPropertyService(pEditorInfo, update.getPropertyName());
      if (service != null)
        service.applyPropertyUpdate(pEditorInfo, update);
    }
    // The result is false if the asset service has any error recorded, including errors recorded
    // before this view's updates.
    return !pEditorInfo.getAssetService().hasErrors();
  }

  /**
   * Validation records its findings through each property service and returns nothing.
   */
  public void validateAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
    for (PropertyUpdate update : propertyUpdates(pUpdate)) {
      AssetPropertyService service = getPropertyService(pEditorInfo, update.getPropertyName());
      if (service != null)
        service.validatePropertyUpdate(pEditorInfo, update);
    }
  }

  public boolean isModifiedAssetView(AssetEditorInfo pEditorInfo, AssetViewUpdate pUpdate) {
    // The loop stops at the first property whose service reports a change.
    for (PropertyUpdate update : propertyUpdates(pUpdate)) {
      AssetPropertyService service = getPropertyService(pEditorInfo, update.getPropertyName());
      if (service != null && service.isModifiedPropertyUpdate(pEditorInfo, update))
        return true;
    }
    return false;
  }
}
