package atg.remote.userprofiling.restrictions;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Checks the state of certain item's properties. 
 * These property values should be present (or not) within {@code inclusionCheckArgs} set.
 * If supplied item has at least one property (whose name present in {@link #mPropertyNames})
 * that break the condition than the restriction is considered as being violated
 */
public class PropertyStateRestriction extends Restriction<RepositoryItem> {

	public static String CLASS_VERSION =
		"$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/restrictions/PropertyStateRestriction.java#2 $$Change: 791340 $";

	/*
	 * Enumeration that basically encapsulates supported modes of handling value of a 
	 * property
	 */
	protected enum ValueCheckOperation {

		/**
		 * Null and empty collections count as empty. Any other non-null value counts as non-empty,
		 * including an empty string.
		 */
		BE_EMPTY {
			@Override
			public boolean apply(Object pValue, PropertyStateRestriction pRestriction) {
				if (pValue == null) {
					return true;
				}
				if (pValue instanceof Collection<?>) {
					// when property is Collection check its contents instead of reference
					return ((Collection<?>) pValue).isEmpty();
				}
				// means that only references are used by this property so we should have
				// actual property value which is not null here
				return false;
			}
		},
		NOT_BE_EMPTY {
			@Override
			public boolean apply(Object pValue, PropertyStateRestriction pRestriction) {
				// Exact negation of BE_EMPTY, so a null value fails this check.
				return !BE_EMPTY.apply(pValue, pRestriction);
			}
		},
		NOT_INCLUDE {
			@SuppressWarnings("unchecked")
			@Override
			public boolean apply(Object pValue, PropertyStateRestriction pRestriction) {
				// A null value holds nothing, so it cannot contain any of the inclusion arguments.
				if (pValue == null) {
					return true;
				}
				// Strings are compared as they are and repository items by repository id, so the
				// inclusion set must hold ids. Collection elements of any other type are ignored.
				Set<String> existentElems = new HashSet<String>();

				if (pValue instanceof Collection<?>) {
					Collection<Object> collectionOfElements = (Collection<Object>) pValue;
					// when property is Collection - check each collection element to be present in the inclusion set
					for (Object element : collectionOfElements) {
						if (element instanceof String) {
							existentElems.add((String) element);
						}
						else if (element instanceof RepositoryItem) {
							existentElems.add(((RepositoryItem) element).getRepositoryId());
						}
					}
				}
				else if (pValue instanceof RepositoryItem) {
					existentElems.add(((RepositoryItem) pValue).getRepositoryId());
				}
				else if (pValue instanceof String) {
					existentElems.add((String) pValue);
				}
				else {
					// A single value of an unsupported type fails the check, which makes the
					// restriction violated.
					return false;
				}
				// True only when no collected value is in the inclusion set. For example, set {a,
				// b} with value [c, a] gives false.
				return Collections.disjoint(pRestriction.getInclusionCheckArgs(), existentElems);
			}
		};

		public abstract boolean apply(Object pValue, PropertyStateRestriction pRestriction);
	}

	public List<String> getPropertyNames() {
		return mPropertyNames;
	}

	public void setPropertyNames(List<String> pPropertyNames) {
		mPropertyNames = pPropertyNames;
	}

	private List<String> mPropertyNames = Collections.emptyList();

	public Set<String> getInclusionCheckArgs() {
		return mInclusionCheckArgs;
	}

	public void setInclusionCheckArgs(Set<String> pInclusionCheckArgs) {
		mInclusionCheckArgs = pInclusionCheckArgs;
	}

	private Set<String> mInclusionCheckArgs;

	/**
	 * The argument must match a constant name exactly, e.g. "NOT_INCLUDE". Any other string makes
	 * valueOf throw IllegalArgumentException.
	 */
	public void setValueShould(String pComparisonOperation) {
		mComparisonOperation = ValueCheckOperation.valueOf(pComparisonOperation);
	}

	private ValueCheckOperation mComparisonOperation;

	public PropertyStateRestriction() {
		super(RepositoryItem.class);
	}

	@Override
	protected boolean isRestrictionViolated(RepositoryItem pItem) {
		if (pItem == null) {
			return false;
		}
		try {
			RepositoryItemDescriptor itemDesc = pItem.getItemDescriptor();

			// Properties the item's descriptor lacks are skipped. The first property that fails
			// the operation ends the loop with a violation.
			for (String propName : getPropertyNames()) {
				if (!itemDesc.hasProperty(propName)) {
					continue;
				}
				Object value = ServiceUtils.getPropertyValue(pItem, propName);
				if (!mComparisonOperation.apply(value, this)) {
					return true;
				}
			}
		}
		catch (RepositoryException e) {
			// Repository errors count as a violation, so the operation is blocked rather than
			// allowed.
			ServiceUtils
					.logErrorInSessionInfo("Restriction validation failed. This will be treated as restriction violation",
							e);
			return true;
		}
		return false;
	}
}
