package atg.remote.assetmanager.editor.service.collection;

import atg.remote.assetmanager.editor.service.CollectionPropertyServiceInfo;
import atg.repository.RepositoryItem;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds, per editor UID, a map of the current repository items
 * and their corresponding data for additional columns.
 */
public class ArbitraryElementDataCollectionPropertyServiceInfo<T> extends CollectionPropertyServiceInfo {
	
	public static String CLASS_VERSION  =
		"$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/editor/service/collection/ArbitraryElementDataCollectionPropertyServiceInfo.java#2 $$Change: 791340 $";

	/**
	 * Keyed by editor UID so that each editor keeps its own item-to-data map. Setting again for
	 * the same UID replaces the earlier map, and an unknown UID gives null.
	 */
	public Map<String, Map<RepositoryItem, T>> mDataForAdditionalColumns;

	public ArbitraryElementDataCollectionPropertyServiceInfo() {
	  mDataForAdditionalColumns =
			new HashMap<String, Map<RepositoryItem, T>>();
	}
	
	/**
	 * Retrieves additional data for the given editor UID
	 * @param pUID - editor UID
	 * @return additional data map, or null if none was set
	 */
	public Map<RepositoryItem, T> getAdditionalData(String pUID){
		return mDataForAdditionalColumns.get(pUID);
	}
	
	/**
	 * Loads additional data map into data set for the given editor UID
	 * @param pUID - editor UID
	 * @param pAdditionalData - additional data map
	 */
	public void setAdditionalData(String pUID, Map<RepositoryItem, T> pAdditionalData) {
		mDataForAdditionalColumns.put(pUID, pAdditionalData);
	}
}
