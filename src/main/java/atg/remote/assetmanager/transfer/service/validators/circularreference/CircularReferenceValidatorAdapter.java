package atg.remote.assetmanager.transfer.service.validators.circularreference;

import atg.core.util.StringUtils;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.service.validators.CircularReferenceValidator;
import atg.remote.assetmanager.editor.service.validators.ReferenceInfo;
import atg.remote.assetmanager.transfer.service.ValidationResult;
import atg.remote.assetmanager.transfer.service.validators.CollectionFieldValidator;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Wraps {@link CircularReferenceValidator} from atg.remote.assetmanager.editor.service.validators
 * to implement {@link CollectionFieldValidator} contract
 *
 */
public class CircularReferenceValidatorAdapter extends CollectionFieldValidator {
	/**
	 * Wraps a CircularReferenceValidator as a CollectionFieldValidator. Ids that are not in the
	 * repository are stood in for by transient items, and their links are kept in
	 * mTransientHierarchy, so cycles can be found before the items exist. The instance keeps state
	 * between calls to validate().
	 */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/validators/circularreference/CircularReferenceValidatorAdapter.java#2 $$Change: 768697 $";

	private CircularReferenceValidator mCRV;
	
	private RepositoryItem mItem;//current item storage
	
	private String mNewItemId;
	
	private String mAssetType;
	
	
	public CircularReferenceValidator getCircularReferenceValidator() {
		return mCRV;
	}
	public void setCircularReferenceValidator(CircularReferenceValidator pCRV) {
		mCRV = pCRV;
	}
	
	public void setItem(RepositoryItem pItem) {
		mItem = pItem;
	}
	public void setNewItemId(String pNewItemId) {
		mNewItemId = pNewItemId;
	}
	public void setAssetType(String pAssetType) {
		mAssetType = pAssetType;
	}
	
	/**
	 * Transient items storage
	 */
	private TransientRepositoryItemsStorage mTRIS = new TransientRepositoryItemsStorage();
	
	/**
	 * Hierarchy of transient items.
	 * Key is a child (dependant) item, 
	 * Value is a collection (list) of parents (dependency items) of the key.
	 */
	private Map<RepositoryItem, List<RepositoryItem>> mTransientHierarchy = new HashMap<RepositoryItem, List<RepositoryItem>>();
	
	@Override
	protected ValidationResult validate() {
		// A multi-value property gives several ids. Otherwise the single value is checked, and a
		// blank value passes at once.
		String[] references = getComponentValues();
		if (getComponentValues() == null || references.length == 0) {
			//single value link
			String singleId = getValue();
			if (singleId == null || singleId.trim().length() == 0) {
				return ValidationResult.SUCCESS;					
			}
			references = new String[] {singleId.trim()};
		}
		
		//Check if current is a transient item
		boolean currentItemIsTransient = (mItem == null);
		if (currentItemIsTransient) {
			// With no id there is nothing to build a transient item from, so the check is skipped.
			if (StringUtils.isBlank(mNewItemId)) {
				return ValidationResult.SUCCESS;
			}
			//current item is transient, create transient item
			mItem = mTRIS.getRepopsitoryItem(mNewItemId, mAssetType);
		}
		
		// If the type lookup fails, the empty string is passed on to getPropertyListDefinition.
		String normalizedType = "";
		try {
			normalizedType = ServiceUtils.getNormalizedType(mItem);
		} catch (RepositoryException e) {
			ServiceUtils.logErrorInSessionInfo("Can't norminize type for item with id " + mItem.getRepositoryId(), e);
		}
		ReferenceInfo ri = CircularReferenceValidator.getPropertyListDefinition(normalizedType, getPropertyDescriptor().getName());
		
		if (ri == null) {
			//this is not a list, so this validator is not applicable
			if (currentItemIsTransient) {
				mItem = null;
			}
			return ValidationResult.SUCCESS;
		}
		// A reverse link points from child to parent, so each component value is treated as a
		// parent of mItem.
		boolean isChildToParentLink = ri.isReverse(); 
		

		//Prepare list of components as RepositoryItems of the given types
		List<RepositoryItem> componentValues = convertAssetIdsToItems(references, ri.getReferentType(), isChildToParentLink);
		
		// A transient current item can only take part in a cycle through the links recorded here,
		// so every component is linked to it.
		if (currentItemIsTransient) {
			//current item is transient, update hierarchy with all components
			for (RepositoryItem componentValue : componentValues) {
				updateTransientHierarchy(componentValue, isChildToParentLink);
			}
		}
		
		//Do the check itself. Clear mItem after that
		boolean notValid = !mCRV.validate(mItem, getPropertyDescriptor().getName(), componentValues, mTransientHierarchy);
		// Clearing mItem makes the next call treat the item as transient unless setItem is called
		// again first. The early returns above leave an item given by setItem as it was.
		mItem = null;
		
		if (notValid) {
			//set error message
			setMessage(AssetManagerResources.format("error.circularReference", ServletUtil.getCurrentRequest()));
			return ValidationResult.FAILURE;
		} else {
			return ValidationResult.SUCCESS;
		}
	}
	
	/**
	 * Util method. Converts array of asset ids into list of RepositoryItems;
	 * ids not found in the repository become transient items
	 * @param pIds
	 * @param pChildFullType
	 * @param isChildToParentLink
	 * @return List of repository items with the given ids
	 */
	private List<RepositoryItem> convertAssetIdsToItems(String[] pIds, String pChildFullType, boolean isChildToParentLink) {
		List<RepositoryItem> result = new LinkedList<RepositoryItem>();
		
		Repository rep = (Repository) Nucleus.getGlobalNucleus().resolveName(ServiceUtils.getContainerPathFromFullType(pChildFullType));
		rep = ServiceUtils.getUnwrappedRepository(rep);
		// If the descriptor cannot be resolved, ridName stays null and is still passed to getItem.
		String ridName = null;
		try {
			ridName = ServiceUtils.getItemDescriptor(pChildFullType, true).getItemDescriptorName();
		} catch (RepositoryException e) {
			ServiceUtils.logErrorInSessionInfo("Can't get item descriptor for asset type " + pChildFullType, e);
		}
		
		//Retrieve repository items marked with ids and add them to the result list
		for (String itemId : pIds) {
			RepositoryItem item = null;
			// A RepositoryException is only logged. The id then falls through to the transient
			// branch below.
			try {
				item = rep.getItem(itemId, ridName);
			} catch (RepositoryException e) {
				StringBuilder message = new StringBuilder("Can't get item by id ");
				message.append(itemId);
				message.append(" and descriptor name ");
				message.append(ridName);
				ServiceUtils.logErrorInSessionInfo(message.toString(), e);
			}
			if (item != null) {
				result.add(item);
			} else {
				RepositoryItem transientItem = mTRIS.getRepopsitoryItem(itemId, pChildFullType);
				result.add(transientItem);
				updateTransientHierarchy(transientItem, isChildToParentLink);
			}
		}
		return result;
	}

	/**
	 * Registers the link between the current item and the given component in the transient hierarchy
	 * @param pComponentValue
	 * @param isChildToParentLink
	 */
	private void updateTransientHierarchy(RepositoryItem pComponentValue, boolean isChildToParentLink) {
		RepositoryItem parent = null, child = null;
		if (isChildToParentLink) {
			parent = pComponentValue;
			child = mItem;
		} else {
			parent = mItem;
			child = pComponentValue;
		}
		
		List<RepositoryItem> deps = mTransientHierarchy.get(child);
		// The list is created on first use, so a child with no parents has no entry.
		if (deps == null) {
			deps = new LinkedList<RepositoryItem>();
			mTransientHierarchy.put(child, deps);
		}
		deps.add(parent);
	}
}
