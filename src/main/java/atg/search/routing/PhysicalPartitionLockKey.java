package atg.search.routing;

/** 
 * Lock key for a physical partition, based on its
 * repository id.
 */
public class PhysicalPartitionLockKey {
	public static String CLASS_VERSION = "$Id: //product/DAF/version/10.2/Search/Routing/src/classes/atg/search/routing/PhysicalPartitionLockKey.java#2 $$Change: 768669 $";

	/** 
	 * Holds the physical partition id from the repository
	 */
	String mPhysicalPartitionId;

	/** 
	 * Create a physical partition lock key based on the physical partition
	 * repository id.
	 *  
	 * @param physicalPartitionId 
	 */
	public PhysicalPartitionLockKey(String physicalPartitionId) {
		// The id must not be null, because equals and hashCode both call methods on it.
		mPhysicalPartitionId = physicalPartitionId;
	}

	/**
	 * @return true if o represents the same PhysicalPartitionLockKey as this.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// Equality and hashCode rest on the id alone, so keys built separately from the same id
		// are interchangeable as map keys.
		if (o instanceof PhysicalPartitionLockKey) {
			return (mPhysicalPartitionId.equals(((PhysicalPartitionLockKey) o).mPhysicalPartitionId));
		}
		return false;
	}

	/**
	 * If two PhysicalPartitionLockKeys are equal(according to <code>equals(Object)</code>,
	 * they should also have equal hashCode values.
	 */
	@Override
	public int hashCode() {
		return mPhysicalPartitionId.hashCode();
	}
}
