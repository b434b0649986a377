package atg.remote.promotion.diff;

import atg.commerce.promotion.PromotionTools;
import atg.commerce.promotion.template.PromotionTemplateManager;
import atg.core.i18n.LayeredResourceBundle;
import atg.core.util.ResourceUtils;
import atg.diff.Change;
import atg.diff.MapChangeList;
import atg.diff.MapEntryAddition;
import atg.diff.MapEntryChange;
import atg.diff.MapEntryDeletion;
import atg.diff.PropertyChange;
import atg.diff.PropertyChangeList;
import atg.diff.Replacement;
import atg.remote.assetmanager.diff.model.DiffAssetState;
import atg.remote.assetmanager.diff.model.DiffPropertyVersion;
import atg.remote.assetmanager.diff.operations.OperationContext;
import atg.remote.assetmanager.diff.operations.OperationException;
import atg.remote.assetmanager.diff.operations.merge.BaseMergeOperation;
import atg.remote.assetmanager.diff.operations.merge.MergeOperationException;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * <p>
 * This class manages ATG Promotion Asset conflict resolution.
 */
public class PromotionMergeOperation extends BaseMergeOperation {

	/** A constant identifying the version of this class. */
	public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/remote/promotion/diff/PromotionMergeOperation.java#3 $$Change: 788278 $";

	/**
	 * ATG Promotion Asset Template Manager.
	 */
	private PromotionTemplateManager mPromotionTemplateManager;

	/**
	 * Template path.
	 */
	protected String mTemplatePath;
	/**
	 * Property placeholders of the current template, from PromotionTemplateManager.getPropertyPlaceholdersMap()
	 */
	protected Map<String, Object> mPropertyPlaceholderMap;
	/**
	 * Promotion template properties to merge.
	 */
	protected List mMergePropertyList;
	/**
	 * all properties related to the template will be merged if true
	 */
	protected boolean mMergeAllTemplateValues = false;
	/**
	 * The original template string.
	 */
	protected String mOriginalTemplate;
	/**
	 * The incoming (head) template string.
	 */
	protected String mTheirTemplate;
	/**
	 * The current (suggested) template string.
	 */
	protected String mCurrentTemplate;
	/**
	 * The template string to set.
	 */
	protected String mTargetTemplate;
	/**
	 * promotion tools
	 */
	protected PromotionTools mPromotionTools;
	/**
	 * item descriptor name of the stacking rule item
	 */
	protected String mStackingRulesItemType = "stackingRule";
	/**
	 * excludedStackingRules property name for stackingRule item
	 */
	protected String mExcludedStackingRulePropertyName = "excludedStackingRules";
	/**
	 * list of validation messages
	 */
	protected List<String> mValidationMessages = new ArrayList<String>();
	
	/**
	 * excludedPromotions property name for promotion item. 
	 */
	protected String mExcludedPromotionsPropertyName = "excludedPromotions";
	
	/**
	 * includedPromotions property name for promotion item
	 */
	protected String mIncludedPromotionsPropertyName = "includedPromotions";
	
	/**
	 * The list of properties that need to be treated as a single property for consistency purposes
	 */
	protected List<String> mUsageRelatedProperties;
	
	
	/**
	 * Resource bundle identifier for this class.
	 */
	private static final String RESOURCE_NAME = "atg.remote.commerce.Resources";
  /**
   * Resource bundle for the user locale.
   */
	private static ResourceBundle mResourceBundle = LayeredResourceBundle.getBundle(RESOURCE_NAME, ServletUtil.getUserLocale());
	/**
	 * list of properties to merge the target value
	 */
	protected Set<String> mPropSet;

	public PromotionTemplateManager getPromotionTemplateManager() {
		return mPromotionTemplateManager;
	}

	public void setPromotionTemplateManager(
			PromotionTemplateManager pPromotionTemplateManager) {
		mPromotionTemplateManager = pPromotionTemplateManager;
	}
	
	public PromotionTools getPromotionTools() {
		return mPromotionTools;
	}

	public void setPromotionTools(PromotionTools pPromotionTools) {
		this.mPromotionTools = pPromotionTools;
	}
	
	public Set<String> getPropSet() {
		return mPropSet;
	}

	public void setPropSet(Set<String> pPropSet) {
		this.mPropSet = pPropSet;
	}

	/**
	 * Get and setup resources for merge - get properties likely related to the merge.
	 * 
	 * 
	 *@param pOperationContext The merge operation context
	 */
	@Override
	protected void initState(OperationContext pOperationContext) {
		super.initState(pOperationContext);

		// Every per-asset field is reset here because the same instance keeps this state between
		// merges; otherwise template data from an earlier asset would leak into this one.
		try {
			mTemplatePath = null;
			mPropertyPlaceholderMap = null;
			mMergePropertyList = null;
			mMergeAllTemplateValues = false;
			mOriginalTemplate = null;
			mTheirTemplate = null;
			mCurrentTemplate = null;
			mTargetTemplate = null;
			mPropSet = null;
			mValidationMessages.clear();
			// A fresh copy is needed on each merge because getRelatedProperties removes names from
			// this list.
			mUsageRelatedProperties = 
				  new LinkedList<String>(
						  Arrays.asList(new String[]{"beginUsable", "endUsable", "relativeExpiration", "timeUntilExpire"}));
			
			// Only promotion items get template state; for other assets the template fields,
			// mMergePropertyList and mPropertyPlaceholderMap stay null.
			if(getPromotionTools().isPromotionItem(mCtx.getAssetWrapper().getAsset())){
				mMergePropertyList = new ArrayList<String>();
				
				String templatePropertyName = getPromotionTools().getPricingModelProperties().getTemplate();
				// Current Template
				Object currentTemplate = mCtx.getLocalItem().getPropertyValue(templatePropertyName);
				// A missing or non-String value leaves the field null, which hasTemplateChanged
				// treats as no template.
				if(null != currentTemplate && (currentTemplate instanceof String)){
					mCurrentTemplate = (String) currentTemplate;
				}
				// Original Template
				Object originalTemplate = mCtx.getOriginalItem().getPropertyValue(templatePropertyName);
				if(null != originalTemplate && (originalTemplate instanceof String)){
					mOriginalTemplate = (String) originalTemplate;
				}	
				// Their Template
				Object theirTemplate = mCtx.getHeadItem().getPropertyValue(templatePropertyName);
				if(null != theirTemplate && (theirTemplate instanceof String)){
					mTheirTemplate = (String) theirTemplate;
				}
				// Placeholders come only from the local (suggested) template; without one the map
				// stays null.
				if(null != mCurrentTemplate) {
					mPropertyPlaceholderMap = getPromotionTemplateManager().getPropertyPlaceholdersMap(mCurrentTemplate);
				}
			}			
		} catch (Exception e) {
			// Any failure is logged and the merge goes on with whatever fields were set before it.
			if (isLoggingError()) {
				logError(e);
			}
		}
	
	}

	/**
	 * Adds dependent properties for merge. In addition, Promotion requires customly 'derived' properties (top-level properties whos
	 * sub-properties do not get merged, but are effected none-te-less) to be merged as well.
	 * 
	 * @param pPropertyName The property being merged.
	 * @return props - List of property names requested to be merged (added to list)
	 */
	protected List<String> getPropertyDependencies(String pPropertyName) {
		
		List<String> props = super.getPropertyDependencies(pPropertyName);
		
		// Both returns below happen before the try, so mPropSet is not updated on these paths.
		if(isGroupedProperty(pPropertyName)) {
			// Returns the rest of the usage group, not the superclass list. The returned list is
			// the live field, so each request shrinks it: asking for beginUsable returns the other
			// three, and asking next for endUsable returns the last two.
			return getRelatedProperties(pPropertyName);
		}
		// if any property related to the template has been changed, make sure templateValues is present
		// in the list of properties to be merged and remember them, so the wouldn't be merged separately
		// unlike other groups of properties the supported template related properties can appear
		// on the list of requested properties in any order
		if (mMergeAllTemplateValues) {
			// Once all template values are being merged, the whole set was already added, so later
			// requests only get the superclass list.
			return props;
		}

		try {
			if(!(getPromotionTools().isPromotionItem(mCtx.getHeadItem()))){
				return props;
			}
			// The templateValues property itself skips this block and ends up with the superclass
			// list at the final return.
			if(!(getPromotionTools().getPricingModelProperties().getTemplateValues().equals(pPropertyName))){
				
				// A placeholder-backed property is not merged on its own; its dependencies replace
				// the superclass list.
				if(mPropertyPlaceholderMap != null && mPropertyPlaceholderMap.containsKey(pPropertyName)){
					//We don't want this property merged, but to be sure to merge dependent properties.
					props = new ArrayList<String>();
					
					// template has been changed
					if (hasTemplateChanged()) {
						// Until modifyProperty sets mTargetTemplate it is null, so any non-null
						// current template counts as changed here.
						mMergeAllTemplateValues = true;
					} else {
						props.add(getPromotionTools().getPricingModelProperties().getTemplate());
						props.add(getPromotionTools().getPricingModelProperties().getTemplateValues());
						// keep track of properties related to the template
						if (mMergePropertyList != null) {
							mMergePropertyList.add(pPropertyName);
						}
					}
				}
				// if template has changed, then merge the whole list of template
				// values at once, change template value if necessary
				else if(getPromotionTools().getPricingModelProperties().getTemplate().equals(pPropertyName)){
					if (hasTemplateChanged()) {
						mMergeAllTemplateValues = true;
					}
				}
				
				// This block is also reached when the template property itself is requested and
				// the template has changed. A failure inside it is logged, and props is returned
				// as built so far.
				if (mMergeAllTemplateValues) {
					if (null == props) {
						props = new ArrayList<String>();
					}
					props.add(getPromotionTools().getPricingModelProperties().getTemplateValues());
					
					// Adds every other placeholder-backed property not yet tracked. Its
					// placeholders go only into mMergePropertyList, so they are not requested
					// again.
					Set<String> keySet = mPropertyPlaceholderMap.keySet();
					for (String propertyName: keySet) {
						if (!propertyName.equals(pPropertyName) && !mMergePropertyList.contains(propertyName)) {
							List<String> placeholders = (List<String>) mPropertyPlaceholderMap.get(propertyName);
							// keep track of properties related to the template
							mMergePropertyList.add(propertyName);
							if (null != placeholders) {
								for (String placeholder: placeholders) {
									if (!mMergePropertyList.contains(placeholder)) {
										mMergePropertyList.add(placeholder);
									}
								}
							}
							props.add(propertyName);
						}
					}
					
					// make sure the merged template is set on the promotion item.
					if (!getPromotionTools().getPricingModelProperties().getTemplate().equals(pPropertyName)) {
						// Added only when the request is not the template itself, which is already
						// being merged.
						props.add(getPromotionTools().getPricingModelProperties().getTemplate());
					}
					
					Map targetPlaceholderMap = null;
					if(null != mTargetTemplate){
						targetPlaceholderMap = getPromotionTemplateManager().getPropertyPlaceholdersMap(mTargetTemplate);
					}
					// add target template field placeholders
					if (targetPlaceholderMap != null) {
						// Properties of the target template are added too and may repeat earlier
						// entries; mPropSet removes the duplicates.
						props.addAll(targetPlaceholderMap.keySet());
					}
				}

				return props;
			}			
		} catch (Exception e) {
			if (isLoggingError()) {
				logError(e);
			}			
		}
		finally
    {
      if(null != props)
      {
        // getPropertyChange gives each name in this set a whole-value replacement.
        mPropSet = new HashSet<String>(props);
      }

    }

	
		return props;
	}

	/**
	 * Determines whether the template has been changed.
	 *
	 *@return true if the current template is different from the target template.
	 */
	protected boolean hasTemplateChanged() {
		// template has been changed
		if ((null == mCurrentTemplate && null != mTargetTemplate) || 
				(null != mCurrentTemplate && null == mTargetTemplate) ||
				(null != mCurrentTemplate && !mCurrentTemplate.equals(mTargetTemplate))) {
			// Two null templates count as unchanged.
			return true;
		}
		return false;		
	}

	/**
	 * Returns the appropriate {@link PropertyChange} object associated with the given property.<br>
	 * <br>
	 * Template values are handled by getTemplateValuesPropertyChange().
	 *
	 * @param pPropertyName The property for which a PropertyChange is required.
	 * @param pSourceValue The original, source value of the property.
	 * @param pTargetValue The target value of the property.
	 * @param pChangesProvider The {@link PropertyChangeList} that marshalled the request. This can be used to determine the type of
	 *          PropertyChange to create, if conditional upon other changes.
	 * @return The appropriate PropertyChange object.
	 */
	@SuppressWarnings("unchecked")
	protected PropertyChange getPropertyChange(String pPropertyName, Object pSourceValue, Object pTargetValue,
	  PropertyChangeList pChangesProvider) {
		 // Promotion template values are handled uniquely
		if(isTemplateValues(pPropertyName)) {
			// Checked before mPropSet: templateValues is added to that set, but it must keep its
			// per-entry diff rather than a whole-value replacement.
			return getTemplateValuesPropertyChange(pPropertyName, pSourceValue, pTargetValue);
		}
		
		if(mPropSet != null && mPropSet.contains(pPropertyName)) {
			return getDefaultPropertyChange(pSourceValue, pTargetValue, pPropertyName);
		}
		
		return super.getPropertyChange(pPropertyName, pSourceValue, pTargetValue, pChangesProvider);
	}

	/**
	 * detect whether a property is template values
	 * @param pPropertyName the property name to check
	 * @return true if the property is the template values property of a promotion item
	 */
	protected boolean isTemplateValues(String pPropertyName) {
		// Both the name and the head item being a promotion must match; a failure while checking
		// yields false.
		boolean isTemplateValues = false;
		try {
			if(getPromotionTools().getPricingModelProperties().getTemplateValues().equals(pPropertyName) && getPromotionTools().isPromotionItem(mCtx.getHeadItem())) {
				isTemplateValues = true;
			}
		} catch (Exception e) {
			if (isLoggingError()) {
				logError(e);
			}
		}
		return isTemplateValues;
		
	}

	/**
	 * Sets the target value of an item property.
	 *
	 *@param pItem the promotion item being merged
	 *@param pPropertyName the name of the property to set
	 *@param pPropertyVersion the name of the version source for the target (SUGGESTION | HEAD | ORIGINAL).
	 *@throws OperationException the operation exception
	 */
	protected void modifyProperty(MutableRepositoryItem pItem, String pPropertyName, String pPropertyVersion)
	    throws OperationException {
		boolean isPromotionItem = false;
		try {
			// A failure here aborts the modification, wrapped as a MergeOperationException.
			isPromotionItem = getPromotionTools().isPromotionItem(pItem);
		} catch (Exception e) {
			throw new MergeOperationException(e);
		}
		// if the promotion template has changed, make sure the template merge target template is also set.
		if (isPromotionItem) {
			// valueOf throws for a name outside VersionType. LOCAL and other types leave
			// mTargetTemplate as it was, so hasTemplateChanged reflects the last version chosen
			// for this item.
			DiffPropertyVersion.VersionType versionType = DiffPropertyVersion.VersionType.valueOf(pPropertyVersion);
    switch (versionType) {
    case SUGGESTION:
        mTargetTemplate = mCurrentTemplate;
        break;
    case ORIGINAL:
    	mTargetTemplate = mOriginalTemplate;
    	break;
    case HEAD:
    	mTargetTemplate = mTheirTemplate;    	
    	break;
		}
		}		
		
		// A rejected modification is skipped with no exception; the reason is left in
		// mValidationMessages.
		if (isValidPropertyModification(pItem, pPropertyName, pPropertyVersion)) {
			super.modifyProperty(pItem, pPropertyName, pPropertyVersion);
		}
				
		// Runs after the modification so the reciprocal sync reads the merged
		// excludedStackingRules. Both names are compared ignoring case.
		try {
			if (pItem.getItemDescriptor().getItemDescriptorName().equalsIgnoreCase(mStackingRulesItemType)
					&& pPropertyName.equalsIgnoreCase(mExcludedStackingRulePropertyName)) {
				syncSRExclusionProperties(pItem);
			}
		} catch (RepositoryException re) {
			throw new OperationException(re);
		}
	}
	
	/**
	 * Returns a set of the diff assets state of this generic diff asset by invoking the superclass method. The additional
	 * validation messgae from this operation is also included.
	 * 
	 *@throws OperationException Problem occurred reading the Promotion items.
	 */
	@Override
	protected DiffAssetState execute() throws OperationException{
		DiffAssetState diffAssetState = super.execute();
		// Attaches the messages collected during this merge; initState clears them for the next
		// one.
		diffAssetState.setValidationMessages(mValidationMessages);
		return diffAssetState;
	}
	public PropertyChange getDefaultPropertyChange(Object pSource, Object pTarget,
			String pPropertyName) {
	  // Replaces the value as a whole, with no element-level diff.
	  Replacement replacement = new Replacement(pSource, pTarget);
	  return new PropertyChange(replacement, pPropertyName);

	}
	
	/**
	 * Generate PropertyChange from template values diffs.
	 *
	 *@param pPropertyName name under which templateValues diffs need to be saved
	 *@param pSourceValue the source value from which diffs need to be calculated
	 *@param pTargetValue the target value against which diffs are calculated
	 *@return the property change holding the map entry changes
	 */
	protected PropertyChange getTemplateValuesPropertyChange(String pPropertyName, Object pSourceValue, Object pTargetValue){
		Replacement replacement = null;
		Map sourceTemplateValues = (Map) pSourceValue;
		Map targetTemplateValues = (Map) pTargetValue;

		List<Change> changes = new ArrayList<Change>();

		// Every key found in both maps yields a MapEntryChange, even when the values are equal.
		// The two modes differ only in which source-only keys are deleted.
		if(mMergeAllTemplateValues) {
			// if all the placeholders are updated, then replace all the values
			for( Object newTemplateValuesKey : targetTemplateValues.keySet()){
				// Target has new key added 
				if(!sourceTemplateValues.keySet().contains(newTemplateValuesKey)){
					MapEntryAddition mapEntryToAdd = new MapEntryAddition( newTemplateValuesKey, targetTemplateValues.get(newTemplateValuesKey));
					changes.add(mapEntryToAdd);
				}
				// Both target and source have this key, so lets check if they match
				else{
					Replacement updatedMapEntry = new Replacement(sourceTemplateValues.get(newTemplateValuesKey), targetTemplateValues.get(newTemplateValuesKey));
					MapEntryChange mapEntryToChange = new MapEntryChange( updatedMapEntry, newTemplateValuesKey);
					changes.add(mapEntryToChange);
				}
			}
			// Target does not have key that existed in source
			for( Object oldTemplateValuesKey : sourceTemplateValues.keySet()){
				// When all values are merged, every source-only key is deleted. For source {a:1,
				// b:2} and target {a:1, c:3}, this gives change a, add c, delete b.
				if(!targetTemplateValues.keySet().contains(oldTemplateValuesKey)){
					MapEntryDeletion mapEntryToDelete = new MapEntryDeletion( oldTemplateValuesKey, sourceTemplateValues.get(oldTemplateValuesKey));
					changes.add(mapEntryToDelete);
				}
			}
		}
		else {
			// if the target does not have all target placeholders, then replace the existing ones and add the new ones
			for( Object newTemplateValuesKey : targetTemplateValues.keySet()){
				// Target has new key added 
				if(!sourceTemplateValues.keySet().contains(newTemplateValuesKey)){
					MapEntryAddition mapEntryToAdd = new MapEntryAddition( newTemplateValuesKey, targetTemplateValues.get(newTemplateValuesKey));
					changes.add(mapEntryToAdd);
				}
				// Both target and source have this key, so lets check if they match
				else{
					Replacement updatedMapEntry = new Replacement(sourceTemplateValues.get(newTemplateValuesKey), targetTemplateValues.get(newTemplateValuesKey));
					MapEntryChange mapEntryToChange = new MapEntryChange( updatedMapEntry, newTemplateValuesKey);
					changes.add(mapEntryToChange);
				}
			}
			// Target does not have key that existed in source
			// but that value was deleted from the template, so it shouldn't be in the list
			for( String sourceTemplateValueKey : (Set<String>) sourceTemplateValues.keySet()){
				// A source-only key that is still a property of the current template is kept. In
				// the example above, b survives if it appears in mPropertyPlaceholderMap.
				if(!targetTemplateValues.containsKey(sourceTemplateValueKey) && !mPropertyPlaceholderMap.containsKey(sourceTemplateValueKey)){
					MapEntryDeletion mapEntryToDelete = new MapEntryDeletion( sourceTemplateValueKey, sourceTemplateValues.get(sourceTemplateValueKey));
					changes.add(mapEntryToDelete);
				}
			}
		}

		MapChangeList changeMapEntries = new MapChangeList(changes);
		return new PropertyChange(changeMapEntries, pPropertyName);
	}


	/**
	 * Update the excluded stacking rules for the other stacking rules which also need to be merged if it already hasn't been processed.
	 * This insures the exclusions are reciprocal. <br>
	 *  "Rule A is excluded from rule B also causes rule B to be excluded from rule A".
	 * 
	 *@param pItem the stacking rule that has been merged
	 */
	protected void syncSRExclusionProperties(RepositoryItem pItem) {
		// The sync runs in both directions. If A now excludes {B} and C excluded A before, B gains
		// A and C loses A.
		MutableRepository repository = (MutableRepository) pItem.getRepository();
		Set<MutableRepositoryItem> excludedRules = 
			(Set<MutableRepositoryItem>) pItem.getPropertyValue(mExcludedStackingRulePropertyName);
		Set<RepositoryItem> reciprocalExclusions;

		// ensure that all stacking rules which have been excluded also have the current rule excluded 
		// (ie - mutual exclusion between each rule)
		// From a technical viewpoint, we don't need to test for target versions because we're synchronizing between rules
		for (MutableRepositoryItem excludedRule: excludedRules) {
			reciprocalExclusions = (Set<RepositoryItem>) excludedRule.getPropertyValue(mExcludedStackingRulePropertyName);
			if (!reciprocalExclusions.contains(pItem)) {
				reciprocalExclusions.add(pItem);

				try {
					// A failed update is logged, and the remaining rules are still processed.
					repository.updateItem(excludedRule);
				} catch (RepositoryException re) {
					if (isLoggingError()) {
						logError(re);
					}
				}
			}
		}

		// if any previously excluded stacking rule excluded pItem, remove it.
		String rql = "excludedStackingRules INCLUDES ITEM (ID = ?0)";
		String id = pItem.getRepositoryId();
		RepositoryItem[] itemsExcludingCurrentRule = null;
		RepositoryView view;
		try {
			//	Find all "RULES" whose excludedStackingRules contains current RULE
			view =  repository.getView(mStackingRulesItemType);
			// The query names the property literally, so it tracks
			// mExcludedStackingRulePropertyName only while that keeps its default value.
			RqlStatement statement = RqlStatement.parseRqlStatement(rql);
			Object[] params = {id};
			itemsExcludingCurrentRule = statement.executeQuery(view, params);
			if (itemsExcludingCurrentRule == null) {
				itemsExcludingCurrentRule = new RepositoryItem[0];
			}
			for (RepositoryItem itemExcludingCurrentRule : itemsExcludingCurrentRule) {
				// if the rule excluding the pItem rule is no longer in the excluded rules, remove pItem
				if (!excludedRules.contains(itemExcludingCurrentRule)) {
					reciprocalExclusions = (Set<RepositoryItem>) itemExcludingCurrentRule.getPropertyValue(mExcludedStackingRulePropertyName);
					reciprocalExclusions.remove(pItem);
					// This try covers the whole loop, so one failed update stops the removals from
					// the rules after it.
					repository.updateItem((MutableRepositoryItem)itemExcludingCurrentRule);
				}
			}
		} catch (RepositoryException e) {
			if (isLoggingError()) {
				logError(e);
			}

		}
	}
	
	/** 
	 * Promotion cannot be included and excluded from the item. 
	 */
	protected boolean isValidPropertyModification(MutableRepositoryItem pItem, String pPropertyName, String pPropertyVersion) throws OperationException {
		// This check applies only to includedPromotions and excludedPromotions; the names are
		// compared ignoring case.
		String otherPropertyName = null;
		
		if (pPropertyName.equalsIgnoreCase(mIncludedPromotionsPropertyName)) {
			otherPropertyName = mExcludedPromotionsPropertyName;
		} else if (pPropertyName.equalsIgnoreCase(mExcludedPromotionsPropertyName)) {
			otherPropertyName = mIncludedPromotionsPropertyName;			
		} else {
			return true; // not the correct property, so it cannot be invalid.
		}

		Set<RepositoryItem> thisValue = null;
		DiffPropertyVersion.VersionType versionType = DiffPropertyVersion.VersionType.valueOf(pPropertyVersion);
		switch (versionType) {
		case SUGGESTION:
			thisValue = (Set<RepositoryItem>) createPropertySuggestion(pPropertyName);			
			break;
		case ORIGINAL:
			thisValue = (Set<RepositoryItem>) mCtx.getOriginalItem().getPropertyValue(pPropertyName);
			break;
		case LOCAL:
			thisValue = (Set<RepositoryItem>) mCtx.getLocalItem().getPropertyValue(pPropertyName);
			break;
		case HEAD:
			thisValue = (Set<RepositoryItem>) mCtx.getHeadItem().getPropertyValue(pPropertyName);
			break;
		default:
			// Every VersionType must be handled above; an unlisted one aborts with a
			// RuntimeException.
			throw new RuntimeException(String.format("New VersionType value (%1$s) is not handled. ", versionType));   
		}
		// The chosen value is always checked against the local item's other property, whatever
		// version was chosen.
		Set<RepositoryItem> othervalue = (Set<RepositoryItem>) mCtx.getLocalItem().getPropertyValue(otherPropertyName);

		// Promotions can not be included and excluded at the same time
		for (RepositoryItem thisPromotion : thisValue) {
			for (RepositoryItem otherPromotion : othervalue) {
				// Promotions are matched by repository id. Choosing HEAD includedPromotions {p1,
				// p2} while the local excludedPromotions holds p2 rejects the change and adds one
				// message. An empty set is always valid.
				if(Objects.equals(thisPromotion.getRepositoryId(), otherPromotion.getRepositoryId())) {
					mValidationMessages.add(ResourceUtils.getUserMsgResource(
							"merchandising.promotion.inclusion.exclusion.error", 
							RESOURCE_NAME, mResourceBundle));
					return false;
				}
			}
		}
		
		return true;
	}

	protected boolean isGroupedProperty(String pPropertyName) {
		// Tests the live list, so a usage property already handed out by getRelatedProperties is
		// no longer grouped.
		return mUsageRelatedProperties.contains(pPropertyName);
	}
	
	protected List<String> getRelatedProperties(String pPropertyName) {
		// The first request for a name removes it and returns the shrunken field itself; later
		// requests for the same name get an empty list.
		if(mUsageRelatedProperties.remove(pPropertyName)) {
			return mUsageRelatedProperties;
		}
		return new ArrayList<String>();
	}
}
