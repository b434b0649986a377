/*
 * Computes a read-only synthetic property value for a profile repository item. It passes the item
 * to the configured AccessControlDataRetriever and returns that retriever's collection, sorted by
 * display name. When there is no item or no retriever is configured, the property value is an
 * immutable empty list, so the retriever is optional configuration.
 */
package atg.remote.userprofiling.editor.service.properties;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyDescriptorState;
import atg.remote.assetmanager.editor.service.RepositoryAssetSynthPropertyServiceImpl;
import atg.remote.userprofiling.common.ProfileUtils;
import atg.remote.userprofiling.dataretrievers.AccessControlDataRetriever;
import atg.repository.RepositoryItem;

import java.util.Collection;
import java.util.Collections;

/**
 * Retrieves the scope of a specified user object.
 * 
 */
public class CommonProfileRepositoryPropertyService extends
		RepositoryAssetSynthPropertyServiceImpl {

	// -----------------------------------
	/** Class version string */
	public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/editor/service/properties/CommonProfileRepositoryPropertyService.java#2 $$Change: 791340 $"; //$NON-NLS-1$

	// -----------------------------------
	/**
	 * Data retriever responsible for obtaining common profile object scope
	 */
	private AccessControlDataRetriever mDataRetriever;

	// -----------------------------------

	/**
	 * @return the dataRetriever
	 */
	public AccessControlDataRetriever getDataRetriever() {
		return mDataRetriever;
	}

	/**
	 * @param pDataRetriever
	 *            the dataRetriever to set
	 */
	public void setDataRetriever(AccessControlDataRetriever pDataRetriever) {
		mDataRetriever = pDataRetriever;
	}

	/**
	 * @see atg.remote.assetmanager.editor.service.RepositoryAssetSynthPropertyServiceImpl#retrievePropertyValue(atg.repository.RepositoryItem,
	 *      java.lang.String, atg.beans.DynamicPropertyDescriptor,
	 *      atg.remote.assetmanager.editor.model.PropertyDescriptorState)
	 */
	@SuppressWarnings("unchecked")
	protected Object retrievePropertyValue(RepositoryItem pItem,
			String pPropertyName, DynamicPropertyDescriptor pDesc,
			PropertyDescriptorState pDescriptorState) {
		// Checking the retriever here lets the service run without a dataRetriever and still
		// return an empty value instead of failing.
		if (pItem == null || getDataRetriever()==null) {
			return Collections.emptyList();
		}

		// The retriever returns a plain Object, cast unchecked to a collection of repository
		// items; its contents depend entirely on which retriever is configured.
		Collection<RepositoryItem> inheritedOrganizations = (Collection<RepositoryItem>) getDataRetriever().retrieveData(pItem);

		// The value seen by the editor is ordered by ProfileUtils.sortByDisplayName, not by
		// retrieval order.
		return ProfileUtils.sortByDisplayName(inheritedOrganizations);
	}
	

	
}
