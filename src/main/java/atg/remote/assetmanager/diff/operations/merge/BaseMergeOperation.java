/*
 * Applies a reviewer's per-property version choices to a local repository item. initState computes
 * two change lists, local against head and local against original. modifyProperty takes a property
 * name and a version name and copies the head, original or suggested value onto the item, leaving
 * a local choice alone. beforePropertiesModification must remove the conflict count from the
 * operation data first, so that afterPropertiesModification compares it only with the remaining
 * property entries. When they match, the working version's parent is reset; clearState drops both
 * change lists.
 */
package atg.remote.assetmanager.diff.operations.merge;

import atg.beans.DynamicPropertyDescriptor;
import atg.diff.PropertyChange;
import atg.diff.PropertyChangeList;
import atg.diff.merge.MergeResult;
import atg.epub.diff.Diff;
import atg.remote.assetmanager.diff.SuggestionHandler;
import atg.remote.assetmanager.diff.model.DiffPropertyVersion;
import atg.remote.assetmanager.diff.operations.BaseModificationOperation;
import atg.remote.assetmanager.diff.operations.BaseOperationTypes;
import atg.remote.assetmanager.diff.operations.OperationContext;
import atg.remote.assetmanager.diff.operations.OperationException;
import atg.remote.assetmanager.diff.suggestionbuilder.SuggestionBuilder;
import atg.repository.MutableRepositoryItem;
import atg.versionmanager.WorkingVersion;

import java.util.Map;

public class BaseMergeOperation extends BaseModificationOperation {

	public static String CLASS_VERSION =
		"$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/merge/BaseMergeOperation.java#2 $$Change: 768697 $";

	/**
	 * Key of the operation-data entry that holds the client's total conflict count.
	 */
	public static String TOTAL_CONFLICT_COUNT = "conflictCount";

	/**
	 * Local-versus-head differences, used as the change source when head is chosen.
	 */
	private PropertyChangeList mTheirPropertyChanges;
	/**
	 * Local-versus-original differences, used as the change source when original is chosen.
	 */
	private PropertyChangeList mOriginalPropertyChanges;

	private SuggestionHandler mSuggestionHandler;
	private int mReceivedConflictCount;



	public SuggestionHandler getSuggestionHandler() {
		return mSuggestionHandler;
	}

	public void setSuggestionHandler(SuggestionHandler pHandler) {
		this.mSuggestionHandler = pHandler;
	}

	protected int getReceivedConflictCount() {
		return mReceivedConflictCount;
	}

	protected Object createPropertySuggestion(String pPropertyName) throws OperationException
	{
		try
		{
			// The merge runs on the local, head and original values of one property. The builder
			// for the property's type turns the MergeResult into the value to apply, and any
			// failure becomes a MergeOperationException.
			DynamicPropertyDescriptor itemDesc =
				mCtx.getLocalItem().getItemDescriptor().getPropertyDescriptor(pPropertyName);

			MergeResult s = getSuggestionHandler().getPropertySuggestion(
				itemDesc,
				mCtx.getLocalItem().getPropertyValue(pPropertyName),
				mCtx.getHeadItem().getPropertyValue(pPropertyName),
				mCtx.getOriginalItem().getPropertyValue(pPropertyName));

			return SuggestionBuilder.getBuilder(itemDesc.getPropertyType()).build(s);
		}
		catch (Exception e)
		{
			throw new MergeOperationException(e);
		}
	}

	@Override
	protected void beforePropertiesModification(Map<String, String> pOperationData) {
		// Removing the entry leaves only property entries in the map for the later size check; a
		// missing or non-numeric value makes parseInt throw NumberFormatException.
		mReceivedConflictCount =
			Integer.parseInt(pOperationData.remove(TOTAL_CONFLICT_COUNT));
	}

	/**
	 * Constructor.
	 */
	public BaseMergeOperation() {
		super(BaseOperationTypes.MERGE.toString());
	}

	@Override
	protected void modifyProperty(MutableRepositoryItem pItem, String pPropertyName, String pPropertyVersion)
		throws OperationException
	{
		// valueOf throws IllegalArgumentException for a name that is not a VersionType constant.
		DiffPropertyVersion.VersionType versionType = DiffPropertyVersion.VersionType.valueOf(pPropertyVersion);

		// Choosing the local version keeps the item's current value, so no change is built.
		if (DiffPropertyVersion.VersionType.LOCAL.equals(versionType)) return;

		Object sourceValue = mCtx.getLocalItem().getPropertyValue(pPropertyName);
		Object targetValue = null;

		PropertyChangeList changesProvider = null;

		switch (versionType)
		{
			case HEAD:
				{
					targetValue = mCtx.getHeadItem().getPropertyValue(pPropertyName);
					changesProvider = mTheirPropertyChanges;
				}
				break;

			case ORIGINAL:
				{
					targetValue = mCtx.getOriginalItem().getPropertyValue(pPropertyName);
					changesProvider = mOriginalPropertyChanges;
				}
				break;

			case SUGGESTION:
				{
					// A suggestion leaves changesProvider null, so getPropertyChange gets no
					// precomputed change list.
					targetValue = createPropertySuggestion(pPropertyName);
				}
				break;

			default:
				throw new RuntimeException(String.format(
					"New VersionTame value (%1$s) is not handled. ", versionType));
		}

		PropertyChange propertyChange =
			getPropertyChange(pPropertyName, sourceValue, targetValue, changesProvider);

		// A null change means nothing is applied and the item keeps its value.
		if (propertyChange != null)
		{
			propertyChange.apply(pItem);
		}
	}

	@Override
	protected void afterPropertiesModification(Map<String, String> pOperationData)
		throws OperationException
	{
		try
		{
			// Example: a received count of 3 with three property entries left resets the parent
			// version; with only two entries left it is kept.
			if (getReceivedConflictCount() == pOperationData.size())
			{
				((WorkingVersion)mCtx.getAssetLocalVersion()).resetParentVersion();
			}
		}
		catch (Exception e)
		{
			throw new MergeOperationException(e);
		}
	}

	@Override
	protected void initState(OperationContext pOperationContext)
    {
		super.initState(pOperationContext);

		// Computed once per operation from mCtx and released in clearState.
		mTheirPropertyChanges =
			Diff.getDifferences(mCtx.getLocalItem(), mCtx.getHeadItem());
		mOriginalPropertyChanges =
			Diff.getDifferences(mCtx.getLocalItem(), mCtx.getOriginalItem());
	}

	@Override
	protected void clearState() {
		super.clearState();

		mTheirPropertyChanges = null;
		mOriginalPropertyChanges = null;
	}
}
