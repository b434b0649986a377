package atg.remote.assetmanager.workbench.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.selector.service.DragAndDropInfoProvider;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;

import java.util.Collection;
import java.util.Collections;

public abstract class BaseWorkbenchTileManager extends GenericService
      implements WorkbenchTileManager {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/service/BaseWorkbenchTileManager.java#2 $$Change: 791340 $";

  private DragAndDropInfoProvider mDragAndDropInfoProvider;

  /**
   * Returns the drag and drop info provider to provide info for drag & drop
   * @return DragAndDropInfoProvider The drag and drop info provider to provide info for drag & drop
   */
  public DragAndDropInfoProvider getDragAndDropInfoProvider() {
    return mDragAndDropInfoProvider;
  }

  /**
   * Sets the drag and drop info provider to provide info for drag & drop
   * @param pDragAndDropInfoProvider The drag and drop info provider to provide info for drag & drop
   */
  public void setDragAndDropInfoProvider(DragAndDropInfoProvider pDragAndDropInfoProvider) {
    mDragAndDropInfoProvider = pDragAndDropInfoProvider;
  }

  /**
   * With no drag and drop provider, the drop types are the child types of the target asset itself,
   * and a null target gives an empty list. With a provider, the target must not be null, since its
   * URI is read first. Provider errors are rethrown as WorkbenchException.
   */
  public Collection<String> getPossibleDropTypes(AssetWrapper pDropTarget) throws WorkbenchException {
    if (getDragAndDropInfoProvider() == null){
      return pDropTarget == null ? Collections.<String>emptyList() : WorkbenchUtils.getPossibleChildTypes(pDropTarget);
    }
    String type = ServiceUtils.getNormalizedTypeFromURI(pDropTarget.geturi());
    try{
      return getDragAndDropInfoProvider().getPossibleChildDropTypes(type);
    }catch(BrowseException e){
      throw new WorkbenchException(e);
    }
  }

  /**
   * The URI is resolved to an asset wrapper first. Resolver failures are rethrown as
   * WorkbenchException.
   */
  protected Collection<String> getPossibleDropTypes(SimpleAsset pDropTarget) throws WorkbenchException {
      try
      {
        return getPossibleDropTypes(ServiceUtils.getAsset(pDropTarget.getAssetURI()));
      }
      catch(AssetResolverException e)
      {
        throw new WorkbenchException(e);
      }
  }

}
