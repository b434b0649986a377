/*
 * Keeps a new asset as an unsaved item from the create step to the add step: doCreateAsset stores
 * the transient item in the editor info together with an AssetServiceInfo holding the link data,
 * and doAddAsset later reads both back, adds the item and passes the link data to doLinkAsset.
 * Failures never throw; they are recorded through addError, and the later steps look at hasErrors
 * to decide whether to go on. Updating works on a for-update copy that the editor info's wrapper
 * points to while the view services write into it.
 */
package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.RepositoryAssetWrapper;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Edits repository items for the asset editor. A new asset is created as a
 * transient item of the type; adding it applies the view updates to it,
 * adds it to its repository and links it to the parent asset it was created
 * under (the parent's link property holds it, or with a reverse link the new
 * item's link property holds the parent). Updating applies the view updates
 * to the stored item and saves it.
 */
public class RepositoryAssetServiceImpl extends AssetServiceImpl {

  /** The attribute of an item mapping that names the property holding the item's preview image. */
  public static final String PREVIEW_IMAGE_ATTR_NAME = "previewImage";

  //-------------------------------------
  public void doCreateAsset(AssetEditorInfo pEditorInfo, String pContainerPath, String pTypeName,
                            String pParentAssetURI, String pLinkPropertyName, boolean pReverseLink) {
    // A repository that cannot be written to ends the call with a localized error, and nothing is
    // put in the editor info.
    Repository repository = ServiceUtils.getRepositoryFromNameOrPath(pContainerPath);
    if (!(repository instanceof MutableRepository)) {
      addError(AssetManagerResources.format("assetService.problemCreatingAsset", ServletUtil.getCurrentRequest()));
      return;
    }
    try {
      // createItem only builds an item in memory; it is stored later, by doAddAsset.
      MutableRepositoryItem item = ((MutableRepository) repository).createItem(pTypeName);
      pEditorInfo.setAssetContainerPath(pContainerPath);
      pEditorInfo.setAssetType(pTypeName);
      // A new item gets its id, and with it its asset URI, when it is added.
      pEditorInfo.setAssetWrapper(new RepositoryAssetWrapper(item,
        item.getRepositoryId() == null ? null : AssetUtils.createAssetURI(item)));
      // The parent URI, link property and direction are kept here until the add step; without them
      // doLinkAsset does nothing.
      AssetServiceInfo info = new AssetServiceInfo();
      info.setParentAssetURI(pParentAssetURI);
      info.setLinkPropertyName(pLinkPropertyName);
      info.setReverseLink(pReverseLink);
      pEditorInfo.setAssetServiceData(info);
    }
    catch (RepositoryException e) {
      // Both exception types go through error, which logs them and records their message for the
      // editor.
      error(e);
    }
    catch (AssetResolverException e) {
      error(e);
    }
  }

  /** Applies the view updates to the new item, adds it to its repository and links it to its parent. */
  public void doAddAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
    RepositoryItem item = ServiceUtils.getAssetRepositoryItem(pEditorInfo.getAssetWrapper());
    // Both checks are needed because the add below casts the item and its repository to their
    // mutable types.
    if (!(item instanceof MutableRepositoryItem) || !(item.getRepository() instanceof MutableRepository)) {
      addError(null, AssetManagerResources.format("assetService.problemAddingAsset", ServletUtil.getCurrentRequest()));
      return;
    }
    // The view values are written into the transient item so that one addItem stores them all; if
    // any error has been recorded, the item is not added.
    applyViewUpdates(pEditorInfo, pUpdates);
    if (hasErrors())
      return;
    try {
      // The item returned by addItem replaces the transient one in the wrapper, and its URI can be
      // made now because the item has an id.
      RepositoryItem added = ((MutableRepository) item.getRepository()).addItem((MutableRepositoryItem) item);
      String uri = AssetUtils.createAssetURI(added);
      pEditorInfo.setAssetWrapper(new RepositoryAssetWrapper(added, uri));
      addChangeDetails(uri, true, false, false);
      // Linking comes after the add so that the child the parent points to is the stored item.
      doLinkAsset(pEditorInfo);
    }
    catch (RepositoryException e) {
      error(e);
    }
    catch (AssetResolverException e) {
      error(e);
    }
  }

  /** Links the asset to the parent asset it was created under, if any. */
  public void doLinkAsset(AssetEditorInfo pEditorInfo) {
    Object data = pEditorInfo.getAssetServiceData();
    if (!(data instanceof AssetServiceInfo))
      return;
    AssetServiceInfo info = (AssetServiceInfo) data;
    // Without a parent URI or a link property there is nothing to link, and no error is recorded.
    if (info.getParentAssetURI() == null || info.getLinkPropertyName() == null)
      return;
    RepositoryItem child = ServiceUtils.getAssetRepositoryItem(pEditorInfo.getAssetWrapper());
    try {
      RepositoryItem parent = ServiceUtils.getAssetRepositoryItem(ServiceUtils.getAsset(info.getParentAssetURI()));
      if (parent == null || child == null) {
        addError(AssetManagerResources.format("repAssetService.errorFindingLinkParent", ServletUtil.getCurrentRequest()));
        return;
      }
      // With pReverseLink false the parent's link property gets the child; with it true the
      // child's link property gets the parent.
      RepositoryItem holder = info.getReverseLink() ? child : parent;
      RepositoryItem held = info.getReverseLink() ? parent : child;
      MutableRepository repository = (MutableRepository) holder.getRepository();
      // The holder is fetched again for update, because properties can only be set on a mutable
      // item.
      MutableRepositoryItem mutable = repository.getItemForUpdate(holder.getRepositoryId(),
        holder.getItemDescriptor().getItemDescriptorName());
      Object value = mutable.getPropertyValue(info.getLinkPropertyName());
      // A collection value is copied, keeping a Set as a Set, and the held item is appended only
      // if it is missing: [a, b] with c gives [a, b, c], with b stays [a, b]; a Map value gets the
      // held item added in place, keyed by its id; any other value is replaced by the held item.
      if (value instanceof Collection) {
        Collection values = (value instanceof Set) ? new java.util.LinkedHashSet((Collection) value)
          : new ArrayList((Collection) value);
        if (!values.contains(held))
          values.add(held);
        mutable.setPropertyValue(info.getLinkPropertyName(), values);
      }
      else if (value instanceof Map)
        ((Map) value).put(held.getRepositoryId(), held);
      else
        mutable.setPropertyValue(info.getLinkPropertyName(), held);
      repository.updateItem(mutable);
      // The change is reported under the holder's URI, since the holder's property is the one that
      // changed.
      addPropertyChanged(AssetUtils.createAssetURI(holder), info.getLinkPropertyName());
    }
    catch (AssetResolverException e) {
      // A parent URI that cannot be resolved is reported as a missing parent, not with the
      // exception's message.
      addError(AssetManagerResources.format("repAssetService.errorFindingLinkParent", ServletUtil.getCurrentRequest()));
    }
    catch (RepositoryException e) {
      error(e);
    }
  }

  /** Applies the view updates to the stored item and saves it. */
  public void doUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
    RepositoryItem item = ServiceUtils.getAssetRepositoryItem(pEditorInfo.getAssetWrapper());
    // A missing item or one in a repository that cannot be written to is left unchanged without an
    // error.
    if (item == null || !(item.getRepository() instanceof MutableRepository))
      return;
    // An item not yet added has no stored copy to update, so the values only go into the in-memory
    // item, and doAddAsset stores them.
    if (item.isTransient()) {
      applyViewUpdates(pEditorInfo, pUpdates);
      return;
    }
    try {
      MutableRepository repository = (MutableRepository) item.getRepository();
      MutableRepositoryItem mutable = repository.getItemForUpdate(item.getRepositoryId(),
        item.getItemDescriptor().getItemDescriptorName());
      // The wrapper is pointed at the for-update copy, so the view services write into it; the
      // asset's URI is kept.
      pEditorInfo.setAssetWrapper(new RepositoryAssetWrapper(mutable, pEditorInfo.getAssetWrapper().geturi()));
      applyViewUpdates(pEditorInfo, pUpdates);
      // The item is saved only if no error has been recorded.
      if (!hasErrors()) {
        repository.updateItem(mutable);
        addChangeDetails(pEditorInfo.getAssetWrapper().geturi(), false, false, false);
      }
    }
    catch (RepositoryException e) {
      error(e);
    }
  }

  /** Applies each view update with the view's service. */
  protected void applyViewUpdates(AssetEditorInfo pEditorInfo, Collection pUpdates) {
    if (pUpdates == null)
      return;
    for (Iterator it = pUpdates.iterator(); it.hasNext();) {
      AssetViewUpdate update = (AssetViewUpdate) it.next();
      // An update whose id has no view service ends the loop, so the updates after it are not
      // applied either.
      AssetViewService service = pEditorInfo.getAssetViewService(update.getId());
      if (service == null) {
        addError(AssetManagerResources.format("general.error.nullParameters", ServletUtil.getCurrentRequest()));
        return;
      }
      service.applyAssetViewUpdate(pEditorInfo, update);
    }
  }

  /** The repository item's lock state: items being created are never locked. */
  public boolean isLockedAsset(AssetEditorInfo pEditorInfo) {
    RepositoryItem item = ServiceUtils.getAssetRepositoryItem(pEditorInfo.getAssetWrapper());
    // A missing item is also reported as not locked.
    return item != null && !item.isTransient() && super.isLockedAsset(pEditorInfo);
  }

  void error(Exception pError) {
    if (isLoggingError())
      logError(pError);
    // Some exceptions have no message, so the exception's string form is used instead.
    addError(pError.getMessage() == null ? pError.toString() : pError.getMessage());
  }
}
