package atg.remote.promotion.diff;

import atg.diff.PropertyChangeList;
import atg.remote.assetmanager.diff.operations.diff.BaseDiffOperation;
import atg.repository.RepositoryException;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * This class manages ATG Promotion Asset comparisons.
 */
public class PromotionDiffOperation extends BaseDiffOperation {

	/** A constant identifying the version of this class. */
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/remote/promotion/diff/PromotionDiffOperation.java#2 $$Change: 791340 $";

	/**
	 * The list of properties that need to be treated as a single property for consistency purposes
	 */
	protected List<String> mUsageRelatedProperties = 
	  new LinkedList<String>(Arrays.asList(new String[]{"beginUsable", "endUsable", "relativeExpiration", "timeUntilExpire"}));

	/**
	 * The name of the Promotion property holding the usability start time on which same-property conflict resolution depends
	 */
	protected static final String BEGIN_USABLE = "beginUsable";

	/**
	 * The name of the Promotion template values property to resolve against Promotion. beginUsable
	 */
	protected static final String TEMPLATE_VALUES = "templateValues";
	
	/**
	 * Compare the Promotion Asset properties.
	 *
	 * @param pHeadDiffs the head diffs
	 * @param pMainDiffs the main diffs
	 * @return the property changes
	 * @throws RepositoryException Problem occurred comparing the Promotion Asset.
	 */
	@Override
	protected PropertyChanges triagePropertyChanges(PropertyChangeList pHeadDiffs, PropertyChangeList pMainDiffs)
	  throws RepositoryException {
		// The base triage fills conflicts, modifications and collectionConflicts, but only the
		// first two are consolidated below.
		PropertyChanges allChanges = super.triagePropertyChanges(pHeadDiffs, pMainDiffs);
		
		// Each list gets beginUsable in place of any of the four usage properties, so they are
		// offered and resolved as one entry.
		consolidateUsageProperties(allChanges.conflicts);
		consolidateUsageProperties(allChanges.modifications);
		
		// The merge tool support for template values only merge targets does not support the merge list(conflict/modification list)
		// containing both beginUsable and templateValues modifications. (conflicts or no conflicts)
		if (allChanges.conflicts.contains(BEGIN_USABLE) &&
			 allChanges.modifications.contains(BEGIN_USABLE)) {
			// When beginUsable is both a conflict and a modification, the conflict entry is kept.
			// Only one branch of this chain runs, so templateValues then stays wherever it is.
			allChanges.modifications.remove(BEGIN_USABLE);
		} else if (allChanges.modifications.contains(TEMPLATE_VALUES)) {
			// Otherwise templateValues is dropped from the first list that holds it, tried in this
			// order; a copy in a later list stays.
			allChanges.modifications.remove(TEMPLATE_VALUES);
		} else if (allChanges.conflicts.contains(TEMPLATE_VALUES)) {
			allChanges.conflicts.remove(TEMPLATE_VALUES);
		} else if (allChanges.collectionConflicts.contains(TEMPLATE_VALUES)) {
			allChanges.collectionConflicts.remove(TEMPLATE_VALUES);
		}
		
		return allChanges;
	}

	/**
	 * Removes each usage property found and appends beginUsable once at the end, so its position
	 * in the list can change. List.remove drops only the first occurrence of a name. An empty
	 * list, or one with none of the four, is left unchanged.
	 */
	protected void consolidateUsageProperties(List<String> pPropertyList) {
		// Consolidate all usage-related properties into one because they must be resolved as a group
		boolean usagePropertyFound = false;

		for(String usageProperty : mUsageRelatedProperties) {
			if (pPropertyList.contains(usageProperty)) {
				pPropertyList.remove(usageProperty);
				usagePropertyFound = true;
			}
		}

		if (usagePropertyFound) {
			// consolidate those into a single (arbitrary) property
			pPropertyList.add(BEGIN_USABLE);
		}
	}
	
}
