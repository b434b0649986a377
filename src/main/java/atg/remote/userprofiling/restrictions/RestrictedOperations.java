package atg.remote.userprofiling.restrictions;

/**
 * Set of operations that potentially may violate certain restrictions
 */
public enum RestrictedOperations {
	/**
	 * Delete Item. {@link Restriction} implementation must be able to handle such types
	 * of input data RepositoryItem, Set(List)-of-RepositoryItems
	 */
	DELETE,
	/**
	 * Assigns Role(s) to Profile(s)
	 */
	ADD_ROLE,
	/**
	 * Unassigns Role(s) from Profile(s)
	 */
	REMOVE_ROLE;
}
