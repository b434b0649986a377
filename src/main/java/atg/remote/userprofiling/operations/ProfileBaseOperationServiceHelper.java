package atg.remote.userprofiling.operations;

import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.remote.assetmanager.operations.service.BaseRepositoryOperationServiceHelper;
import atg.remote.assetmanager.operations.service.RepositoryOperationService;
import atg.remote.assetmanager.selector.service.DragAndDropInfoProvider;
import atg.remote.userprofiling.restrictions.RestrictedOperations;
import atg.remote.userprofiling.restrictions.Restriction;
import atg.remote.userprofiling.restrictions.RestrictionsRegistry;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Builds link operation details from the drag-and-drop configuration. It checks configured
 * restrictions before linking and before deleting.
 */
public class ProfileBaseOperationServiceHelper extends BaseRepositoryOperationServiceHelper {

  /* Class Version */
  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/operations/ProfileBaseOperationServiceHelper.java#2 $$Change: 791340 $";

  // ---property: RestrictionsRegistry---
  private RestrictionsRegistry mRestrictionsRegistry;

  /**
   * @return the restrictionsRegistry
   */
  public RestrictionsRegistry getRestrictionsRegistry() {
    return mRestrictionsRegistry;
  }

  /**
   * @param pRestrictionsRegistry
   *          the restrictionsRegistry to set
   */
  public void setRestrictionsRegistry(
      RestrictionsRegistry pRestrictionsRegistry) {
    mRestrictionsRegistry = pRestrictionsRegistry;
  }

  // ---Property: RestrictionsForChildTypes---
  private Map<String, String> mRestrictionsForChildTypes = Collections
      .emptyMap();

  /**
   * Get the value of the map of restrictions to use for the types that are to
   * be checked.
   * 
   * @return restrictionsForChildTypes
   */
  public Map<String, String> getRestrictionsForChildTypes() {
    return this.mRestrictionsForChildTypes;
  }

  /**
   * Set the value of the mapping of child types to the operations that need to
   * be checked before they can be performed.
   * 
   * @param pRestrictionsForChildTypes
   */
  public void setRestrictionsForChildTypes(
      Map<String, String> pRestrictionsForChildTypes) {
    // Values must be exact RestrictedOperations constant names. validateLinkOperation passes them
    // to valueOf, which throws IllegalArgumentException for any other string.
    this.mRestrictionsForChildTypes = pRestrictionsForChildTypes;
  }

  // ---Property: DragAndDropConfig---

  private DragAndDropInfoProvider mDragAndDropConfig;

  /**
   * Get the configuration that defines how drag drop is to work and where.
   * 
   * @return dragAndDropConfig
   */
  public DragAndDropInfoProvider getDragAndDropConfig() {
    return this.mDragAndDropConfig;
  }

  /**
   * Set the dragAndDropConfig
   * 
   * @param pDragAndDropConfig
   */
  public void setDragAndDropConfig(DragAndDropInfoProvider pDragAndDropConfig) {
    this.mDragAndDropConfig = pDragAndDropConfig;
  }

  // ---Public Methods---

  /**
   * Quick method used to determine if the drag and drop configuration defines
   * link properties between the parent and child types.
   * 
   * @return true if property info is configured for the parent and child types
   * @throws RepositoryException
   */
  public boolean implementsCustomLinkOperation(RepositoryItem pChild,
      RepositoryItem pParent) throws RepositoryException {
    if (getDragAndDropConfig() == null) {
      return false;
    }

    String parentType = ServiceUtils.getNormalizedType(pParent
        .getItemDescriptor());
    String childType = ServiceUtils.getNormalizedType(pChild
        .getItemDescriptor());

    // True whenever a list comes back, even an empty one. createOperationDetailForLink instead
    // reports false for an empty list.
    return getDragAndDropConfig().getPropertyInfo(parentType, childType) != null;

  }

  /*
   * (non-Javadoc)
   * 
   * @see atg.remote.assetmanager.operations.service.
   * BaseRepositoryOperationServiceHelper
   * #createOperationDetailForLink(atg.repository.RepositoryItem,
   * java.lang.String, atg.repository.RepositoryItem, java.lang.String,
   * java.lang.String,
   * atg.remote.assetmanager.operations.service.RepositoryOperationService,
   * java.util.List,
   * atg.remote.assetmanager.operations.model.RepositoryOperationResultState)
   */
  @Override
  public boolean createOperationDetailForLink(RepositoryItem pChild,
      String pChildURI, RepositoryItem pParent, String pParentURI,
      String pBrowseContextId, RepositoryOperationService pService,
      List<RepositoryOperationService.OperationDetail> pOpDetails,
      RepositoryOperationResultState pResultState) throws RepositoryException,
      BrowseException {
    // pChild is declared a RepositoryItem, so this only fails when pChild is null. That case
    // raises a localized RepositoryException.
    if (!(pChild instanceof RepositoryItem)) {
      throw new RepositoryException(
          AssetManagerResources.format("operation.link.childNotRepItem",
              ServletUtil.getCurrentRequest()));
    }

    // if we have a readonly item we bail
    if ((pParent == null) || SecurityUtils.isReadonlyItem(pParent)
        || SecurityUtils.isReadonlyItem(pChild)) {
      // False means no link details were produced.
      return false;
    }

    // --- Check if there are values that were configured that we can use
    // ---- instead of a JavaClass backed operation (generic link
    // operation)
    if (getDragAndDropConfig() == null) {
      return false;
    }

    String parentType = ServiceUtils.getNormalizedType(pParent
        .getItemDescriptor());
    String childType = ServiceUtils.getNormalizedType(pChild
        .getItemDescriptor());
    List<DragAndDropInfoProvider.PropertyInfo> infos = getDragAndDropConfig().getPropertyInfo(
        parentType, childType);
    if (infos == null) {
      return false;
    }
    // Each property info gives one add detail, unless its restriction check returns a message.
    for (DragAndDropInfoProvider.PropertyInfo propInfo : infos) {
      String validationMessage = validateLinkOperation(pParent, pChild,
          propInfo);
      if (validationMessage != null) {
        // A rejected property info only adds an info message. The remaining infos are still
        // processed.
        pResultState.addInfoMessage(validationMessage, "");
        continue;
      }

      RepositoryOperationService.OperationDetail linkOpDetails = pService.new OperationDetail();
      // ------ construct the correct operation detail based on the
      // propert info
      if (propInfo.isReverse()) {
        // Reverse links change the child's property to add the parent. Otherwise the parent's
        // property gets the child.
        linkOpDetails.setItemToChangeURI(pChildURI);
        Object val = pService.getUsableValue(pChild,
            propInfo.getPropertyName(), pParent);
        linkOpDetails.setValueToAdd(val);
      } else { // no reverse property used
        linkOpDetails.setItemToChangeURI(pParentURI);
        Object val = pService.getUsableValue(pParent,
            propInfo.getPropertyName(), pChild);
        linkOpDetails.setValueToAdd(val);
      }

      linkOpDetails.setPropertyToChange(propInfo.getPropertyName());
      linkOpDetails.setIsAdd(true);
      pOpDetails.add(linkOpDetails);
    }// for - propInfo of infos

    // True whenever the configuration had at least one property info, even if validation rejected
    // all of them. So true does not mean pOpDetails grew.
    return !infos.isEmpty();
  } // createOperationDetailForLink

  /**
   * Validate the link operation against the list of restrictions that have been added.
   * 
   * @param pParent
   * @param pChild
   * @param pPropertyInfo
   * @return the validation message, or null if the link is allowed
   * @throws RepositoryException
   */
  @SuppressWarnings("unchecked")
  protected String validateLinkOperation(RepositoryItem pParent,
      RepositoryItem pChild, DragAndDropInfoProvider.PropertyInfo pPropertyInfo)
      throws RepositoryException {
    // swap parent/child if prop info is reverse
    if (pPropertyInfo.isReverse()) {
      // After the swap, the item whose property changes is treated as the parent. The child type
      // picks the operation and the parent type picks the restriction.
      RepositoryItem tmp = pParent;
      pParent = pChild;
      pChild = tmp;
    }

    String childType = ServiceUtils.getNormalizedType(pChild
        .getItemDescriptor());
    // retrieve restrictions for the specified type
    if (!getRestrictionsForChildTypes().containsKey(childType)) {
      // Child types with no configured restriction are always allowed.
      return null;
    }
    String parentType = ServiceUtils.getNormalizedType(pParent
        .getItemDescriptor());
    // lookup the resolver map
    RestrictedOperations operation = RestrictedOperations
        .valueOf(getRestrictionsForChildTypes().get(childType));
    Restriction<List<RepositoryItem>> restriction = (Restriction<List<RepositoryItem>>) getRestrictionsRegistry()
        .findRestriction(parentType, operation);

    // Restrictions receive the list with the parent first and the child second.
    List<RepositoryItem> args = new ArrayList<RepositoryItem>();
    args.add(pParent);
    args.add(pChild);
    // A message means the link is refused; null means it is allowed.
    return restriction.checkRestriction(args);
  }

  /**
   * Returns the delete restriction's message, or null. Null is also returned when the asset cannot
   * be resolved, so that delete goes unchecked.
   */
  @Override
  public String beforeDeleteItem(String pAssetURI) {
    String typeName;
    RepositoryItem itemToDelete = null;
    try {
      AssetWrapper asset = ServiceUtils.getAsset(pAssetURI);
      itemToDelete = ServiceUtils.getAssetRepositoryItem(asset);
    } catch (AssetResolverException e) {
      e.printStackTrace();
    }
    if (itemToDelete == null) {
      return null;
    }
    // The restriction is chosen by the type taken from the URI, not by the resolved item's
    // descriptor.
    typeName = ServiceUtils.getNormalizedTypeFromURI(pAssetURI);
    Restriction<?> restriction = getRestrictionsRegistry().findRestriction(
        typeName, RestrictedOperations.DELETE);
    return restriction.checkRestriction(itemToDelete);
  }
}
