package atg.remote.assetmanager.common.service;

import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.security.AccessRight;
import atg.security.StandardAccessRights;
import atg.service.asset.AssetSecurityUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Convenience methods to check security against access rights. 
 *
 */
public class SecurityUtils {
  public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/common/service/SecurityUtils.java#3 $$Change: 788278 $";  

  /**
   * Get the non-editable registry.
   * @return the non-editable registry.
   */
  static public TypeAndRepositoryRegistry getNonEditableRegistry() {
	  // Assumes a request is bound to the current thread. The result may be null when nothing is
	  // configured at this path, and every caller checks for that before using it.
	  return (TypeAndRepositoryRegistry)ServletUtil.getCurrentRequest().resolveName("/atg/remote/assetmanager/editor/service/NonEditableRegistry");
  }
  
  /**
   * Checks whether the asset, or subclass as appropriate, is readonly.
   * Subclasses of this can have their own readonly logic. Returns false if no readonly security is defined.
   * @param pAssetWrapper the asset.
   * @return true/false whether the asset is readonly or not.
   */
  static public boolean isReadonlyAsset(AssetWrapper pAssetWrapper) {
	  // The checks run in order, and the first one that finds the asset read-only wins. First
	  // comes the edit context (skipped in multi-edit), then the non-editable registry, then the
	  // asset's access retriever. Security is consulted last.
	  if (!ServiceUtils.isMultiEdit() && !ServiceUtils.isDataEditable(ServiceUtils.getAssetRepositoryItem(pAssetWrapper))) {
		  return true;
	  }
	  TypeAndRepositoryRegistry nonEditableRegistry = getNonEditableRegistry();
	  if ((nonEditableRegistry != null) && nonEditableRegistry.isInRegistry(pAssetWrapper)) {
		  return true;
	  } else {
		  // The retriever's own read-only vote is taken before the bypass flag, so a bypassing
		  // retriever can still force an asset read-only.
		  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pAssetWrapper);
		  if ((accessRetriever != null) && accessRetriever.isReadonlyAsset(pAssetWrapper)) {
			    return true;
		  }
		  // With bypass set, the answer is "editable" without asking AssetSecurityUtils.
		  if (bypassSecuredRepositoryAccess(accessRetriever)) {
			  return false;
		  }
		  return AssetSecurityUtils.isReadonlyAsset(pAssetWrapper);
	  }
  }  

  /**
   * Checks whether the item, or subclass as appropriate, is readonly.
   * Subclasses of this can have their own readonly logic. Returns false if no readonly security is defined.
   * @param pRepositoryItem the item to check.
   * @return true/false whether the item is readonly or not.
   */
  static public boolean isReadonlyItem(RepositoryItem pRepositoryItem) {
	  // The same ordering as isReadonlyAsset, applied to a bare repository item.
	  if (!ServiceUtils.isMultiEdit() && !ServiceUtils.isDataEditable(pRepositoryItem)) {
		  return true;
	  }
	  TypeAndRepositoryRegistry nonEditableRegistry = getNonEditableRegistry();
	  if ((nonEditableRegistry != null) && nonEditableRegistry.isInRegistry(pRepositoryItem)) {
		  return true;
	  } else {
		  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pRepositoryItem);
		  if ((accessRetriever != null) && accessRetriever.isReadonlyItem(pRepositoryItem)) {
			    return true;
		  }
		  if (bypassSecuredRepositoryAccess(accessRetriever)) {
			  return false;
		  }
		  return AssetSecurityUtils.isReadonlyItem(pRepositoryItem);
	  }
  }

  /**
   * Checks whether the item is invisible or not.
   * @param pRepositoryItem the item to check.
   * @return true/false depending on whether the item is invisible or not.
   */
  static public boolean isInvisibleItem(RepositoryItem pRepositoryItem) {
	  // There is no edit-context or registry step here, because those only affect editability, not
	  // visibility. The retriever can hide the item, and bypass then skips secured access.
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pRepositoryItem);
	  if ((accessRetriever != null) && accessRetriever.isInvisibleItem(pRepositoryItem)) {
		    return true;
	  }
	  if (bypassSecuredRepositoryAccess(accessRetriever)) {
		  return false;
	  }	  
	  return AssetSecurityUtils.isInvisibleItem(pRepositoryItem);
  }

  /**
   * Checks whether the asset is invisible or not.
   * @param pAssetWrapper the asset to check.
   * @return true/false depending on whether the asset is invisible or not.
   */
  static public boolean isInvisibleAsset(AssetWrapper pAssetWrapper) {
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pAssetWrapper);
	  if ((accessRetriever != null) && accessRetriever.isInvisibleAsset(pAssetWrapper)) {
		    return true;
	  }
	  if (bypassSecuredRepositoryAccess(accessRetriever)) {
		  return false;
	  }	  	  
	  return AssetSecurityUtils.isInvisibleAsset(pAssetWrapper);
  }

  /**
   * Checks whether the item is listable at all.
   * @param pRepositoryItem the item to check.
   * @return true/false depending on whether the item is listable or not
   */
  static public boolean isListableItem(RepositoryItem pRepositoryItem) {
	  // There is no retriever vote for listability. Only the bypass flag can short-circuit, and
	  // when it does the item is always listable.
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pRepositoryItem);
	  if (bypassSecuredRepositoryAccess(accessRetriever)) {
		  return true;
	  }	  	  	  
	  return AssetSecurityUtils.isListableItem(pRepositoryItem);
  }

  /**
   * Checks whether an asset is listable at all. If this function returns false the
   * asset should not be shown in lists.
   * @param pAssetWrapper the asset to check.
   * @return true/false depending on whether the asset is listable or not.
   */
  static public boolean isListableAsset(AssetWrapper pAssetWrapper) {
	  // As with items, bypass makes the asset listable without consulting security.
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pAssetWrapper);
	  if (bypassSecuredRepositoryAccess(accessRetriever)) {
		  return true;
	  }	  	  	  	  
	  return AssetSecurityUtils.isListableAsset(pAssetWrapper);
  }	

  /**
   * Checks whether assets of the type are invisible.
   * @param pItemDesc the item descriptor
   * @return true/false depending on whether the type is invisible or not.
   */
  static public boolean isInvisibleType(RepositoryItemDescriptor pItemDesc) {
	  // Unlike the other type checks, this one ignores the edit context and the non-editable
	  // registry.
	  return AssetSecurityUtils.isInvisibleType(pItemDesc);
  }

  /**
   * Checks whether assets of the type is readonly.
   * @param pItemDesc the item descriptor
   * @return true/false depending on whether the type is readonly or not.
   */
  static public boolean isReadonlyType(RepositoryItemDescriptor pItemDesc) {
	  // The one type name is wrapped in a single-element list because the edit-context check takes
	  // a list of item type names.
	  List<String> itemType = new ArrayList<String>();
	  itemType.add(pItemDesc.getItemDescriptorName());
	  if (!ServiceUtils.isMultiEdit() && !ServiceUtils.isDataEditable(pItemDesc.getRepository(), itemType)) {
		  return true;
	  }
	  TypeAndRepositoryRegistry nonEditableRegistry = getNonEditableRegistry();
	  if ((nonEditableRegistry != null) && nonEditableRegistry.isInRegistry(pItemDesc)) {
		  return true;
	  }
	  return AssetSecurityUtils.isReadonlyType(pItemDesc);
  }

  /**
   * Checks whether the current user is allowed to create assets of the type.
   * @param pItemDesc the item descriptor/type.
   * @return true/false depending on whether the user is allowed to create or not.
   */
  static public boolean isCreatableType(RepositoryItemDescriptor pItemDesc) {
	  List<String> itemType = new ArrayList<String>();
	  itemType.add(pItemDesc.getItemDescriptorName());
	  // An edit context that is not editable denies creation even when security would allow it.
	  if (!ServiceUtils.isMultiEdit() && !ServiceUtils.isDataEditable(pItemDesc.getRepository(), itemType)) {
		  return false;
	  }
	  TypeAndRepositoryRegistry nonEditableRegistry = getNonEditableRegistry();
	  if ((nonEditableRegistry != null) && nonEditableRegistry.isInRegistry(pItemDesc)) {
		  return false;
	  }
	  return AssetSecurityUtils.isCreatableType(pItemDesc);
  }

  /**
   * Checks whether the current user is allowed to delete the asset.
   * @param pAssetWrapper the asset.
   * @return true/false depending on whether the user is allowed to delete or not.
   */
  static public boolean isDeletableAsset(AssetWrapper pAssetWrapper) {
	  if (!ServiceUtils.isMultiEdit() && !ServiceUtils.isDataEditable(ServiceUtils.getAssetRepositoryItem(pAssetWrapper))) {
		  return false;
	  }
	  TypeAndRepositoryRegistry nonEditableRegistry = getNonEditableRegistry();
	  if ((nonEditableRegistry != null) && nonEditableRegistry.isInRegistry(pAssetWrapper)) {
		  return false;
	  }
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pAssetWrapper);
	  // The retriever can only veto here. A true from it falls through to the bypass check or to
	  // security.
	  if ((accessRetriever != null) && !accessRetriever.isDeletableAsset(pAssetWrapper)) {
		  return false;
	  }
  	  // Bypass only grants deletion after the edit context, the registry and the retriever have
  	  // all allowed it.
  	  if (bypassSecuredRepositoryAccess(accessRetriever)) {
		  return true;
	  }	  	  	  
	  return AssetSecurityUtils.isDeletableAsset(pAssetWrapper);    
  }

  /**
   * Checks whether the current user is allowed to delete assets of the type.
   * @param pItemDesc the item descriptor/type.
   * @return true/false depending on whether the user is allowed to delete or not.
   */
  static public boolean isDeletableType(RepositoryItemDescriptor pItemDesc) {
	  List<String> itemType = new ArrayList<String>();
	  itemType.add(pItemDesc.getItemDescriptorName());
	  if (!ServiceUtils.isMultiEdit() && !ServiceUtils.isDataEditable(pItemDesc.getRepository(), itemType)) {
		  return false;
	  }
	  TypeAndRepositoryRegistry nonEditableRegistry = getNonEditableRegistry();
	  if ((nonEditableRegistry != null) && nonEditableRegistry.isInRegistry(pItemDesc)) {
		  return false;
	  }
	  return AssetSecurityUtils.isDeletableType(pItemDesc);
  }

  /**
   * Checks whether the current user is allowed to duplicate the asset.
   * @param pAssetWrapper the asset.
   * @return true/false depending on whether the user is allowed to duplicate or not.
   */
  static public boolean isDuplicatableAsset(AssetWrapper pAssetWrapper) {
	  if (!ServiceUtils.isMultiEdit() && !ServiceUtils.isDataEditable(ServiceUtils.getAssetRepositoryItem(pAssetWrapper))) {
		  return false;
	  }
	  TypeAndRepositoryRegistry nonEditableRegistry = getNonEditableRegistry();
	  if ((nonEditableRegistry != null) && nonEditableRegistry.isInRegistry(pAssetWrapper)) {
		  return false;
	  }
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pAssetWrapper);
	  // The same veto-then-bypass order as isDeletableAsset.
	  if ((accessRetriever != null) && !accessRetriever.isDuplicatableAsset(pAssetWrapper)) {
		  return false;
	  }
  	  if (bypassSecuredRepositoryAccess(accessRetriever)) {
		  return true;
	  }	  	  	  
	  return AssetSecurityUtils.isDuplicatableAsset(pAssetWrapper);
  }

  /**
   * Checks whether the property is invisible, i.e., should not be shown at all.
   * @param pAssetWrapper the asset with the property.
   * @param pPropName the property name.
   * @return true/false depending on whether the property is invisible or not.
   */
  static public boolean isInvisibleProperty(AssetWrapper pAssetWrapper, String pPropName) {
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pAssetWrapper);
	  // The bypass flag is not consulted for properties, so security is always asked unless the
	  // retriever hides the property first.
	  if ((accessRetriever != null) && accessRetriever.isInvisibleProperty(pAssetWrapper, pPropName)) {
		    return true;
	  }	  
	  return AssetSecurityUtils.isInvisibleProperty(pAssetWrapper, pPropName);
  }


  /**
   * Checks whether a property is readonly or not.
   * @param pAssetWrapper the asset with the property.
   * @param pPropName the property name.
   * @return true/false depending on whether the property is readonly or not.
   */
  static public boolean isReadonlyProperty(AssetWrapper pAssetWrapper, String pPropName) {
	// Modifiable attributes are checked first. Because of the short circuit, security is not
	// evaluated when the attributes already make the property read-only.
	return isReadonlyPropertyByAttributesOnly(pAssetWrapper, pPropName) || isReadonlyPropertyBySecurityOnly(pAssetWrapper, pPropName); 
  }
  
  /**
   * Checks whether a property is readonly or not. Security only (not using modifiable attributes).
   * @param pAssetWrapper the asset with the property.
   * @param pPropName the property name.
   * @return true/false depending on whether the property is readonly or not.
   * @see #isReadonlyProperty(AssetWrapper, String)
   */
  static public boolean isReadonlyPropertyBySecurityOnly(AssetWrapper pAssetWrapper, String pPropName) {
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pAssetWrapper);
	  if ((accessRetriever != null) && accessRetriever.isReadonlyProperty(pAssetWrapper, pPropName)) {
		    return true;
	  }
	  return AssetSecurityUtils.isReadonlyPropertyBySecurityOnly(pAssetWrapper, pPropName);
  }

  /**
  * Checks whether a property is readonly according to the security. Security only (not using modifiable attributes).
  * @param pItemDesc the item descriptor with the property.
  * @param pPropName the property name.
  * @return true/false depending on whether the property is readonly or not.
  */
  static public boolean isReadonlyPropertyBySecurityOnly(RepositoryItemDescriptor pItemDesc, String pPropName) {
	  AccessRetriever accessRetriever = AccessRetrieverRegistry.getAccessRetriever(pItemDesc);
	  if ((accessRetriever != null) && accessRetriever.isReadonlyProperty(pItemDesc, pPropName)) {
		    return true;
	  }
	  return AssetSecurityUtils.isReadonlyPropertyBySecurityOnly(pItemDesc, pPropName);
  } 

  
  /**
   * Checks whether a property is readonly according to the modifiable attributes.
   * @param pAssetWrapper the asset with the property.
   * @param pPropName the property name.
   * @return true/false depending on whether the property is readonly or not.
   */
  static public boolean isReadonlyPropertyByAttributesOnly(AssetWrapper pAssetWrapper, String pPropName) {
	  return AssetSecurityUtils.isReadonlyPropertyByAttributesOnly(pAssetWrapper, pPropName);
  }


  /**
   * Checks whether a property in the item descriptor is readonly according to the modifiable attributes.
   * @param pItemDesc the item descriptor with the property.
   * @param pPropName the property name.
   * @return true/false depending on whether the property is readonly or not.
   */
  static public boolean isReadonlyPropertyByAttributesOnly(RepositoryItemDescriptor pItemDesc, String pPropName) {
	  return AssetSecurityUtils.isReadonlyPropertyByAttributesOnly(pItemDesc, pPropName);
  }  

  /**
   * Tells whether to always bypass secured repository access
   * @param pAccessRetriever
   * @return true/false value associated with the AccessRetriever passed in
   */
  static boolean bypassSecuredRepositoryAccess(AccessRetriever pAccessRetriever){
	// Only retrievers that implement AccessRetrieverBypass can bypass. A null retriever, or any
	// other kind, never does.
	if (pAccessRetriever != null && pAccessRetriever instanceof AccessRetrieverBypass) {
	    return ((AccessRetrieverBypass) pAccessRetriever).getBypassSecuredRepositoryAccess();
    }
	return false;
  }

  /**
   * The highest access right available for the specified item.
   * @param pRepositoryItem the repository item.
   * @return the access right for the specified item, or null if the item is not listable.
   */
  static public AccessRight getItemMaxAvailableAccessRight(RepositoryItem pRepositoryItem) {
	  // The access ladder runs in this order:
	  if (isListableItem(pRepositoryItem)) {
		  if (!isInvisibleItem(pRepositoryItem)) {
			  if (!isReadonlyItem(pRepositoryItem)) {
				  return StandardAccessRights.WRITE;
			  } else {
				  return StandardAccessRights.READ;
			  }
		  } else {
			  return StandardAccessRights.LIST;
		  }
	  } else {
		return null;
	  }
  }

  /**
   * The access right NAME for the item.
   * @param pRepositoryItem
   * @return the access right name for the specified item.
   */
  static public String getItemMaxAvailableAccessRightName(RepositoryItem pRepositoryItem) {
	  AccessRight accessRight = getItemMaxAvailableAccessRight(pRepositoryItem);
	  // Null means the item is not listable. It is passed through rather than mapped to a name.
	  if (accessRight != null) {
		  return accessRight.getName();
	  } else {
		  return null;
	  }
  }

  /**
   * The highest access right available for the specified asset.
   * @param pAssetWrapper the asset.
   * @return the asset access right, or null if the asset is not listable.
   */
  static public AccessRight getAssetMaxAvailableAccessRight(AssetWrapper pAssetWrapper) {
	  // The same ladder as getItemMaxAvailableAccessRight, using the asset-level checks so the
	  // wrapper's retriever is used.
	  if (isListableAsset(pAssetWrapper)) {
		  if (!isInvisibleAsset(pAssetWrapper)) {
			  if (!isReadonlyAsset(pAssetWrapper)) {
				  return StandardAccessRights.WRITE;
			  } else {
				  return StandardAccessRights.READ;
			  }
		  } else {
			  return StandardAccessRights.LIST;
		  }
	  } else {
		return null;
	  }
  }

  /**
   * The access right NAME for the asset.
   * @param pAssetWrapper the asset.
   * @return the access right name for the specified asset.
   */
  static public String getAssetMaxAvailableAccessRightName(AssetWrapper pAssetWrapper) {
	  AccessRight accessRight = getAssetMaxAvailableAccessRight(pAssetWrapper);
	  if (accessRight != null) {
		  return accessRight.getName();
	  } else {
		  return null;
	  }
  }

    /**
     * Get the session info.
     * @return the session info.
     */
    static public SessionInfo getSessionInfo() {
       // Returns null outside a request, unlike getNonEditableRegistry, which requires one.
       DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
       SessionInfo sessionInfo = null;
       if (request != null) {
         sessionInfo = (SessionInfo)request.resolveName("/atg/remote/assetmanager/common/service/SessionInfo");
       }
       return sessionInfo;
   }  
  
}
