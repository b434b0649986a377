/*
 * Per-editor session state that AssetEditorService creates, registers under the editor id and
 * fetches again on every later call. An editor may start with only a type and container path and
 * gain an asset later; the type and path getters fall back to the asset's values whenever no
 * explicit value was set. Property services may be held either as objects or as Nucleus path
 * strings that are resolved on each lookup. initializeItemMapping reads the asset, type and path,
 * so it must run after they are set.
 */
package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.service.asset.AssetWrapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;

import java.util.HashMap;
import java.util.Map;

/**
 * What one asset editor of the user's session holds between calls: its id,
 * the asset being edited (or the type and container of the one being
 * created), the services that edit the asset, its properties and its views,
 * the data those services keep, and the asset's item mapping.
 */
public class AssetEditorInfo {

  private String mUID;
  private AssetWrapper mAssetWrapper;
  /**
   * Set when the editor is opened, and it takes precedence over the asset's type once both exist.
   */
  private String mAssetType;
  private String mAssetContainerPath;
  private AssetService mAssetService;
  private Object mAssetServiceData;
  private Map<String, Object> mAssetPropertyServices = new HashMap<String, Object>();
  private Map<String, Object> mAssetPropertyServiceData = new HashMap<String, Object>();
  private Map<String, AssetViewService> mAssetViewServices = new HashMap<String, AssetViewService>();
  private MappedItem mItemMapping;

  public AssetEditorInfo() {
  }

  public AssetEditorInfo(String pUID) {
    mUID = pUID;
  }

  /** The id of the asset editor. */
  public String getUID() { return mUID; }
  public void setUID(String pUID) { mUID = pUID; }

  /** The asset being edited; null while a new asset is not yet created. */
  public AssetWrapper getAssetWrapper() { return mAssetWrapper; }
  public void setAssetWrapper(AssetWrapper pAssetWrapper) { mAssetWrapper = pAssetWrapper; }

  /** The item type of the asset; the asset's own when there is one. */
  public String getAssetType() {
    // For example, with no type set and an asset of type t, this returns t; an explicitly set type
    // is returned even if it differs from the asset's.
    return (mAssetType == null && mAssetWrapper != null) ? mAssetWrapper.getType() : mAssetType;
  }
  public void setAssetType(String pAssetType) { mAssetType = pAssetType; }

  /** The Nucleus path of the asset's container; the asset's own when there is one. */
  public String getAssetContainerPath() {
    return (mAssetContainerPath == null && mAssetWrapper != null) ? mAssetWrapper.getContainerPath()
      : mAssetContainerPath;
  }
  public void setAssetContainerPath(String pAssetContainerPath) { mAssetContainerPath = pAssetContainerPath; }

  /** The service that edits the asset. */
  public AssetService getAssetService() { return mAssetService; }
  public void setAssetService(AssetService pAssetService) { mAssetService = pAssetService; }

  /** Data that the asset service keeps for this editor. */
  public Object getAssetServiceData() { return mAssetServiceData; }
  public void setAssetServiceData(Object pAssetServiceData) { mAssetServiceData = pAssetServiceData; }

  /** The services that edit the asset's properties (or their Nucleus paths), by property name. */
  public Map<String, Object> getAssetPropertyServices() { return mAssetPropertyServices; }
  public void setAssetPropertyServices(Map<String, Object> pServices) { mAssetPropertyServices = pServices; }

  /** Returns the service that edits a property, resolving a Nucleus path held for it, or null. */
  public AssetPropertyService getAssetPropertyService(String pPropertyName) {
    Object service = mAssetPropertyServices.get(pPropertyName);
    // A path string is resolved through the current request when there is one, so scoped
    // components can resolve, and otherwise through the global Nucleus. The resolved object is not
    // stored back, so the resolution repeats on every call.
    if (service instanceof String) {
      atg.servlet.DynamoHttpServletRequest request = atg.servlet.ServletUtil.getCurrentRequest();
      service = (request != null) ? request.resolveName((String) service)
        : atg.nucleus.Nucleus.getGlobalNucleus().resolveName((String) service);
    }
    // A held or resolved object that is not an AssetPropertyService makes this cast throw
    // ClassCastException; a missing entry yields null.
    return (AssetPropertyService) service;
  }

  /** Data that the property services keep for this editor, by property name. */
  public Map<String, Object> getAssetPropertyServiceData() { return mAssetPropertyServiceData; }
  public void setAssetPropertyServiceData(Map<String, Object> pData) { mAssetPropertyServiceData = pData; }

  /** The services of the asset's views, by view id. */
  public Map<String, AssetViewService> getAssetViewServices() { return mAssetViewServices; }
  public void setAssetViewServices(Map<String, AssetViewService> pServices) { mAssetViewServices = pServices; }

  /** Returns the service of a view, or null. */
  public AssetViewService getAssetViewService(String pViewId) {
    return mAssetViewServices.get(pViewId);
  }

  /** The item mapping that the editor shows the asset with. */
  public MappedItem getItemMapping() { return mItemMapping; }
  public void setItemMapping(MappedItem pItemMapping) { mItemMapping = pItemMapping; }

  /**
   * (Re)reads the item mapping of the asset, or, when there is no asset yet,
   * of its type and container.
   *
   * @param pMappingMode the mode of the mapping, or null for the editing mode
   */
  public void initializeItemMapping(String pMappingMode) throws ItemMappingException {
    // With an asset, the mapping comes from the asset itself. Without one, it comes from the
    // explicit container path and type, which the getters return unchanged here because the
    // wrapper is null.
    if (mAssetWrapper != null)
      mItemMapping = ServiceUtils.getItemMapping(mAssetWrapper);
    else
      mItemMapping = ServiceUtils.getItemMapping(getAssetContainerPath(), getAssetType(), null);
    // The mode is applied only when both a mode and a mapping are present, so a null lookup result
    // stays null.
    if (pMappingMode != null && mItemMapping != null)
      mItemMapping.setMode(pMappingMode);
  }
}
