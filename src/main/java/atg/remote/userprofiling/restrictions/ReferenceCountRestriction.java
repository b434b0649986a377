package atg.remote.userprofiling.restrictions;

import atg.repository.Query;
import atg.repository.QueryBuilder;
import atg.repository.QueryExpression;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.servlet.ServletUtil;

import java.util.Collections;
import java.util.Set;

/**
 * Restriction to handle cases when  profile repository needs some properties
 * to be set-up for the given item at the time when certain CRUD operation on this item takes place.
 * E.g. this restriction will be violated when minReferenceCount is set to 10, and there are already
 * 9 Profile items with their "roles' properties containing the item in question
 */
public class ReferenceCountRestriction extends Restriction<RepositoryItem> {

	/**
	 * Version ID.
	 */
	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/ReferenceCountRestriction.java#2 $$Change: 791340 $";

	/**
	 * Entry in the restricted item ids that applies the rule to every item.
	 */
	private static final String CHECK_ALL = "*";

	public int getMinReferenceCount() {
		return mMinReferenceCount;
	}

	public void setMinReferenceCount(int pMinReferenceCount) {
		mMinReferenceCount = pMinReferenceCount;
	}

	private int mMinReferenceCount;

	/**
	 * Set of item ids that should have predefined {@link #mMinReferenceCount} 
	 * number of reference according to the rule defined in {@link #mHoldersRepository}
	 */
	public Set<String> getRestrictedItemIds() {
		return mRestrictedItemIds;
	}

	public void setRestrictedItemIds(Set<String> pRestrictedItemIds) {
		mRestrictedItemIds = pRestrictedItemIds;
	}

	private Set<String> mRestrictedItemIds = Collections.emptySet();

	/**
	 * Repository that has item holders whose certain properties refer to resource in question
	 */
	public Repository getHoldersRepository() {
		return mHoldersRepository;
	}

	public void setHoldersRepository(Repository pItemHoldersRepository) {
		this.mHoldersRepository = pItemHoldersRepository;
	}

	private Repository mHoldersRepository;

	/**
	 * Item descriptor type of item holders
	 */
	public String getHolderItemName() {
		return mHolderItemName;
	}

	public void setHolderItemName(String pItemHolderName) {
		mHolderItemName = pItemHolderName;
	}

	private String mHolderItemName;

	/**
	 * Property of holder items that refer to resource to be protected
	 */
	public String getHolderPropertyName() {
		return mHolderPropertyName;
	}

	public void setHolderPropertyName(String pHolderPropertyName) {
		mHolderPropertyName = pHolderPropertyName;
	}

	private String mHolderPropertyName;

	public ReferenceCountRestriction() {
		super(RepositoryItem.class);
	}

	@Override
	public String getErrorMessage(RepositoryItem pData) {
		// Passes the item's display name as a format argument, so pData must be non-null whenever
		// a formatter is set.
		return getFormatter() == null ? getErrorMessageKey() : getFormatter()
				.format(getErrorMessageKey(), pData.getItemDisplayName(), ServletUtil.getCurrentRequest());
	}

	@Override
	protected boolean isRestrictionViolated(RepositoryItem pItem) {
		if (pItem == null) {
			return false;
		}
		// With the default empty set, no item is restricted until ids or the wildcard are
		// configured.
		if (!getRestrictedItemIds().contains(CHECK_ALL)
				&& !getRestrictedItemIds().contains(pItem.getRepositoryId())) {
			// given item is not restricted by this rule
			return false;
		}
		try {
			// Counts holder items of the configured type whose holder property includes the given
			// item.
			RepositoryView holdersView = getHoldersRepository().getView(getHolderItemName());
			QueryBuilder builder = holdersView.getQueryBuilder();
			QueryExpression propName = builder.createPropertyQueryExpression(getHolderPropertyName());
			QueryExpression constant = builder.createConstantQueryExpression(pItem);
			Query q = builder.createIncludesQuery(propName, constant);
			// Violated when fewer holders reference the item than the minimum. With a minimum of
			// 10 and 9 holders, the restriction is violated. With the default minimum of 0, a
			// successful query is never a violation.
			return holdersView.executeCountQuery(q) < getMinReferenceCount();
		}
		catch (RepositoryException e) {
			// A failing query is treated as a violation.
			e.printStackTrace();
			return true;
		}
	}
}
