package atg.remote.assetmanager.transfer.service.validators.circularreference;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.transfer.service.TransferUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Encapsulates transient repository items.
 * Allows to perform circular reference check for item not posted to the repository yet (not deployed).
 * It uses assetURI as a key to cache transient items by, thus two instances for a single item can't be created.
 *
 */
class TransientRepositoryItemsStorage {
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/transfer/service/validators/circularreference/TransientRepositoryItemsStorage.java#2 $$Change: 768697 $";
	
	/**
	 * Basic implementation of RepositoryItem support 
	 */
	private static class TransientRepositoryItem implements RepositoryItem {
		private String mItemId;
		private Repository mRepository;
		private RepositoryItemDescriptor mRepositoryItemDecriptor;
		private String mKey;
		
		/**
		 * Constructs Transient RepositoryItem
		 * @param pItemId
		 * @param pAssetType
		 * @param pKey
		 */
		public TransientRepositoryItem(String pItemId, String pAssetType, String pKey) {
			super();
			
			mKey = pKey;
			mItemId = pItemId;
			mRepository = TransferUtils.getRepositoryByAssetType(pAssetType);
			// On failure the descriptor stays null, and equals() then returns false against any
			// other object.
			try {
				mRepositoryItemDecriptor = ServiceUtils.getItemDescriptor(pAssetType, true);
			} catch (RepositoryException e) {
				ServiceUtils.logErrorInSessionInfo("Can't obtain repository item descriptor by assetType " + pAssetType, e);
			}
		}
		/* (non-Javadoc)
		 * @see atg.repository.RepositoryItem#getItemDisplayName()
		 */
		@Override
		public String getItemDisplayName() {
			return null;
		}
		/* (non-Javadoc)
		 * @see atg.repository.RepositoryItem#getContextMemberships()
		 */
		@Override
		public Collection<String> getContextMemberships() throws RepositoryException {
			return null;
		}
		/* (non-Javadoc)
		 * @see atg.repository.RepositoryItem#getPropertyValue(java.lang.String)
		 */
		@Override
		public Object getPropertyValue(String pPropertyName) {
			return null;
		}
		/* (non-Javadoc)
		 * @see atg.repository.RepositoryItem#getRepositoryId()
		 */
		@Override
		public String getRepositoryId() {
			return mItemId;
		}
		/* (non-Javadoc)
		 * @see atg.repository.RepositoryItem#getRepository()
		 */
		@Override
		public Repository getRepository() {
			return mRepository;
		}
		/* (non-Javadoc)
		 * @see atg.repository.RepositoryItem#getItemDescriptor()
		 */
		@Override
		public RepositoryItemDescriptor getItemDescriptor()
				throws RepositoryException {
			return mRepositoryItemDecriptor;
		}
		/* (non-Javadoc)
		 * @see atg.repository.RepositoryItem#isTransient()
		 */
		@Override
		public boolean isTransient() {
			return true;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#hashCode()
		 */
		@Override
		public int hashCode() {
			// Built from the same three fields that equals() compares.
			return mRepository.hashCode() >> 16 + mItemId.hashCode() + mRepositoryItemDecriptor.hashCode() << 16;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#equals(java.lang.Object)
		 */
		@Override
		public boolean equals(Object pThat) {
			if (pThat == this) {
				return true;
			}
			// Any RepositoryItem with the same repository, descriptor and id counts as equal,
			// whether or not it is transient.
			if (!(pThat instanceof RepositoryItem)) {
				return false;
			}
			if (mRepository == null || mRepositoryItemDecriptor == null || mItemId == null) {
				return false;
			}
			RepositoryItem that = (RepositoryItem) pThat;
			boolean isItemsEqual = false;
			try {
				isItemsEqual = mRepository.equals(that.getRepository()) && mRepositoryItemDecriptor.equals(that.getItemDescriptor()) && mItemId.equals(that.getRepositoryId());
			} catch (RepositoryException e) {
				ServiceUtils.logErrorInSessionInfo("Error in equality test for items " + mItemId + " and " + that.getRepositoryId(), e);
			}
			return isItemsEqual;
		}
		/* (non-Javadoc)
		 * @see java.lang.Object#toString()
		 */
		@Override
		public String toString() {
			// This is the asset URI key, which is null if the URI could not be built.
			return mKey;
		}
	}
	
	//internal cache
	private Map<String, RepositoryItem> mCache = new HashMap<String, RepositoryItem>();
	
	/**
	 * returns RepositoryItem from internal cache or creates a new transient one
	 * @param pItemId
	 * @param pAssetType
	 * @return instance of RepositoryItem
	 */
	RepositoryItem getRepopsitoryItem(final String pItemId, final String pAssetType) {
		
	    String key = null;
	    try {
	        key = AssetUtils.createAssetURI(null, null, null,
	                TransferUtils.getRepositoryByAssetType(pAssetType).getRepositoryName(),
	                TransferUtils.getItemDescriptorName(pAssetType), pItemId,
	                null);//create assetURI that is the key for transient items cache
	    } catch (AssetResolverException e) {
	        ServiceUtils.logErrorInSessionInfo("Can't create assetURI for transient item with id " + pItemId, e);
	    } 
	    
	    RepositoryItem item = null;
	    
	    // If the URI could not be built, a new uncached item is returned on every call, so two
	    // calls for one id give distinct objects.
	    if (key != null) {
	        item = mCache.get(key);
            if (item != null) {
                return item;
            }
	    }
	    
	    //Not found in cache
		item = new TransientRepositoryItem(pItemId, pAssetType, key);
		if (key != null) {
		    mCache.put(key, item);
		}
		return item;
	}
	
}
