/*
 * Supplies the auxiliary data and the display order for a multicolumn collection property of a
 * profile repository item. The configured rolesRetriever turns the edited item into a map from
 * repository items to repository items, and the elements chosen for display are then sorted by
 * display name. The rolesRetriever must be set before a non-null item is processed, since it is
 * read without a null check.
 */
package atg.remote.userprofiling.editor.service.properties;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.service.collection.ArbitraryElementDataCollectionPropertyService;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.remote.userprofiling.dataretrievers.AccessControlDataRetriever;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

public class CommonProfileMulticolumnCollectionPropertyService extends
		ArbitraryElementDataCollectionPropertyService<RepositoryItem> {

	// ---------------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/CommonProfileMulticolumnCollectionPropertyService.java#2 $$Change: 791340 $"; 

	
	// ---------------------------------------
	// Property: rolesRetriever
	
	private AccessControlDataRetriever mRolesRetriever;
	
	/**
	 * @return the rolesRetriever
	 */
	public AccessControlDataRetriever getRolesRetriever() {
		return mRolesRetriever;
	}

	/**
	 * @param pRolesRetriever the rolesRetriever to set
	 */
	public void setRolesRetriever(AccessControlDataRetriever pRolesRetriever) {
		mRolesRetriever = pRolesRetriever;
	}


	// ---------------------------------------
	@SuppressWarnings("unchecked")
	protected Map<RepositoryItem, RepositoryItem> getAuxiliaryDataMap(
			RepositoryItem pItem, String pPropertyName,
			DynamicPropertyDescriptor pDesc,
			PropertyDescriptorState pDescriptorState) {
		// A null item gets an immutable empty map, and the retriever is never consulted.
		if (pItem == null) {
			return Collections.emptyMap();
		}
		
		// The retriever returns a plain Object, so the map type is an unchecked cast; its keys and
		// values are whatever the configured retriever builds for this item.
		Map<RepositoryItem, RepositoryItem> auxiliaryData = (Map<RepositoryItem, RepositoryItem>)getRolesRetriever().retrieveData(pItem);
		
		return auxiliaryData;
	}
	
	// ---------------------------------------
	protected Collection<RepositoryItem> postRetrievalProcessing(
			Collection<RepositoryItem> pItemsForDisplaying) {
		// Elements reach the caller in the order ProfileUtils.sortByDisplayName gives, not in
		// retrieval order.
		return ProfileUtils.sortByDisplayName(pItemsForDisplaying);
	}

}
