/*
 * Builds the diff view state for one asset by comparing its local, head and original versions.
 * initState resolves an assembler from the original item's diff mapping, and execute asks it for
 * the asset state. For a working version that is not deleted, execute compares local with head and
 * head with original, and sorts each locally changed property into a modification or a conflict.
 * It then maps the items through view mappings limited to those property names and stores the
 * assembled changes, conflicts and version status on the state. All item access goes through the
 * inherited mCtx, and execute relies on the assembler that initState sets.
 */
package atg.remote.assetmanager.diff.operations.diff;

import atg.beans.DynamicPropertyDescriptor;
import atg.bizui.BIZUIConfiguration;
import atg.diff.PropertyChangeList;
import atg.epub.diff.Diff;
import atg.remote.assetmanager.configuration.ItemMappingConfiguration;
import atg.remote.assetmanager.diff.DiffAssetStateAssembler;
import atg.remote.assetmanager.diff.DiffUtils;
import atg.remote.assetmanager.diff.SuggestionException;
import atg.remote.assetmanager.diff.model.DiffAssetState;
import atg.remote.assetmanager.diff.model.DiffProperty;
import atg.remote.assetmanager.diff.operations.BaseOperation;
import atg.remote.assetmanager.diff.operations.BaseOperationTypes;
import atg.remote.assetmanager.diff.operations.OperationContext;
import atg.remote.assetmanager.diff.operations.OperationException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.servlet.ServletUtil;
import atg.versionmanager.WorkingVersion;
import atg.web.viewmapping.ItemMapper;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.ViewMappingFactory;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BaseDiffOperation extends BaseOperation {

	public static String CLASS_VERSION =
		"$Id: //product/BCC/version/10.2/Versioned/src/classes/atg/remote/assetmanager/diff/operations/diff/BaseDiffOperation.java#2 $$Change: 768697 $";

	/**
	 * Mode names used to look up an item mapping configuration in the task configuration;
	 * original, local and head items use the diff or conflict mode, and only the suggestion item
	 * uses the suggest mode.
	 */
	protected static final String MAPPING_MODE_DIFF		 = "AssetManager.reviewDiffs";
	protected static final String MAPPING_MODE_CONFLICT	 = "AssetManager.reviewConflicts";
	protected static final String MAPPING_MODE_SUGGEST	 = "AssetManager.reviewSuggest";

	/**
	 * Set in initState and used by execute and assembleChanges; assembleConflicts resolves a
	 * separate assembler instead of using this one.
	 */
	private DiffAssetStateAssembler mAssembler;
	private ViewMappingFactory mViewMappingFactory;

	private BIZUIConfiguration mBizuiConfig;

	public DiffAssetStateAssembler getAssembler()
    {
		return mAssembler;
	}

	/**
	 * Triage result holding property names; collectionConflicts repeats the multi-valued entries
	 * of conflicts, and only its size reaches the asset state.
	 */
	protected static class PropertyChanges
	{
		public List<String> modifications = new ArrayList<String>();
		public List<String> conflicts = new ArrayList<String>();
		public List<String> collectionConflicts = new ArrayList<String>();
	}

	/**
	 * Returns the assembler based on a mapping item.
	 *
	 * @param pItemMapping
	 * @return
	 * @exception ItemMappingException
	 */
	public DiffAssetStateAssembler getAssemblerByItemMapping(MappedItem pItemMapping)
	throws ItemMappingException{
		
		// The mapping's form handler path names the assembler component, which is resolved through
		// the current servlet request, so an active request is needed; a null path gives a null
		// assembler.
		String path = pItemMapping.getFormHandler().getPath();
		
		
		return (path != null) ? (DiffAssetStateAssembler)ServletUtil.getCurrentRequest().resolveName(path) : null; 
		
	}

	public void setAssembler(DiffAssetStateAssembler pAssembler) {
		mAssembler = pAssembler;
	}

	public ViewMappingFactory getViewMappingFactory() {
		return mViewMappingFactory;
	}

	public void setViewMappingFactory(ViewMappingFactory pViewMappingFactory) {
		this.mViewMappingFactory = pViewMappingFactory;
	}

	public BIZUIConfiguration getBizuiConfig() {
		return mBizuiConfig;
	}

	public void setBizuiConfig(BIZUIConfiguration pBizuiConfig) {
		this.mBizuiConfig = pBizuiConfig;
	}

	/**
	 * Constructor.
	 */
	public BaseDiffOperation() {
		super(BaseOperationTypes.DIFF.toString());
	}

	
	/**
	 * Returns null for a null item or when the mapper reports the item as not mapped. The property
	 * list is passed on as an ArrayList, which holds for the PropertyChanges lists and for the
	 * null that initState passes.
	 */
	private MappedItem createMappedItem(RepositoryItem pItem, String pMappingMode, List<String> pPropertyList) 
	throws ItemMappingException, RepositoryException {
		
		if (pItem == null)
		{
			return null;
		}

		MappedItem mappedItem = null;

		ItemMappingConfiguration itemMappingConfig = 
			DiffUtils.getTaskConfiguration().getItemMappingConfiguration(pItem, pMappingMode);

		ViewMappingFactory factory = getViewMappingFactory();
		
		ItemMapper mapper =
			factory.createItemMapper(
				ServletUtil.getCurrentRequest(),
				null,
				pItem,
				itemMappingConfig.getViewMappingMode(),
				null,
				null,
				itemMappingConfig.getItemMappingName(),
				(ArrayList)pPropertyList,
				null);

		mapper.setItemMappingName(itemMappingConfig.getItemMappingName());

		if (mapper != null)
		{
			// Default and expert properties are shown, the mapping is not transient, and whether
			// ids display comes from the BIZUI configuration.
			mapper.setShowDefault(true);
			mapper.setShowExpert(true);
			mapper.setTransient(false);
			mapper.setDisplayId(getBizuiConfig().isDisplayId());

			MappedItem mi = factory.createMappedItem(mapper);

			// An unmapped result is dropped, so callers get null rather than an empty mapping.
			if (mi.isMapped()) mappedItem = mi;
		}

		return mappedItem;
	}

	private List<DiffProperty> assembleChanges(List<String> pPropertyNames) 
		throws RepositoryException, ItemMappingException 
	{
		// Only the original and local items are mapped for plain changes, each limited to the
		// modified property names, and the assembler pairs them per property.
		MappedItem oim = createMappedItem(mCtx.getOriginalItem(), MAPPING_MODE_DIFF, pPropertyNames);
		MappedItem lim = createMappedItem(mCtx.getLocalItem(), MAPPING_MODE_DIFF, pPropertyNames);
		
		return getAssembler().createDiffProperties(oim, lim);
	}
	

	private List<DiffProperty> assembleConflicts(List<String> pPropertyNames) 
		throws RepositoryException, ItemMappingException, SuggestionException 
	{
		MappedItem oim = createMappedItem(mCtx.getOriginalItem(), MAPPING_MODE_CONFLICT, pPropertyNames);
		MappedItem lim = createMappedItem(mCtx.getLocalItem(), MAPPING_MODE_CONFLICT, pPropertyNames);
		// Head and suggestion items are added for conflicts because resolving one needs all four
		// values side by side.
		MappedItem him = createMappedItem(mCtx.getHeadItem(), MAPPING_MODE_CONFLICT, pPropertyNames);
		MappedItem sim = createMappedItem(mCtx.getSuggestItem(), MAPPING_MODE_SUGGEST, pPropertyNames);

		// The assembler here comes from the original item's conflict-mode mapping, which can
		// differ from the one stored in initState.
		return getAssemblerByItemMapping(oim).createConflictProperties(oim, lim, him, sim);
	}


	protected PropertyChanges buildPropertyChanges() throws RepositoryException
	{
		// Example: if local differs from head in price and name, and head differs from original
		// only in name, triage reports name as a conflict and price as a modification.
		PropertyChangeList headDiffs = Diff.getDifferences(mCtx.getLocalItem(), mCtx.getHeadItem());
		PropertyChangeList mainDiffs = Diff.getDifferences(mCtx.getHeadItem(), mCtx.getOriginalItem());

		return triagePropertyChanges(headDiffs, mainDiffs);
	}

	@SuppressWarnings("unchecked")
	protected PropertyChanges triagePropertyChanges(PropertyChangeList pHeadDiffs, PropertyChangeList pMainDiffs)
	throws RepositoryException
	{
		PropertyChanges result = new PropertyChanges();

		// With no local-versus-head differences, all three lists stay empty.
		if (pHeadDiffs == null || pHeadDiffs.isEmpty())
		{
			return result;
		}

		Collection<String> headChangesPropertyNames = (Collection<String>)pHeadDiffs.getPropertyNames();

		// With no head-versus-original differences, nothing can conflict, so every local change is
		// a plain modification.
		if (pMainDiffs == null || pMainDiffs.isEmpty())
		{
			result.modifications.addAll(headChangesPropertyNames);
			return result;
		}

		Collection<String> mainChangesPropertyNames = (Collection<String>)pMainDiffs.getPropertyNames();

		// The local item's descriptor decides whether a conflicting property is multi-valued.
		RepositoryItemDescriptor itemDesc = mCtx.getLocalItem().getItemDescriptor();
		
		// A property changed in both diff lists is a conflict; otherwise it is a plain modification
		for (String propertyName : headChangesPropertyNames)
		{
			if (mainChangesPropertyNames.contains(propertyName))
			{
				result.conflicts.add(propertyName);

				DynamicPropertyDescriptor propDesc = itemDesc.getPropertyDescriptor(propertyName);

				// A multi-valued conflict is listed in both conflicts and collectionConflicts.
				if (propDesc.isMultiValued())
				{
					result.collectionConflicts.add(propertyName);
				}
			}
			else
			{
				result.modifications.add(propertyName);
			}
		}

		return result;
	}

	@Override
	protected void initState(OperationContext pOperationContext)
    {
		// The base initialization runs first; the mapping below reads the original item from mCtx.
		super.initState(pOperationContext);

		try {
			// A null property list leaves the mapping unrestricted, since this mapping only serves
			// to find the assembler.
			MappedItem oim = createMappedItem(mCtx.getOriginalItem(), MAPPING_MODE_DIFF, null);

			setAssembler(getAssemblerByItemMapping(oim));
			
		} catch (Exception ex) {
			// A failure here is printed and not rethrown, so the assembler keeps its previous
			// value.
			ex.printStackTrace();
		}
	}

	@Override
	protected DiffAssetState execute() throws OperationException
	{
		DiffAssetState resultState = null;

		try
		{
			// The state is created before the deleted check so that deleted items still carry
			// status and up-to-date flags.
			resultState = getAssembler().createAssetState(mCtx.getAssetWrapper());

			WorkingVersion wv = mCtx.getWorkingVersion();

			// For deleted items there's no changes or conflicts
			if (!wv.isDeleted())
			{
				// Triage runs only for items that are not deleted; a deleted item gets no changes,
				// conflicts or conflict count.
				PropertyChanges propChanges = buildPropertyChanges();

				resultState.setChanges(assembleChanges(propChanges.modifications));

				resultState.setConflicts(assembleConflicts(propChanges.conflicts));

				resultState.setCollectionConflictCount(propChanges.collectionConflicts.size());
			}

			resultState.setStatus(wv.getStatus());
			resultState.setUpToDate(wv.isUpToDate());
		}
		catch (Exception ex)
		{
			// Every failure, checked or not, reaches callers as a DiffOperationException carrying
			// the original cause.
			throw new DiffOperationException(ex);
		}

		return resultState;
	}

}
