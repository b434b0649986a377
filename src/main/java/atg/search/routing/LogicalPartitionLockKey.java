/*
 * Key that identifies a logical partition by its name alone.
 */
package atg.search.routing;

/** 
 * Lock key for a logical partition, based on its
 * name.
 */
public class LogicalPartitionLockKey {

	/** 
	 * Holds the logical partition name
	 */
	String mLogicalPartitionName;

	/** 
	 * Create a logical partition lock key based on the logical partition
	 * name.
	 *  
	 * @param logicalPartitionName 
	 */
	public LogicalPartitionLockKey(String logicalPartitionName) {
		// The name must not be null, because equals and hashCode both call methods on it.
		mLogicalPartitionName = logicalPartitionName;
	}

	/**
	 * @return true if o represents the same LogicalPartitionLockKey as this.
	 */
	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		// Equality and hashCode rest on the name alone, so keys built separately from the same name
		// are interchangeable as map keys.
		if (o instanceof LogicalPartitionLockKey) {
			return (mLogicalPartitionName.equals(((LogicalPartitionLockKey) o).mLogicalPartitionName));
		}
		// Objects of any other class are never equal, whatever they hold.
		return false;
	}

	/**
	 * If two LogicalPartitionLockKeys are equal(according to <code>equals(Object)</code>,
	 * they should also have equal hashCode values.
	 */
	@Override
	public int hashCode() {
		// Same hash as the name string, so keys equal by name always land in the same bucket.
		return mLogicalPartitionName.hashCode();
	}
}
