package atg.remote.promotion.diff;

import atg.adapter.gsa.ChangeAwareMap;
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
import atg.remote.assetmanager.diff.operations.OperationContext;
import atg.remote.assetmanager.diff.operations.OperationException;
import atg.remote.assetmanager.diff.operations.revert.BaseRevertOperation;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryView;
import atg.repository.rql.RqlStatement;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 * PromotionRevertOperation is custom build revert operation for promotion items.
 * The purpose of this operation is to handle special case modifying promotion
 * item in instances where it's pricing model template value is changed. In
 * these instances all discount tokens specific to the old pricing model need to
 * be replaced with the discount tokens specific to the updated pricing model
 * value. PromotionRevertOperation provides helper methods to replace the values
 * and at the same time makes sure that the integrity of promotion item is not
 * compromised. Additionally this operation also supports extra business
 * validation check, for example when a promotion item is included in one set of
 * promotion items and excluded in the other set of the promotions items, a ROLII
 * conflict is not generated, but appropriate message is displayed saying while
 * reverting this promotion item would be included and excluded in the related
 * promotion items. This operation also supports synchronization of stacking rule
 * excluded properties, which is another business requirement. ROLII does not
 * synchronize properties, so when stacking rules excluding each other are
 * reverted this operation ensures that reverts of both stacking rules reflect
 * the change in each other's excluded list.
 *
 */
public class PromotionRevertOperation
  extends BaseRevertOperation
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/remote/promotion/diff/PromotionRevertOperation.java#3 $$Change: 788278 $";

  private PromotionTemplateManager mPromotionTemplateManager;

  protected String mTemplatePath; 
  
  protected Map<String, Object> mPropertyPlaceholderMap;

  protected List<String> mRevertedPropertyList; 
  
  protected boolean mRevertAllTemplateValues = false;

  protected String mPreviousTemplateValue;
  
  protected String mCurrentTemplateValue;

  protected PromotionTools mPromotionTools;

  protected String mStackingRulesItemType = "stackingRule";

  protected String mExcludedStackingRulePropertyName = "excludedStackingRules";

  protected List<String> mUsageRelatedProperties;

  /**
   * Collected by isValidPropertyModification and handed to the diff state in execute.
   */
  protected List<String> mValidationMessages = new ArrayList<String>();

  protected String mExcludedPromotionsPropertyName = "excludedPromotions";
  
  protected String mIncludedPromotionsPropertyName = "includedPromotions";
  //-----------------------------------------------------------------------------

  //-------------------------------------------------------------------------
  // RESOURCES 
  //-------------------------------------------------------------------------

  /** Resource name. */
    private static final String RESOURCE_NAME =
        "atg.remote.commerce.Resources";

    /** Resource bundle. */
    private static ResourceBundle mResourceBundle = LayeredResourceBundle.getBundle(
            RESOURCE_NAME, ServletUtil.getUserLocale());

  //-------------------------------------------------------------------------
  // MEMBERS 
  //-------------------------------------------------------------------------

  //-------------------------------------
  /**
   * promotion template manager
   */
  public PromotionTemplateManager getPromotionTemplateManager() {
	return mPromotionTemplateManager;
  }

  /**
   * this sets the promotion template manager.
   * @param pPromotionTemplateManager a <code>PromotionTemplateManager</code> value
   */
  public void setPromotionTemplateManager(
		  PromotionTemplateManager pPromotionTemplateManager) {
	mPromotionTemplateManager = pPromotionTemplateManager;
  }
  //-------------------------------------
  /**
   * promotion tools
   */
  public PromotionTools getPromotionTools() {
	return mPromotionTools;
  }

  /**
   * this sets the promotion tools.
   * @param pPromotionTools a <code>PromotionTools</code> value
   */
  public void setPromotionTools(PromotionTools pPromotionTools) {
	this.mPromotionTools = pPromotionTools;
  }

  /**
   * This method initializes some state specific to promotions. It determines
   * whether the revert operation is related to a promotion item and if it is
   * determines if the revert operation is also includes revert of pricing model
   * template value.
   * 
   * @param pOperationContext
   *          operation context in which this method is invoked
   */
  @Override
  protected void initState(OperationContext pOperationContext) {
    super.initState(pOperationContext);
    try {
      // Promotion state is set up only for promotion assets. For other assets the lists and
      // placeholder map stay as they were.
      if (getPromotionTools().isPromotionItem(mCtx.getAssetWrapper().getAsset())) {
        mRevertedPropertyList = new ArrayList<String>();
        mUsageRelatedProperties = new LinkedList<String>(Arrays.asList(new String[] { "beginUsable",
            "endUsable", "relativeExpiration", "timeUntilExpire" }));
        // The messages list is an instance field reused across runs, so it is emptied here before
        // new validation messages are collected.
        mValidationMessages.clear();

        String template = getPromotionTools().getPricingModelProperties().getTemplate();
        Object objPrevious = mCtx.getHeadItem().getPropertyValue(template);
        // A null or non-String template value leaves the field null.
        mPreviousTemplateValue = null;
        mCurrentTemplateValue = null;
        mRevertAllTemplateValues = false;
        if (null != objPrevious && objPrevious instanceof String) {
          mPreviousTemplateValue = (String) objPrevious;
        }
        Object objCurrent = mCtx.getLocalItem().getPropertyValue(template);
        if (null != objCurrent && objCurrent instanceof String) {
          mCurrentTemplateValue = (String) objCurrent;
        }
        // A template change is flagged whenever head and local differ, including when the local
        // template is null.
        if (null != mPreviousTemplateValue) {
          if (!mPreviousTemplateValue.equals(mCurrentTemplateValue)) {
            mRevertAllTemplateValues = true;
          }
          // The placeholder map is taken for the head template, because the revert restores the
          // head item's template.
          mTemplatePath = mPreviousTemplateValue;
          mPropertyPlaceholderMap = getPromotionTemplateManager().getPropertyPlaceholdersMap(
              mTemplatePath);
        }
      }
    }
    catch (Exception e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
  }

  /**
   * Overrides the default implementation. This method features additional
   * business logic for specialized operations on the promotion items. It
   * identifies grouped and dependent properties. In instances where a
   * promotion's pricing model template value is changed, all discount tokens
   * specific to the old value need to be removed. It keeps track of these
   * previous discount tokens while identifies the modifications that need to be
   * reverted. This helps to ensure that in instances where pricing model
   * template value has changed integrity of the promotion items is not
   * compromised.
   * 
   * @param pPropertyName
   *          name of the property for which dependencies are resolved
   * 
   * @return List<String> list of properties that are dependent on or related to
   *         supplied property
   */
  @Override
  protected List<String> getPropertyDependencies(String pPropertyName) {
    List<String> props = super.getPropertyDependencies(pPropertyName);
    if (isGroupedProperty(pPropertyName)) {
      // Grouped usage properties return only their related properties, so the result of the
      // superclass call is dropped for them.
      return getRelatedProperties(pPropertyName);
    }
    else {
      try {
        // Template handling applies only to placeholder properties of the head template or the
        // template property itself.
        if (getPromotionTools().isPromotionItem(mCtx.getHeadItem())
            && ((mPropertyPlaceholderMap != null && mPropertyPlaceholderMap.containsKey(pPropertyName)) 
                || getPromotionTools().getPricingModelProperties().getTemplate().equals(pPropertyName))) {
          if (null == props) {
            props = new ArrayList<String>();
          }
          // add templateValues as a dependency
          props.add(getPromotionTools().getPricingModelProperties().getTemplateValues());
          
          // When the template changed, the first placeholder-bearing property pulls every other
          // placeholder property in as a dependency, so all tokens of the old template are
          // reverted together. mRevertedPropertyList keeps a property from being added again on
          // later calls.
          if(mRevertAllTemplateValues && !mRevertedPropertyList.contains(pPropertyName)){
            Set<String> keySet = mPropertyPlaceholderMap.keySet();
            for(String propertyName: keySet){
              if(!propertyName.equals(pPropertyName) && !mRevertedPropertyList.contains(propertyName)){
                List<String> placeholders = (List<String>)mPropertyPlaceholderMap.get(propertyName);
                mRevertedPropertyList.add(propertyName);
                if (null != placeholders ) {
                  for (String placeholder : placeholders) { 
                    if (!mRevertedPropertyList.contains(placeholder)) {
                      mRevertedPropertyList.add(placeholder);
                    }
                  }
                }
                props.add(propertyName);
              }
            }
            // The template property itself becomes a dependency unless it is the property being
            // resolved.
            if(!getPromotionTools().getPricingModelProperties().getTemplate().equals(pPropertyName)
                && !mRevertedPropertyList.contains(pPropertyName)){
              props.add(getPromotionTools().getPricingModelProperties().getTemplate());
            }
          }
          // Records this property and its placeholders so that later calls for them skip the group
          // expansion above.
          if(mRevertedPropertyList != null && !mRevertedPropertyList.contains(pPropertyName)){
            mRevertedPropertyList.add(pPropertyName);
            List<String> placeholders = (List<String>)mPropertyPlaceholderMap.get(pPropertyName);
            if (null != placeholders && placeholders.get(0) instanceof String) {
              for (String placeholder : placeholders) {
                if (!mRevertedPropertyList.contains(placeholder)) {
                  mRevertedPropertyList.add(placeholder);
                }
              }
            }
          }
        }
      }
      catch (Exception e) {
        // On failure the partly built dependency list is still returned.
        if (isLoggingError()) {
          logError(e);
        }
      }
    }
    return props;
  }

  /**
   * Overrides the default behavior. This method features additional business
   * logic to map the promotion item's templateValues map. In case of a revert
   * operation for a promotion item where the promotion's pricing model
   * template value is changed, it replaces the discount tokens specific to
   * the old pricing model template value with discount tokens specific to the
   * updated pricing model template value and also deletes the deltas to best
   * effort as detected in ROLII.
   * 
   * @param String
   *          property name for which the property change needs to be determined
   * @param Object
   *          local value of the property for which the property change needs to
   *          be determined
   * @param Object
   *          property current value for which the property change needs to be
   *          determined
   * @param PropertyChangeList
   *          provider where this property and its value are added after the
   *          property change is determined
   * 
   * @return PropertyChange will revert the changes on the property
   */
  @Override
  protected PropertyChange getPropertyChange(String pPropertyName, Object pLocalValue,
      Object pTargetValue, PropertyChangeList pChangesProvider) {
    // The superclass change is kept except for templateValues and the template property, which are
    // rebuilt below.
    PropertyChange propChange = super.getPropertyChange(pPropertyName, pLocalValue, pTargetValue,
        pChangesProvider);
    try {
      if (getPromotionTools().isPromotionItem(mCtx.getHeadItem())) {
        if (getPromotionTools().getPricingModelProperties().getTemplateValues()
            .equals(pPropertyName)) {
          // The target value is the head map and the local value is the reverted item's map. Keys
          // only in local are deleted, shared keys are replaced local to head, and keys only in
          // head are added. For example, local {a,b} and head {b,c} give delete a, change b, add
          // c.
          ChangeAwareMap headTemplateValues = (ChangeAwareMap) pTargetValue;
          ChangeAwareMap revertTemplateValues = (ChangeAwareMap) pLocalValue;
          List<Change> changes = new ArrayList<Change>();

          for (Object key : revertTemplateValues.keySet()) {
            if (headTemplateValues == null || !headTemplateValues.keySet().contains(key)) {
              MapEntryDeletion mapEntryToDelete = new MapEntryDeletion(key,
                  revertTemplateValues.get(key));
              changes.add(mapEntryToDelete);
            }
            else { // exists in both, so do an update
              // A replacement is produced for every shared key, even when both values are equal.
              MapEntryChange mapEntryToChange = new MapEntryChange(
                  new Replacement(revertTemplateValues.get(key), headTemplateValues.get(key)),
                  key);
              changes.add(mapEntryToChange);
            }
          }
          for (Object key : headTemplateValues.keySet()) {
            if (!revertTemplateValues.keySet().contains(key)) {
              MapEntryAddition mapEntryToAdd = new MapEntryAddition(key,
                  headTemplateValues.get(key));
              changes.add(mapEntryToAdd);
            }
          }
          MapChangeList changeMapEntries = new MapChangeList(changes);
          propChange = new PropertyChange(changeMapEntries, pPropertyName);

        }
        if (getPromotionTools().getPricingModelProperties().getTemplate().equals(pPropertyName)) {
          // The arguments are ignored here: the template goes from the local value to the head
          // value captured in initState.
          Replacement replacement = new Replacement(mCurrentTemplateValue, mPreviousTemplateValue);
          propChange = new PropertyChange(replacement, pPropertyName);
        }
      }
    }
    catch (Exception e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
    return propChange;
  }

  /**
   * Overrides the default behavior. This method features additional business
   * logic to synchronize properties. This method checks whether a
   * stackingRule's excludedStackingRule property is being modified. If it is it
   * ensures that the modifications hold similar affect on the other
   * stackingRule, similarly whenever for example "stackingRule A" is modified
   * the change needs to be synced with all other stacking rules.
   * 
   * @param pItem
   *          repository item for which the specific property as mentioned in
   *          the revert operation is to be modified
   * 
   * @param pPropertyName
   *          name of the property that needs to be modified
   * 
   * @param pPropertyVersion
   *          version of the property
   */
  @Override
  protected void modifyProperty(MutableRepositoryItem pItem, String pPropertyName, String pPropertyVersion)
    throws OperationException {
    // A conflicting inclusion or exclusion skips only this property's revert, and a message is
    // queued for the UI. Stacking rule synchronization runs whether or not the property was
    // modified.
    if (isValidPropertyModification(pItem, pPropertyName, pPropertyVersion)) {
      super.modifyProperty(pItem, pPropertyName, pPropertyVersion);
    }
    try {
      if (pItem.getItemDescriptor().getItemDescriptorName().equalsIgnoreCase(mStackingRulesItemType)
          && pPropertyName.equalsIgnoreCase(mExcludedStackingRulePropertyName)) {
        // This runs after the modification so pItem already holds the reverted exclusion set.
        syncSRExclusionProperties(pItem);
      }
    }
    catch (RepositoryException re) {
      throw new OperationException(re);
    }
  }
  
  /**
   * This method is overridden for supporting validation messages. This message sets the validation messages to diff asset state for UI to display.
   */
  @Override
  protected DiffAssetState execute() throws OperationException {
    DiffAssetState diffAssetState = super.execute();
    // Attached after super.execute so the messages gathered during modifyProperty calls are
    // included.
    diffAssetState.setValidationMessages(mValidationMessages);
    return diffAssetState;
  }

  /**
   * This method is used to synchronize the excludedStackingRulesProperties while preforming 
   * any modification or revert of these properties. This is not done by ROLII for rest of the 
   * bundle type so it is done here.
   * 
   * @param pItem
   *          stacking rule item which is being reverted
   * 
   */
  protected void syncSRExclusionProperties(RepositoryItem pItem) {
    // Two passes make the exclusion symmetric for pItem. Every rule pItem excludes gains pItem,
    // and every rule that excludes pItem but is not in pItem's set loses it. For example, if A
    // excludes {B} and C excludes A, then B gains A and C loses A.
    MutableRepository repository = (MutableRepository) pItem.getRepository();
    Set<MutableRepositoryItem> excludedRules = (Set<MutableRepositoryItem>) pItem
        .getPropertyValue(mExcludedStackingRulePropertyName);
    for (MutableRepositoryItem excludedRule : excludedRules) {
      Set<RepositoryItem> reciprocalExclusions = (Set<RepositoryItem>) excludedRule
          .getPropertyValue(mExcludedStackingRulePropertyName);
      // An update is written only when pItem is missing. A failed update is logged and the loop
      // continues with the next rule.
      if (!reciprocalExclusions.contains(pItem)) {
        reciprocalExclusions.add(pItem);
        try {
          repository.updateItem(excludedRule);
        }
        catch (RepositoryException re) {
          if (isLoggingError()) {
            logError(re);
          }
        }
      }
    }

    // remove all items excluding self that aren't in current rule's exclusions
    String rql = "excludedStackingRules INCLUDES ITEM (ID = ?0)";
    String id = pItem.getRepositoryId();
    RepositoryItem[] itemsExcludingCurrentRule = null;

    try {
      RepositoryView view = repository.getView(mStackingRulesItemType);
      RqlStatement statement = RqlStatement.parseRqlStatement(rql);
      Object[] params = { id };
      // Finds every stacking rule whose excludedStackingRules contains pItem.
      itemsExcludingCurrentRule = statement.executeQuery(view, params);
      if (itemsExcludingCurrentRule != null) {
        for (RepositoryItem itemExcludingCurrentRule : itemsExcludingCurrentRule) {
          if (!excludedRules.contains(itemExcludingCurrentRule)) {
            Set<RepositoryItem> reciprocalExclusions = (Set<RepositoryItem>) itemExcludingCurrentRule
                .getPropertyValue(mExcludedStackingRulePropertyName);
            reciprocalExclusions.remove(pItem);
            repository.updateItem((MutableRepositoryItem) itemExcludingCurrentRule);
          }
        }
      }
    }
    catch (RepositoryException e) {
      // Any failure in the second pass ends the remaining removals; it is logged, not rethrown.
      if (isLoggingError()) {
        logError(e);
      }
    }
  }

  /**
   * This method checks whether a property is listed as part of grouped property
   * reverts
   * 
   * @param pPropertyName
   *          name of the property for which it needs to be checked whether it
   *          is part of grouped property.
   * @return boolean true whenever the property is part of group revert
   *         properties
   */
  protected boolean isGroupedProperty(String pPropertyName) {
    // The list is null until initState has run for a promotion item, so nothing counts as grouped
    // before that.
    if (mUsageRelatedProperties != null) {
      return mUsageRelatedProperties.contains(pPropertyName);
    }
    return false;
  }

  /**
   * Returns a list of grouped properties for revert.
   * 
   * @param pPropertyName
   *          name of the property for which we need to find the related
   *          properties
   * @return List<String> related properties that required for revert of the
   *         supplied property
   */
  protected List<String> getRelatedProperties(String pPropertyName) {
    // This removes the property from the shared list and returns that same live list. For example,
    // reverting "endUsable" first yields [beginUsable, relativeExpiration, timeUntilExpire]; a
    // later call for "beginUsable" then yields only [relativeExpiration, timeUntilExpire].
    if (mUsageRelatedProperties.remove(pPropertyName)) {
      return mUsageRelatedProperties;
    }
    return new ArrayList<String>();
  }

  /**
   * This method checks if the revert action will lead to integrity violation
   * when synchronizing a property. E.g. if a promotion is excluded in a
   * promotion set and at the same time has been included in the same set.
   * 
   * @param pItem
   *          promotion item that we are updating
   * @param pPropertyName
   *          property that we are modifying
   * @param pPropertyVersion
   *          version of the property that we are modifying
   * 
   * @return boolean returns true when reverting the property will not violate
   *         integrity of the promotion item and false otherwise.
   */
  protected boolean isValidPropertyModification(MutableRepositoryItem pItem, String pPropertyName,
      String pPropertyVersion) throws OperationException {
    String otherPropertyName = null;
    // Names are matched case-insensitively. Only the included and excluded promotion properties
    // are checked; all others pass.
    if (pPropertyName.equalsIgnoreCase(mIncludedPromotionsPropertyName)) {
      otherPropertyName = mExcludedPromotionsPropertyName;
    }
    else if (pPropertyName.equalsIgnoreCase(mExcludedPromotionsPropertyName)) {
      otherPropertyName = mIncludedPromotionsPropertyName;
    }
    else {
      return true;
    }
    // Compares what the revert will set (the head value of this property) with what remains (the
    // local value of the other property). Promotions are matched by repository id.
    Set<RepositoryItem> thisValue = (Set<RepositoryItem>) mCtx.getHeadItem().getPropertyValue(
        pPropertyName);
    Set<RepositoryItem> othervalue = (Set<RepositoryItem>) mCtx.getLocalItem().getPropertyValue(
        otherPropertyName);
    for (RepositoryItem thisPromotion : thisValue) {
      for (RepositoryItem otherPromotion : othervalue) {
        if (thisPromotion.getRepositoryId() != null
            && thisPromotion.getRepositoryId().equals(otherPromotion.getRepositoryId())) {
          mValidationMessages.add(ResourceUtils.getUserMsgResource(
              "merchandising.promotion.inclusion.exclusion.error", RESOURCE_NAME, mResourceBundle));
          // Returns on the first overlap, so at most one message is added per property.
          return false;
        }
      }
    }
    return true;
  }
}
