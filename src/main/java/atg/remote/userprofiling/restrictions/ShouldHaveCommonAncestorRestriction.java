package atg.remote.userprofiling.restrictions;

import atg.nucleus.ServiceMap;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.userprofiling.dataretrievers.AccessControlDataRetriever;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.servlet.ServletUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Violated when the listed items share no ancestor among those returned by the retriever
 * configured for each item's type.
 */
public class ShouldHaveCommonAncestorRestriction extends Restriction<List<RepositoryItem>> {

	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/ShouldHaveCommonAncestorRestriction.java#2 $$Change: 791340 $";

	public Map<String, AccessControlDataRetriever> getConfiguredAncestorsRetrievers() {
		return mConfiguredAncestorsRetrievers;
	}

	/**
	 * Replaces all retrievers, keyed by normalized item type name. The cast assumes every value is
	 * an AccessControlDataRetriever.
	 */
	public void setAncestorsRetrievers(ServiceMap pAncestorsRetrievers) {
		mConfiguredAncestorsRetrievers.clear();
		@SuppressWarnings("unchecked")
		Map<String, AccessControlDataRetriever> givenRetrieversMapping = (Map<String, AccessControlDataRetriever>) pAncestorsRetrievers;
		mConfiguredAncestorsRetrievers.putAll(givenRetrieversMapping);
	}

	private Map<String, AccessControlDataRetriever> mConfiguredAncestorsRetrievers = new ConcurrentHashMap<String, AccessControlDataRetriever>();

	/**
	 * Set of normalized item names that are allowed to have no common linked 
	 * groups with other items 
	 */
	public Set<String> getItemTypesThatMayHaveNoAncestors() {
		return mItemTypesThatMayHaveNoAncestors;
	}

	public void setItemTypesThatMayHaveNoAncestors(Set<String> pItemTypesThatMayHaveNoAncestors) {
		mItemTypesThatMayHaveNoAncestors = pItemTypesThatMayHaveNoAncestors;
	}

	private Set<String> mItemTypesThatMayHaveNoAncestors = Collections.emptySet();

	@Override
	public String getErrorMessage(List<RepositoryItem> pData) {
		// Null data yields no message.
		if (pData == null) {
			return null;
		}
		String[] itemNames = new String[pData.size()];
		for (int i = 0; i < pData.size(); i++) {
			itemNames[i] = pData.get(i).getItemDisplayName();
		}
		return getFormatter() == null ? getErrorMessageKey() : getFormatter()
				.format(getErrorMessageKey(), itemNames, ServletUtil.getCurrentRequest());

	}

	public ShouldHaveCommonAncestorRestriction() {
		// Registered with the raw List type, so any List passes the type check; its elements are
		// cast to RepositoryItem later.
		super(List.class);
	}

	/**
	 * Check that there is a parent UI node that can be used by all items at once
	 * 
	 * @param pData collection of items
	 * 
	 * @return true if no common ancestor was found, false - otherwise
	 */
	@SuppressWarnings("unchecked")
	@Override
	protected boolean isRestrictionViolated(List<RepositoryItem> pData) {
		// A null or empty list is always a violation.
		if (pData == null || pData.isEmpty()) {
			return true;
		}
		Set<RepositoryItem> commonAncestors = null;

		for (RepositoryItem item : pData) {
			if (item == null) {
				continue;
			}
			String itemTypeName = null;
			try {
				// A failed type lookup leaves the name null, which is reported as a violation
				// below.
				itemTypeName = ServiceUtils.getNormalizedType(item);
			}
			catch (RepositoryException e) {
			}
			if (itemTypeName == null) {
				return true;
			}
			AccessControlDataRetriever retriever = getConfiguredAncestorsRetrievers().get(itemTypeName);

			// Types without a configured retriever are treated as having no ancestors.
			Collection<RepositoryItem> itemRelatedAncestors = retriever != null ? (Collection<RepositoryItem>) retriever
					.retrieveData(item) : Collections.<RepositoryItem> emptySet();

			// Only listed types may skip having no ancestors. Other types add their empty set to
			// the intersection.
			if (itemRelatedAncestors.isEmpty() && getItemTypesThatMayHaveNoAncestors().contains(itemTypeName)) {
				continue;
			}

			// The first counted item seeds the intersection and each later one narrows it. For
			// example, {A, B} then {B, C} leaves {B}. The check stops at the first empty result.
			if (commonAncestors == null) {
				commonAncestors = new HashSet<RepositoryItem>(itemRelatedAncestors);
			}
			else {
				commonAncestors.retainAll(itemRelatedAncestors);
				if (commonAncestors.isEmpty()) {
					return true;
				}
			}
		}
		// Also reached when every item was null or skipped, so that case passes. A single item
		// passes only when it has ancestors or may have none.
		return pData.size() == 1 && commonAncestors != null && commonAncestors.isEmpty();
	}
}
