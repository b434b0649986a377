package atg.remote.assetmanager.workbench.service;

import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.common.model.DetailMessageState;
import atg.remote.assetmanager.common.model.SimpleAsset;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.remote.assetmanager.workbench.model.WorkbenchAssetWrapper;
import atg.remote.assetmanager.workbench.model.WorkbenchChangeState;
import atg.remote.assetmanager.workbench.model.WorkbenchTileState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 *
 * Static methods for use in workbench-related services
 */
public class WorkbenchUtils {

  /**
   * Nothing depends on this string; it is only a label.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/workbench/service/WorkbenchUtils.java#5 $$Change: 790958 $";

  /**
   * ID of the link operation.
   * Used to strip the link operation from tile states.
   */
  public static final String LINK_OPERATION_ID = "link";

  /**
   * Add a message to the change state, as type {@see DetailMessageState#MESSAGE_TYPE_SUCCESS}
   * @param pWorkbenchChangeState
   * @param pMessage
   * @param pDetails
   */
  public static void addSuccessMessage(WorkbenchChangeState pWorkbenchChangeState, String pMessage,
    String pDetails) {
    addMessage(pWorkbenchChangeState, pMessage, pDetails,
      DetailMessageState.MESSAGE_TYPE_SUCCESS);
  }


  /**
   * Add a message to the change state, as type {@see DetailMessageState#MESSAGE_TYPE_INFO}
   * @param pWorkbenchChangeState
   * @param pMessage
   * @param pDetails
   */
  public static void addInfoMessage(WorkbenchChangeState pWorkbenchChangeState, String pMessage,
    String pDetails) {
    addMessage(pWorkbenchChangeState, pMessage, pDetails,
      DetailMessageState.MESSAGE_TYPE_INFO);
  }


  /**
   * Add a message to the change state, as type {@see DetailMessageState#MESSAGE_TYPE_WARNING}
   * @param pWorkbenchChangeState
   * @param pMessage
   * @param pDetails
   */
  public static void addWarningMessage(WorkbenchChangeState pWorkbenchChangeState, String pMessage,
    String pDetails) {
    addMessage(pWorkbenchChangeState, pMessage, pDetails,
      DetailMessageState.MESSAGE_TYPE_WARNING);
  }

  /**
   * Add a message to the change state, as type {@see DetailMessageState#MESSAGE_TYPE_ERROR}
   * @param pWorkbenchChangeState
   * @param pMessage
   * @param pDetails
   */
  public static void addErrorMessage(WorkbenchChangeState pWorkbenchChangeState, String pMessage,
    String pDetails) {
    addMessage(pWorkbenchChangeState, pMessage, pDetails,
      DetailMessageState.MESSAGE_TYPE_ERROR);
  }

  /**
   * Add a message to the change state, as type <code>pType</code>
   * @param pWorkbenchChangeState This is modified.
   * @param pMessage
   * @param pDetails
   * @param pType
   */
  private static void addMessage(WorkbenchChangeState pWorkbenchChangeState, String pMessage,
    String pDetails, final int pType) {
    DetailMessageState msg = new DetailMessageState();
    msg.setMessageType(pType);
    msg.setMessage(pMessage);
    msg.setDetails(pDetails);
    // The message list is created on first use, so a change state with null messages is accepted.
    if (pWorkbenchChangeState.getMessages() == null) {
      pWorkbenchChangeState.setMessages(new ArrayList<DetailMessageState>());
    }
    pWorkbenchChangeState.getMessages().add(msg);
  }

  /**
   * Merge pMerge into pDest.
   * @param pDest
   * @param pMerge
   */
  public static void mergeChanges(WorkbenchChangeState pDest, WorkbenchChangeState pMerge) {
    // Destination lists are created only when the merge list has at least one element, so an empty
    // merge list leaves a null destination list null. Entries are appended in order without
    // removing duplicates, and the same objects are shared. pMerge is not modified.
    if (pMerge.getCreatedTiles() != null) {
      for (WorkbenchTileState tile : pMerge.getCreatedTiles()) {
        if (pDest.getCreatedTiles() == null) {
          pDest.setCreatedTiles(new ArrayList<WorkbenchTileState>());
        }
        pDest.getCreatedTiles().add(tile);
      }
    }
    if (pMerge.getUpdatedTiles() != null) {
      for (WorkbenchTileState tile : pMerge.getUpdatedTiles()) {
        if (pDest.getUpdatedTiles() == null) {
          pDest.setUpdatedTiles(new ArrayList<WorkbenchTileState>());
        }
        pDest.getUpdatedTiles().add(tile);
      }
    }
    if (pMerge.getDeletedTileIds() != null) {
      for (String id : pMerge.getDeletedTileIds()) {
        if (pDest.getDeletedTileIds() == null) {
          pDest.setDeletedTileIds(new ArrayList<String>());
        }
        pDest.getDeletedTileIds().add(id);
      }
    }
    if (pMerge.getMessages() != null) {
      for (DetailMessageState msg : pMerge.getMessages()) {
        if (pDest.getMessages() == null) {
          pDest.setMessages(new ArrayList<DetailMessageState>());
        }
        pDest.getMessages().add(msg);
      }
    }
  }

  /**
   * Get simple asset value state object for asset with URI <code>pAssetURI</code>.
   * May return <code>null</code> if no asset can be found with the given URI.
   * @param pAssetURI
   * @return
   * @throws WorkbenchException
   */
  public static SimpleAsset getSimpleAssetForURI(String pAssetURI) throws WorkbenchException {
    try {
      AssetWrapper aw = ServiceUtils.getAsset(pAssetURI);
      // An unresolved URI gives null here, whereas isAssetUnsited(String) throws for the same
      // case.
      if (aw == null) {
        return null;
      }
      AssetState result = new AssetState();
      result.setAssetURI(pAssetURI);
      result.setDisplayName(aw.getDisplayName());
      result.setId(aw.getId());
      // Each of these calls can throw WorkbenchException. Parent types are read for every asset,
      // but child types are only read when the asset is sited.
      result.setPossibleParentTypes(getPossibleParentTypes(aw));
      result.setPossibleChildTypes(getPossibleChildTypes(aw));
      result.setPossibleOperations(ToolbarUtils.getOperationsForAsset(aw));
      return result;
    } catch (AssetResolverException are) {
      // Checked resolver and toolbar exceptions are wrapped so callers only handle
      // WorkbenchException.
      throw new WorkbenchException(are);
    } catch(ToolbarException te) {
      throw new WorkbenchException(te);
    }
  }

  /**
   * Get child types for the given asset
   * @param pAssetWrapper
   * @return <code>null</code> if the asset is unsited.
   * @throws WorkbenchException
   */
  public static Collection<String> getPossibleChildTypes(AssetWrapper pAssetWrapper)
    throws WorkbenchException {
    // Returns null rather than an empty collection for unsited assets, so callers must check for
    // null.
    if (!isAssetUnsited(pAssetWrapper)) {
      String type = ServiceUtils.getNormalizedTypeFromURI(pAssetWrapper.geturi());
      try {
        return BrowseUtils.getPossibleChildTypes(type);
      } catch(BrowseException be) {
        throw new WorkbenchException(be);
      }
    }
    return null;
  }

  /**
   * True if the asset is "unsited".
   * @param pAssetWrapper Must be for a repository item
   * @return
   * @throws WorkbenchException
   */
  public static boolean isAssetUnsited(AssetWrapper pAssetWrapper) throws WorkbenchException {
    // Starts true and is cleared when multisite is off or the item descriptor has no context
    // membership property. That choice switches the test from site memberships to browse parents.
    boolean siteSpecific = true;
    try {
      RepositoryItem item = ServiceUtils.getAssetRepositoryItem(pAssetWrapper);
      // Sites return false before any multisite check, so a site is never reported unsited, even
      // with no memberships or parents.
      if (ServiceUtils.isItemSite(item) ) { //sites are never unsited
        return false;
      }
      if (!ServiceUtils.isMultisiteEnabled()
        || item.getItemDescriptor().getContextMembershipProperty() == null) {
        siteSpecific = false;
      }
      if (siteSpecific) { //then no sites means unsited asset
        Collection<String> siteIds = item.getContextMemberships();
        // A null membership collection and an empty one both count as unsited.
        if (siteIds != null && siteIds.size() != 0) {
          return false;
        }
        return true;
      } else { //then no parents means unsited
        String type = ServiceUtils.getNormalizedTypeFromURI(pAssetWrapper.geturi());
        List<Object> parents = null;
        // A type with no browse provider counts as sited (false), not unsited. The provider is
        // looked up again on the next statement.
        if (BrowseUtils.getBrowseServiceProvider(null, type) == null) { //no browse configuration
          return false;
        }
        parents = BrowseUtils.getBrowseServiceProvider(null,
          type).getParents(item, false);
        // A null parent list and an empty one both count as unsited.
        if (parents != null && parents.size() != 0) {
         return false;
        }
        return true;
      }
    } catch (RepositoryException re) {
      throw new WorkbenchException(re);
    } catch (BrowseException be) {
      throw new WorkbenchException(be);
    }
  }

  /**
   * Get all possible parent types for the given asset.
   * @param pAssetWrapper
   * @return
   * @throws WorkbenchException
   */
  public static Collection<String> getPossibleParentTypes(AssetWrapper pAssetWrapper)
    throws WorkbenchException {
    String type = ServiceUtils.getNormalizedTypeFromURI(pAssetWrapper.geturi());
    try {
      String[] parentTypes = BrowseUtils.getParentTypes(new String[]{type}, true);
      // Arrays.asList gives a fixed-size list backed by the array, so add and remove are
      // unsupported.
      return Arrays.asList(parentTypes);
    } catch(BrowseException e) {
      throw new WorkbenchException(e);
    }
  }

  /**
   * Strip link operation from a list of tile states.
   * @param pTileStates
   */
  public static void removeLinkOperation(List<WorkbenchTileState> pTileStates) {
    // A null list does nothing. Tiles whose operation list is null are skipped.
    if (pTileStates == null) {
      return;
    }
    for (WorkbenchTileState tileState : pTileStates) {
      if (tileState.getPossibleOperations() == null) {
        continue;
      }
      OperationState opState;
      // Removing through the iterator keeps the loop valid while the list changes. Only the first
      // operation with the link id is removed from each tile. Every operation id up to that point
      // must be non-null.
      for (Iterator os = tileState.getPossibleOperations().iterator(); os.hasNext();) {
        opState = (OperationState) os.next();
        if (opState.getId().equals(LINK_OPERATION_ID)) {
          os.remove();
          break;
        }
      }
    }
  }

  /**
   * True if the asset with URI <code>pAssetURI</code> is "unsited".
   * @param pAssetURI
   * @return
   * @throws WorkbenchException If no asset can be found with the given URI.
   */
  public static boolean isAssetUnsited(String pAssetURI) throws WorkbenchException {
    try {
      AssetWrapper aw = ServiceUtils.getAsset(pAssetURI);
      if (aw == null) {
        throw new WorkbenchException("Unable to resolve asset with URI " + pAssetURI);
      }
      return isAssetUnsited(aw);
    } catch (AssetResolverException are) {
      throw new WorkbenchException(are);
    }
  }

  /**
   * Get workbench asset for simple asset.
   * @param pSimpleAsset
   * @return
   * @throws WorkbenchException If an asset is not found for the simple asset's URI.
   */
  public static WorkbenchAssetWrapper wrapAsset(SimpleAsset pSimpleAsset) throws WorkbenchException {
    WorkbenchAssetWrapper result = new WorkbenchAssetWrapper(pSimpleAsset);
    // The asset is resolved again from its URI. This throws WorkbenchException if the URI no
    // longer resolves.
    result.setUnsited(isAssetUnsited(pSimpleAsset.getAssetURI()));
    return result;
  }
}
