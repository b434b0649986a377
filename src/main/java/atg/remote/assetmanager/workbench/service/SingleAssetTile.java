/*
 * Represents one repository asset as a workbench tile and turns it into a SingleAssetState for the
 * client. initialize resolves the tile icon, using the preview image property if one is set and
 * the type icon otherwise. It then registers the tile as a properties-changed listener on the
 * asset type's item descriptor, and cleanup removes that listener. Repository events for the same
 * descriptor and id set the dirty flag, so the next toWorkbenchTileState copies the current
 * display name and recomputes the icon. refresh rebuilds the state only when the refresh info
 * lists a change for this asset's URI.
 */
package atg.remote.assetmanager.workbench.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.common.model.RefreshInfo;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.service.RepositoryAssetServiceImpl;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.remote.assetmanager.workbench.model.SingleAssetState;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.remote.assetmanager.workbench.model.WorkbenchTileState;
import atg.repository.ItemDescriptorImpl;
import atg.repository.PropertiesChangedEvent;
import atg.repository.PropertiesChangedListener;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.r2j.AttributeValue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SingleAssetTile
  extends WorkbenchTile
  implements PropertiesChangedListener{
  
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/service/SingleAssetTile.java#2 $$Change: 791340 $";

  
  //-------------------------------------
  // properties
  //-------------------------------------
  private String mPreviewImagePropertyName;
  /**
   * Icon sent to the client; holds the preview image URL when one resolves, otherwise the type
   * icon.
   */
  private String mIcon;
  /**
   * Asset type icon, set by the tile manager before initialize so that initialize can fall back to
   * it.
   */
  private String mTypeIcon;

  
  /**
   * The single asset shown; its URI drives every lookup and its id is matched against repository
   * events.
   */
  private SimpleAsset mAsset;

  /**
   * Sets the icon for the tile.
   */
  public void setIcon(String pIcon){
    mIcon = pIcon;
  }
  
  public String getIcon(){
    return mIcon;
  }

  /**
   * Returns the icon representing the asset type.
   * @return String The asset type icon.
   */
  public String getTypeIcon() {
    return mTypeIcon;
  }

  /**
   * Sets the icon representing the asset type.
   * @param pTypeIcon String The asset type icon.
   */
  public void setTypeIcon(String pTypeIcon) {
    mTypeIcon = pTypeIcon;
  }

  public SimpleAsset getAsset() {
    return mAsset;
  }

  public void setAsset(SimpleAsset pAsset) {
    mAsset = pAsset;
  }

  //-------------------------------------
  // methods
  //-------------------------------------

  public WorkbenchTileState toWorkbenchTileState(){
    SingleAssetState sas = new SingleAssetState();
    /*
     * If the asset has been deleted outside of the workbench, reset the status and icon values.
     */

    AssetWrapper aw = null;
    // Asset-dependent fields are filled only when the asset resolves; each caught failure is
    // logged, and the common fields below are still set from mAsset, so a state is returned in
    // every case.
    try{      
      aw = ServiceUtils.getAsset(mAsset.getAssetURI());
      // A null wrapper means the asset no longer resolves, and it is reported as deleted.
      if (aw != null)
      {
        sas.setStatus(ServiceUtils.getAssetStatus(aw));
        sas.setReadOnly(SecurityUtils.isReadonlyAsset(aw));
        sas.setPossibleParentTypes(WorkbenchUtils.getPossibleParentTypes(aw));
        sas.setPossibleChildTypes(obtainPossibleChildTypes(aw));
        sas.setPossibleOperations(ToolbarUtils.getOperationsForAsset(aw));
        // Name and icon are refreshed only after a repository event has marked the tile dirty.
        if (getDirty())
        {
          String newName = aw.getDisplayName();
          String oldName = mAsset.getDisplayName();
          if( ! oldName.equals(newName))
          {
            mAsset.setDisplayName(newName);
          }
          // A null preview URL is replaced by the type icon just below.
          setIcon(getPreviewImageURL(aw));
          if (getIcon() == null)
          {
            // If the asset preview image is not defined (null), display the asset type related icon.
            setIcon(getTypeIcon());  
          }
        }
      }
      else
      {
        sas.setStatus("deleted");
        sas.setReadOnly(false); // Reset any "read-only" setting for deleted items
        sas.setIcon(getIcon() != null ? getIcon() : getTypeIcon());
      }
    } catch (AssetResolverException e)
    {
      ServiceUtils.logErrorInSessionInfo("error resolving asset for uri " + mAsset.getAssetURI(), e);
    } catch (RepositoryException re) {
      ServiceUtils.logErrorInSessionInfo("error getting preview image for asset with uri " + mAsset.getAssetURI(), re);
    } catch (ItemMappingException e) {
      ServiceUtils.logErrorInSessionInfo("error getting item mapping for asset with uri " + mAsset.getAssetURI(), e);
    } catch (ToolbarException e) {
      ServiceUtils.logErrorInSessionInfo("error getting operations for asset with uri " + mAsset.getAssetURI(), e);
    } catch (WorkbenchException e) {
      ServiceUtils.logErrorInSessionInfo("error getting possible child types for asset with uri " + mAsset.getAssetURI(), e);
    }

    // These fields come from the tile and the stored SimpleAsset, so they are set even when
    // resolution failed above.
    sas.setRendererClassName(getRendererClassName());
    sas.setAssetId(mAsset.getId());
    sas.setAssetURI(mAsset.getAssetURI());
    sas.setDisplayName(mAsset.getDisplayName());
    sas.setProgress(getProgress());
    sas.setTileId(getTileId());
    sas.setType(getType());
    sas.setIcon(getIcon());
    // The repository path is the absolute Nucleus name of the unwrapped repository, found from the
    // container path of the asset URI.
    Repository repository = ServiceUtils.getRepositoryFromNameOrPath(ServiceUtils.getContainerPath(mAsset.getAssetURI()));
    sas.setRepositoryPath(((GenericService)(ServiceUtils.getUnwrappedRepository(repository))).getAbsoluteName());
    return sas;
  }

  public void reset() {
    // Do Nothing
  }

  /**
   * Returns an empty change state with no updated-tile list unless the refresh info holds change
   * details keyed by this asset's URI; in that case it adds exactly one freshly built state for
   * this tile.
   */
  public WorkbenchChangeState refresh(RefreshInfo pRefreshInfo) throws WorkbenchException {
    WorkbenchChangeState result = new WorkbenchChangeState();
    Map<String, AssetChangeDetails> changeMap = pRefreshInfo.getAssetChangeDetailsMap();
    if (changeMap != null) {
      AssetChangeDetails acd = changeMap.get(mAsset.getAssetURI());
      if (acd != null) {
        if (result.getUpdatedTiles() == null) {
          result.setUpdatedTiles(new ArrayList<WorkbenchTileState>());
        }
        result.getUpdatedTiles().add(toWorkbenchTileState());
      }
    }
    return result;
  }

  public void startOperation() throws WorkbenchException {
    // Do Nothing
  }

  public void endOperation() throws WorkbenchException {
    // Do Nothing
  }

  /**
   * The icon is resolved before listening starts; with a null asset the icon is left alone but the
   * tile still registers for events, and any failure during icon lookup is wrapped in
   * WorkbenchException.
   */
  public void initialize(Object pCaller) throws WorkbenchException {
    if (mAsset != null) {
      try{
        setIcon(getPreviewImageURL(mAsset.getAssetURI()));
        if (getIcon() == null)
        {
          // If the asset preview image is not defined (null), display the asset type related icon.
          setIcon(getTypeIcon());  
        }
      } catch (Exception e) {
        throw new WorkbenchException(e);
      }
    }
    // Registration looks up the descriptor through getType(), so the type must be set before
    // initialize is called.
    startListening();
  }

  public void cleanup() throws WorkbenchException {
    // Unregisters from the descriptor so a discarded tile stops receiving repository events.
    stopListening();
  }

  public List<SimpleAsset> getItems() {
    // Arrays.asList gives a fixed-size list holding exactly this tile's one asset.
    return Arrays.asList(new SimpleAsset[] { mAsset });
  }

  /**
   * Marks the tile dirty for DELETE events, and for UPDATE events that carry properties, when the
   * event's descriptor name equals the bare type and its repository id equals the asset id; other
   * event types leave it unchanged.
   */
  public void propertiesChanged(PropertiesChangedEvent pEvent) {
    if (pEvent.getType() == PropertiesChangedEvent.INSERT || pEvent.getType() == PropertiesChangedEvent.CACHE_INVALIDATE)
    {
      return; // These event types need no processing
    }
    
    // getType() holds a full type; only the part returned by getTypeFromFullType is compared with
    // the event's descriptor name.
    String bucketType = ServiceUtils.getTypeFromFullType(getType());
    if (bucketType.equals(pEvent.getItemDescriptorName())
          && getAsset().getId().equals(pEvent.getRepositoryId())) {
      if (pEvent.getType() == PropertiesChangedEvent.DELETE) {
        setDirty(true);
      }
      else if (pEvent.getType() == PropertiesChangedEvent.UPDATE) {
        if (pEvent.getProperties() != null)
        {
          setDirty(true);
        }
      }
    }
  }
  
  /**
   * Start listening for repository changes so we can update status.
  **/
  private void startListening() throws WorkbenchException {
    try {
      // Only descriptors that unwrap to ItemDescriptorImpl accept the listener here; for other
      // descriptors the tile receives no change events.
      RepositoryItemDescriptor rid = RepositoryUtils.unwrapItemDescriptor(ServiceUtils.getItemDescriptor(getType()));
      if (rid instanceof ItemDescriptorImpl) {
        ItemDescriptorImpl desc = (ItemDescriptorImpl)rid;
        // The contains check keeps a repeated initialize from registering the same tile twice,
        // which would deliver each event twice.
        if (desc.getPropertiesChangedListeners() == null ||
          ! desc.getPropertiesChangedListeners().contains(this)) {
          desc.addPropertiesChangedListener(this);
        }
      }
    } catch (RepositoryException e) {
      throw new WorkbenchException(e);
    }
  }

  private void stopListening() throws WorkbenchException {
    try {
      RepositoryItemDescriptor rid = RepositoryUtils.unwrapItemDescriptor(ServiceUtils.getItemDescriptor(getType()));
      if (rid instanceof ItemDescriptorImpl) {
        ((ItemDescriptorImpl)rid).removePropertiesChangedListener(this);
      }
    } catch (RepositoryException e) {
      throw new WorkbenchException(e);
    }
  }

  /**
   * Resolves the asset wrapper from mAsset's URI and delegates to the wrapper overload.
   */
  private String getPreviewImageURL(String mAssetURI) throws AssetResolverException, RepositoryException, ItemMappingException {
    AssetWrapper assetWrapper = ServiceUtils.getAsset(mAsset.getAssetURI());
    return getPreviewImageURL(assetWrapper);
  }

  @SuppressWarnings("unchecked")
  private String getPreviewImageURL(AssetWrapper mAssetWrapper) throws RepositoryException, ItemMappingException {
    String result = null;
    // The preview property name is looked up from the view mapping's preview image attribute only
    // until a name is found; after that the cached name is reused on every later call.
    if (mPreviewImagePropertyName == null) {
      MappedItem mappedItem = ServiceUtils.getItemMapping(mAssetWrapper);
      if (mappedItem != null) {
        Map attributes = mappedItem.getAttributes();
        if (attributes != null) {
          AttributeValue attrValue = (AttributeValue) attributes.get(RepositoryAssetServiceImpl.PREVIEW_IMAGE_ATTR_NAME);
          if (attrValue != null) {
            mPreviewImagePropertyName = attrValue.getValue();
          }
        }
      }
    }
    if (mPreviewImagePropertyName != null) {
      Object previewImageURL = ServiceUtils.getPropertyValue(ServiceUtils.getAssetRepositoryItem(mAssetWrapper),
              mPreviewImagePropertyName);
      // Null or non-string property values give null, so callers fall back to the type icon.
      if (previewImageURL instanceof String) {
        result = (String) previewImageURL;
      }
    }
    return result;
  }  
}
