package atg.remote.userprofiling.restrictions;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Registry for all restriction handlers registered in application
 */
public class RestrictionsRegistry extends GenericService {
	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/RestrictionsRegistry.java#2 $$Change: 791340 $";

	/**
	 * Usage info must read "<type>-<OPERATION>", e.g. "user-DELETE". A type name containing this
	 * separator is rejected.
	 */
	private static final String TYPE_OPERATION_SEPARATOR = "-";

	/**
	 * Shared fallback for unregistered keys, so findRestriction never returns null.
	 */
	private static final Restriction<?> EMPTY_RESTRICTION = new EmptyRestriction();

	/**
	 * Mapping between {@link Restriction#getUsageInformation()} and restriction objects
	 */
	public Map<String, Restriction<?>> getTypeToRestrictionsMapping() {
		return mTypeToRestrictionsMapping;
	}

	private Map<String, Restriction<?>> mTypeToRestrictionsMapping = Collections.emptyMap();

	/**
	 * Replaces the whole mapping and skips entries with invalid usage info. Restrictions sharing
	 * one usage info are merged into a RestrictionsContainer and checked in array order.
	 */
	public void setRestrictions(Restriction<?>[] pRestrictions) {
		if (pRestrictions == null) {
			mTypeToRestrictionsMapping = Collections.emptyMap();
			return;
		}
		mTypeToRestrictionsMapping = new ConcurrentHashMap<String, Restriction<?>>();

		for (Restriction<?> restriction : pRestrictions) {
			String usageInfo = restriction.getUsageInformation();
			if (!isUsageInfoValid(usageInfo)) {
				continue;
			}
			if (mTypeToRestrictionsMapping.containsKey(usageInfo)) {
				Restriction<?> existentRestriction = mTypeToRestrictionsMapping.get(usageInfo);
				// Any RestrictionsContainer already under this key receives the new restriction,
				// including a container that was itself supplied in the array.
				if (existentRestriction instanceof RestrictionsContainer) {
					((RestrictionsContainer) existentRestriction).addRestriction(restriction);
				}
				else {
					RestrictionsContainer restrictionCollection = new RestrictionsContainer();
					restrictionCollection.addRestriction(existentRestriction);
					restrictionCollection.addRestriction(restriction);

					mTypeToRestrictionsMapping.put(usageInfo, restrictionCollection);
				}
			}
			else {
				mTypeToRestrictionsMapping.put(usageInfo, restriction);
			}
		}
	}

	/**
	 * Check that provided text has expected format and corresponding restricted operation is valid
	 */
	protected boolean isUsageInfoValid(String pUsageInfo) {
		if (StringUtils.isBlank(pUsageInfo)) {
			if (isLoggingDebug()) {
				logDebug("Restriction's usage info is empty. Restriction is skipped");
			}
			return false;
		}
		// With "a-b-DELETE" there are three entries, so the entry is rejected.
		String[] entries = pUsageInfo.split(TYPE_OPERATION_SEPARATOR);
		if (entries.length != 2) {
			if (isLoggingDebug()) {
				logDebug(pUsageInfo + " usage information has unexpected format. Restriction is skipped");
			}
			return false;
		}
		try {
			// Called only to test that the operation name exists; the result is discarded.
			RestrictedOperations.valueOf(entries[1]);
		}
		catch (IllegalArgumentException iae) {
			if (isLoggingDebug()) {
				logDebug(String.format("Restricted operation %s is unknown", entries[1]));
			}
			return false;
		}
		return true;
	}

	/**
	 * Composes key using given pTypeName and restriction operation
	 */
	private String createKey(String pTypeName, RestrictedOperations pOperation) {
		return pTypeName + TYPE_OPERATION_SEPARATOR + pOperation.toString();
	}

	/**
	 * Tries to find all restrictions that dictate certain operation for certain item type
	 * 
	 * @param pTypeName item type name
	 * 
	 * @param pOperation operation type
	 * 
	 * @return restriction associated to the supplied operation and item type
	 */
	public Restriction<?> findRestriction(String pTypeName, RestrictedOperations pOperation) {
		String key = createKey(pTypeName, pOperation);
		if (StringUtils.isBlank(key)) {
			return EMPTY_RESTRICTION;
		}
		// Unregistered type and operation pairs fall back to the always-passing restriction.
		return getTypeToRestrictionsMapping().containsKey(key) ? getTypeToRestrictionsMapping().get(key)
				: EMPTY_RESTRICTION;
	}

}
