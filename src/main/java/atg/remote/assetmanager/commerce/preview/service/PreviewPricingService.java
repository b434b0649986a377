/*
 * Turns a JSON promotion-analysis report for a previewed order into a PreviewPricingState that a
 * promotions list view can render. processPromotionAnalysisInfo walks the message arrays of each
 * engine. It resolves each referenced promotion from the product catalog into a
 * PreviewPromotionInfo that holds the pricing model and its PreviewPromotionState. From the nested
 * data messages it then builds the evaluation stages: stacking rules, a preliminary check and
 * numbered condition/offer rounds. Items are looked up by atgrep URI, and assets the user cannot
 * see are either dropped or left without an asset URI. The rows are grouped into applied,
 * not-applied and optionally ineligible sections, and isPreviewPromotionsWidgetVisible separately
 * decides from configured item types whether the widget shows at all.
 */
package atg.remote.assetmanager.commerce.preview.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.beans.DynamicPropertyDescriptor;
import atg.commerce.promotion.GWPManager;
import atg.commerce.promotion.GiftWithPurchaseSelectionChoice;
import atg.commerce.promotion.PromotionConstants;
import atg.core.i18n.LocaleUtils;
import atg.core.util.StringUtils;
import atg.flex.service.RemoteOperationException;
import atg.jndi.url.atgrep.RepositoryContext;
import atg.json.JSONArray;
import atg.json.JSONObject;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.commerce.preview.model.ConditionOfferEvaluationStageState;
import atg.remote.assetmanager.commerce.preview.model.EvaluationStageState;
import atg.remote.assetmanager.commerce.preview.model.FilteredItemInfo;
import atg.remote.assetmanager.commerce.preview.model.PreviewPricingState;
import atg.remote.assetmanager.commerce.preview.model.PreviewPromotionState;
import atg.remote.assetmanager.commerce.preview.model.QualifyingItemInfo;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.toolbar.service.ToolbarUtils;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.service.IconRegistry;
import atg.web.util.AssetUtil;

import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.Set;

import javax.naming.NamingException;

/**
 * Extends GenericService, which supplies the Nucleus logging calls (isLoggingDebug, logDebug) used
 * here and lets the fields below be set as component properties.
 */
public class PreviewPricingService
  extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/assetmanager/commerce/preview/service/PreviewPricingService.java#2 $$Change: 791340 $";
  /**
   * Renderer given to the header row that opens each group in addItemsGroup.
   */
  public static final String DEFAULT_GROUP_HEADER_RENDERER = "atg.assetmanager.commerce.preview.view.PreviewPromotionsListGroupHeaderRenderer";
  /**
   * Renderer given to every real promotion row, whether applied, not applied or ineligible.
   */
  public static final String DEFAULT_PROMOTION_RENDERER = "atg.assetmanager.commerce.preview.view.PreviewPromotionsListAssetRenderer";
  /**
   * Renderer for the single placeholder row that createNoPromotionsState adds when a group is
   * empty.
   */
  public static final String DEFAULT_MESSAGE_RENDERER = "atg.assetmanager.commerce.preview.view.PreviewPromotionsListGroupStatusRenderer";
  /**
   * Also the initial value of mFilterFlagsResourceBundleName, so getFilterReason uses this bundle
   * unless the property is overridden.
   */
  public static final String DEFAULT_FILTER_FLAGS_RESOURCE_BUNDLE_NAME = "atg.commerce.PricingModelsTemplateResources";
  /**
   * Item descriptor name tested with RepositoryUtils.isTypeOfItemDesc; a match sends the offer
   * stage down the filtered-items and gift/targeted-items path.
   */
  private static String PROMOTION_TYPE_ITEM_DISCOUNT = "Item Discount";
  /**
   * Item descriptor name that, when matched for a non-item discount, makes the offer stage list
   * its filtered items as non-discountable items.
   */
  private static String PROMOTION_TYPE_ORDER_DISCOUNT = "Order Discount";

  /**
   * Lazily built cache that maps each configured repository name or path to the descriptor names
   * listed for it plus all their subtypes. It stays null while mRequiredReadAccessTypes is null.
   * Once built it is never rebuilt, so setting requiredReadAccessTypes after the first visibility
   * check has no effect.
   */
  private Map<String, Set<String>> mCompiledRequiredReadAccessTypes;

  /**
   * Optional; when null, promotion rows simply get no icon.
   */
  private IconRegistry mIconRegistry = null;

  /**
   * Repository used to load promotions by id and to build the atgrep URI of a removed single-SKU
   * gift.
   */
  private Repository mProductCatalog;

  public IconRegistry getIconRegistry()
  {
    return this.mIconRegistry;
  }

  public void setIconRegistry(IconRegistry pIconRegistry)
  {
    this.mIconRegistry = pIconRegistry;
  }

  public Repository getProductCatalog()
  {
    return this.mProductCatalog;
  }

  public void setProductCatalog(Repository pProductCatalog)
  {
    this.mProductCatalog = pProductCatalog;
  }

  /**
   * When true, the ids in pricingInfo.ineligiblePromotions are shown as a third group after the
   * applied and not-applied groups.
   */
  private boolean mShowIneligiblePromotions = false;

  public boolean isShowIneligiblePromotions()
  {
    return this.mShowIneligiblePromotions;
  }

  public void setShowIneligiblePromotions(boolean pShowIneligiblePromotions)
  {
    this.mShowIneligiblePromotions = pShowIneligiblePromotions;
  }

  /**
   * Keys are repository names or Nucleus paths accepted by
   * ServiceUtils.getRepositoryFromNameOrPath; values are comma-separated item descriptor names.
   */
  private Map<String, String> mRequiredReadAccessTypes;

  public Map<String, String> getRequiredReadAccessTypes()
  {
    return this.mRequiredReadAccessTypes;
  }

  public void setRequiredReadAccessTypes(Map<String, String> pRequiredReadAccessTypes)
  {
    this.mRequiredReadAccessTypes = pRequiredReadAccessTypes;
  }

  /**
   * Bundle that getFilterReason consults, in the user's locale, when a filter flag is not a
   * property of the pricing model descriptor; a blank name skips the bundle lookup.
   */
  private String mFilterFlagsResourceBundleName = "atg.commerce.PricingModelsTemplateResources";

  public String getFilterFlagsResourceBundleName()
  {
    return this.mFilterFlagsResourceBundleName;
  }

  public void setFilterFlagsResourceBundleName(String pFilterFlagsResourceBundleName)
  {
    this.mFilterFlagsResourceBundleName = pFilterFlagsResourceBundleName;
  }

  /**
   * Promotion property holding a description key. The key selects a localized text, and the value
   * unconditionalSingleDiscount marks condition stages as not applicable.
   */
  private String mDiscountDescriptionPropertyName = "discountDescription";

  public String getDiscountDescriptionPropertyName()
  {
    return this.mDiscountDescriptionPropertyName;
  }

  public void setDiscountDescriptionPropertyName(String pDiscountDescriptionPropertyName)
  {
    this.mDiscountDescriptionPropertyName = pDiscountDescriptionPropertyName;
  }

  /**
   * Descriptor name passed to getItem when a promotion is loaded from the catalog by plain id.
   */
  private String mPromotionItemDescriptorName = "promotion";
  /**
   * Promotion property read when no stacking-rule message arrived; a non-null item means the
   * promotion has a stacking rule configured.
   */
  private String mPromotionStackingRulePropertyName = "stackingRule";
  /**
   * Used only when a gift was removed, to count the SKUs behind the gift detail and decide between
   * a placeholder and a concrete item.
   */
  protected GWPManager mGwpManager;

  public String getPromotionItemDescriptorName()
  {
    return this.mPromotionItemDescriptorName;
  }

  public void setPromotionItemDescriptorName(String pPromotionItemDescriptorName)
  {
    this.mPromotionItemDescriptorName = pPromotionItemDescriptorName;
  }

  public String getPromotionStackingRulePropertyName()
  {
    return this.mPromotionStackingRulePropertyName;
  }

  public void setPromotionStackingRulePropertyName(String pPromotionStackingRulePropertyName)
  {
    this.mPromotionStackingRulePropertyName = pPromotionStackingRulePropertyName;
  }

  public void setGwpManager(GWPManager pGwpManager)
  {
    this.mGwpManager = pGwpManager;
  }

  public GWPManager getGwpManager()
  {
    return this.mGwpManager;
  }

  /**
   * Returns false as soon as any configured type, or any of its subtypes, is invisible to the
   * current user according to SecurityUtils, and true otherwise. For example, an entry mapping a
   * repository to "promotion" hides the widget if promotion or any descendant descriptor is
   * invisible.
   */
  public boolean isPreviewPromotionsWidgetVisible()
  {
    // A null cache means this is the first call, or nothing is configured.
    if (this.mCompiledRequiredReadAccessTypes == null) {
      if (this.mRequiredReadAccessTypes == null) {
        // With nothing configured the widget is always visible, and the cache stays null, so this
        // branch is taken again on every call.
        return true;
      }
      // Resolve the configured types, together with their subtypes, once
      this.mCompiledRequiredReadAccessTypes = new HashMap<String, Set<String>>();
      for (Map.Entry<String, String> entry : this.mRequiredReadAccessTypes.entrySet()) {
        Repository repository = ServiceUtils.getRepositoryFromNameOrPath(entry.getKey());
        Set<String> itemDescNames = new HashSet<String>(3);
        // The set is registered before it is filled, so a repository whose names all fail still
        // gets an entry with an empty set and never hides the widget.
        this.mCompiledRequiredReadAccessTypes.put(entry.getKey(), itemDescNames);
        // Tokens are used exactly as split, with no trimming, so any spaces around a comma become
        // part of the descriptor name.
        String[] tokens = entry.getValue().split(",");
        for (String token : tokens)
          try
          {
            RepositoryItemDescriptor desc = repository.getItemDescriptor(token);
            if (desc != null) {
              itemDescNames.add(token);
              // The unwrapped descriptor is cast to GSAItemDescriptor, so subtypes can be
              // collected only for descriptors of GSA repositories.
              addSubTypes((GSAItemDescriptor)RepositoryUtils.unwrapItemDescriptor(desc), itemDescNames);
            }
          }
          catch (RepositoryException exc)
          {
          }
      }
    }
    if (this.mCompiledRequiredReadAccessTypes != null) {
      for (Map.Entry<String, Set<String>> entry : this.mCompiledRequiredReadAccessTypes.entrySet()) {
        // Only the names are cached; the descriptors are fetched again on each call, so the
        // invisibility test reflects the security of the current request.
        Repository repository = ServiceUtils.getRepositoryFromNameOrPath(entry.getKey());
        for (String itemDescName : entry.getValue())
          try {
            RepositoryItemDescriptor desc = repository.getItemDescriptor(itemDescName);
            // A single invisible type is enough to hide the widget; lookup failures are ignored
            // and the next name is checked.
            if (SecurityUtils.isInvisibleType(desc))
              return false;
          } catch (RepositoryException exc) {
          }
      }
    }
    return true;
  }

  /**
   * Depth-first recursion that adds every descendant descriptor name, not only direct children;
   * the set absorbs duplicates.
   */
  private void addSubTypes(GSAItemDescriptor pDesc, Set<String> pItemDescNames) {
    GSAItemDescriptor[] subTypes = pDesc.getSubTypeDescriptors();
    for (GSAItemDescriptor subType : subTypes) {
      pItemDescNames.add(subType.getItemDescriptorName());
      addSubTypes(subType, pItemDescNames);
    }
  }

  /**
   * Parses pData, which must contain a pricingInfo object with a promotionAnalysis object mapping
   * engine names to message arrays. It builds one PreviewPromotionState per resolvable promotion
   * and returns the grouped row list with the order totals. Any failure, including malformed JSON,
   * is rethrown as RemoteOperationException.
   */
  public PreviewPricingState processPromotionAnalysisInfo(String pData) {
    PreviewPricingState result = new PreviewPricingState();
    try {
      JSONObject json = new JSONObject(pData);
      if (isLoggingDebug()) {
        logDebug("Processing JSON string:\n" + json.toString(2));
      }

      // getJSONObject requires both keys; if one is missing the exception is caught below and
      // wrapped.
      JSONObject pricingInfo = json.getJSONObject("pricingInfo");
      JSONObject enginesInfo = pricingInfo.getJSONObject("promotionAnalysis");
      // The item count and total are optional and default to zero.
      result.setOrderItemsNumber(pricingInfo.optInt("orderItemsNumber", 0));
      result.setOrderTotal(pricingInfo.optDouble("orderTotal", 0.0D));
      // The currency locale string decides the formatting; without it the raw double text is used
      // (see formatDecimalValue).
      result.setFormattedOrderTotal(formatDecimalValue(result
        .getOrderTotal(), pricingInfo.optString("currencyCode"), pricingInfo
        .optString("currencyLocale")));
      // Each key is an engine name, and each value must be an array of message objects, or
      // getJSONArray throws.
      Iterator it = enginesInfo.keys();
      // Shared by the outer message loop and the inner data loop; the inner loop overwrites them
      // for each data element.
      String messageGroup;
      String id;
      ArrayList appliedPromotions = new ArrayList();
      ArrayList notAppliedPromotions = new ArrayList();
      while (it.hasNext()) {
        JSONArray messages = enginesInfo.getJSONArray((String)it.next());
        for (int i = 0; i < messages.length(); i++) {
          JSONObject message = messages.getJSONObject(i);
          messageGroup = message.getString("msgGrp");
          id = message.getString("id");
          // Only top-level PromotionAnalysis messages of the PromotionAnalysisMessages group are
          // processed; any other message is ignored without a warning.
          if ((messageGroup.equals("PromotionAnalysisMessages")) && 
            (id.equals("PromotionAnalysis")))
          {
            // Records whether a StackingRuleMessages entry was seen for this promotion; if none
            // was, a passing stacking-rule stage is inserted first after the loop.
            boolean stackingRuleAdded = false;
            // The value may be an atgrep URI or a plain repository id;
            // getPreviewPromotionInfo(String) handles both.
            String promotionId = message.getString("promotion");

            // A null result means the promotion was not found or its asset is invisible, and the
            // whole message is then skipped without a row or warning.
            PreviewPromotionInfo ppi = getPreviewPromotionInfo(promotionId);
            if (ppi != null) {
              PreviewPromotionState pps = ppi.getPreviewPromotionState();
              if (pps == null) {
                // A promotion info without a state produces a warning instead of a row.
                result.addWarningMessage(
                  AssetManagerResources.format(
                  "previewPricing.message.badPromotionId", promotionId, ServletUtil.getCurrentRequest()), null);
              }
              else
              {
                // Round numbering restarts at 1 for each promotion. Iteration 0 is the preliminary
                // stage and takes no number, so iterations 0, 1 and 2 give a preliminary stage and
                // rounds 1 and 2.
                int conditionOfferEvaluationStageCounter = 1;
                pps.setRendererClassName(DEFAULT_PROMOTION_RENDERER);
                // The applied flag is required. It is set on ppi before the data entries are read,
                // so the offer stage can show the promotion-applied message.
                if (message.getBoolean("applied")) {
                  ppi.setApplied(true);
                  pps.setGroupMark("applied");
                  appliedPromotions.add(pps);
                } else {
                  pps.setGroupMark("notApplied");
                  notAppliedPromotions.add(pps);
                }
                // Stages are added in the order of the data entries, except the default
                // stacking-rule stage, which goes to index 0.
                JSONArray data = message.getJSONArray("data");
                for (int j = 0; j < data.length(); j++) {
                  JSONObject dataArrayElement = data.getJSONObject(j);
                  messageGroup = dataArrayElement.getString("msgGrp");
                  id = dataArrayElement.getString("id");
                  if (messageGroup.equals("ConditionAndOfferMessages"))
                  {
                    EvaluationStageState state;
                    if (id.equals("ConditionAndOfferAnalysis")) {
                      // getInt requires the iteration field on each condition/offer analysis
                      // entry.
                      int iteration = dataArrayElement.getInt("iteration");
                      if (iteration == 0) {
                        state = processPreliminaryEvaluationStageState(dataArrayElement, ppi);
                      } else {
                        state = processConditionOfferEvaluationStageState(dataArrayElement, conditionOfferEvaluationStageCounter++, ppi, result);
                      }
                      pps.addEvaluationStageState(state);
                    } else {
                      // An unknown id in this group is reported as an error, and the remaining
                      // data entries are still processed.
                      result.addErrorMessage(
                        "Wrong message with id " + id + " in " + messageGroup + " message group.", null); }
                  }
                  else if (messageGroup.equals("ClosenessQualifierMessages")) {
                    String cqid = dataArrayElement.optString("qualifier");
                    if (cqid != null) {
                      // Only the first closeness qualifier is kept as the triggered upsell; each
                      // further one adds a warning naming the promotion.
                      if (pps.getTriggeredRelatedUpsellId() == null)
                        pps.setTriggeredRelatedUpsellId(cqid);
                      else {
                        result.addWarningMessage("More than 1 upsell triggered for promotion " + pps.getDisplayName(), null);
                      }
                    }
                  }
                  else if (messageGroup.equals("StackingRuleMessages"))
                  {
                    // A stacking-rule message means stacking blocked the promotion, so this stage
                    // always fails; it is added at its position in the data order.
                    EvaluationStageState srEvalState = new EvaluationStageState();
                    srEvalState.setPassed(false);
                    pps.addEvaluationStageState(srEvalState);
                    srEvalState.setName(AssetManagerResources.format(
                      "previewPricing.promotionEvaluation.stageName.stackingRules", ServletUtil.getCurrentRequest()));
                    String reasonText = null;
                    String excludedPromotionId = dataArrayElement.optString("excludedPromotion");
                    // The excluded promotion is loaded from the catalog by plain id; an empty id
                    // skips the lookup and leaves edPPS null.
                    PreviewPromotionInfo edPPI = StringUtils.isEmpty(excludedPromotionId) ? null : getPreviewPromotionInfoById(excludedPromotionId);
                    PreviewPromotionState edPPS = (edPPI != null) ? edPPI.getPreviewPromotionState() : null;
                    // For the five order-limit ids, the reason names only the excluded promotion,
                    // and it is produced only if that promotion resolved.
                    if ((id.equals("SROrderLimitReached")) || 
                      (id.equals("SRItemOrderLimitReached")) || 
                      (id.equals("SROrderOrderLimitReached")) || 
                      (id.equals("SRShippingOrderLimitReached")) || 
                      (id.equals("SRTaxOrderLimitReached"))) {
                      if (edPPS != null) {
                        reasonText = MessageFormat.format(
                          PromotionConstants.getStringResource("orderLimitReached", ServletUtil.getUserLocale()), 
                          new Object[] { edPPS.getDisplayName() });
                      }
                    } else if ((id.equals("SRPromotionExcluded")) || 
                      (id.equals("SRItemPromotionExcluded")) || 
                      (id.equals("SROrderPromotionExcluded")) || 
                      (id.equals("SRShippingPromotionExcluded")) || 
                      (id.equals("SRTaxPromotionExcluded"))) {
                      String excludingPromotionId = dataArrayElement.optString("excludingPromotion");
                      PreviewPromotionInfo ingPPI = StringUtils.isEmpty(excludingPromotionId) ? null : getPreviewPromotionInfoById(excludingPromotionId);
                      PreviewPromotionState ingPPS = (ingPPI != null) ? ingPPI.getPreviewPromotionState() : null;
                      if ((ingPPS != null) && (edPPS != null)) {
                        reasonText = MessageFormat.format(
                          PromotionConstants.getStringResource("promotionExcluded", ServletUtil.getUserLocale()), 
                          new Object[] { ingPPS.getDisplayName(), edPPS.getDisplayName() });
                      }
                    }
                    // For any other id, or when a named promotion cannot be resolved, the failed
                    // stage is left without a message.
                    if (reasonText != null) {
                      srEvalState.setMessage(reasonText);
                    }
                    stackingRuleAdded = true;
                  } else {
                    result.addErrorMessage(
                      "VM Promotions Visibility: Wrong message group " + messageGroup, null);
                  }
                }
                // The default stage is inserted at index 0 so it is listed before the preliminary
                // and round stages. The list is created here when the data held no stage.
                if (!stackingRuleAdded) {
                  EvaluationStageState srEvalState = new EvaluationStageState();
                  srEvalState.setPassed(true);
                  if (pps.getEvaluationStageStates() == null) {
                    pps.setEvaluationStageStates(new ArrayList());
                  }
                  pps.getEvaluationStageStates().add(0, srEvalState);
                  srEvalState.setName(AssetManagerResources.format("previewPricing.promotionEvaluation.stageName.stackingRules", ServletUtil.getCurrentRequest()));
                  // The default stage stays passed either way. A stacking rule item gives a passed
                  // message, none marks the stage not applicable, and no pricing model leaves it
                  // without a message.
                  if (ppi.getPricingModel() != null) {
                    RepositoryItem stackingRule = (RepositoryItem)ppi
                      .getPricingModel().getPropertyValue(
                      getPromotionStackingRulePropertyName());
                    if (stackingRule != null) {
                      srEvalState
                        .setMessage(AssetManagerResources.format(
                        "previewPricing.message.stackingRuleEvaluationPassed", ServletUtil.getCurrentRequest()));
                      srEvalState.setPassed(true);
                    } else {
                      srEvalState
                        .setMessage(AssetManagerResources.format(
                        "previewPricing.message.noStackingRulesForPromotion", ServletUtil.getCurrentRequest()));
                      srEvalState.setApplicable(false);
                    }
                  }
                }
              }
            }
          }
        }
      }
      // Groups are always added in this order. Each gets a header row even when it is empty, in
      // which case a no-promotions row follows.
      List items = new ArrayList();
      addItemsGroup(items, "applied", appliedPromotions);
      addItemsGroup(items, "notApplied", notAppliedPromotions);

      if (isShowIneligiblePromotions()) {
        List ineligiblePromotions = new ArrayList();
        JSONArray ineligiblePromos = pricingInfo.optJSONArray("ineligiblePromotions");
        // The ineligible group appears only when the array is present. If none of its ids resolve,
        // it shows the no-promotions row.
        if (ineligiblePromos != null) {
          for (int i = 0; i < ineligiblePromos.length(); i++) {
            // Entries are treated as plain repository ids, never as URIs.
            String ipID = ineligiblePromos.optString(i);
            PreviewPromotionInfo ippi = getPreviewPromotionInfoById(ipID);
            PreviewPromotionState ipps = (ippi != null) ? ippi.getPreviewPromotionState() : null;
            if (ipps != null) {
              ipps.setGroupMark("ineligible");
              ipps.setRendererClassName(DEFAULT_PROMOTION_RENDERER);
              ineligiblePromotions.add(ipps);
            }
          }
          addItemsGroup(items, "ineligible", ineligiblePromotions);
        }
      }
      // Counts real applied promotions only; header and placeholder rows are not included.
      result.setAppliedPromotionsNumber(appliedPromotions.size());
      result.setItems(items);
    } catch (Exception e) {
      // Wraps everything, including JSON, repository and naming errors, so callers see a single
      // remote failure type.
      throw new RemoteOperationException(e);
    }
    return result;
  }

  /**
   * Appends a header row, then either the group's promotions sorted in place or one no-promotions
   * row.
   */
  private void addItemsGroup(List<PreviewPromotionState> pItems, String pGroupLabel, List<PreviewPromotionState> pGroupItems)
  {
    pItems.add(createPromotionsGroupHeader(pGroupLabel));
    if (pGroupItems.size() > 0) {
      Collections.sort(pGroupItems, new Comparator<PreviewPromotionState>()
      {
        public int compare(PreviewPromotionState pState1, PreviewPromotionState pState2) {
          // String.compareTo is case-sensitive, so "Zeta" sorts before "alpha", and every display
          // name must be non-null.
          return pState1.getDisplayName().compareTo(pState2.getDisplayName());
        }
      });
      pItems.addAll(pGroupItems);
    } else {
      pItems.add(createNoPromotionsState(pGroupLabel));
    }
  }

  private PreviewPromotionState createPromotionsGroupHeader(String pGroupLabel) {
    PreviewPromotionState header = new PreviewPromotionState();
    header.setGroupMark(pGroupLabel);
    // The resource key is built from the label; for example "applied" gives
    // previewPricing.promotionsList.groupName.applied.
    header.setDisplayName(AssetManagerResources.format("previewPricing.promotionsList.groupName." + pGroupLabel, 
      ServletUtil.getCurrentRequest()));
    header.setRendererClassName(DEFAULT_GROUP_HEADER_RENDERER);
    // Header rows cannot be selected or collapsed.
    header.setSelectable(false);
    header.setCollapsible(false);
    return header;
  }

  /**
   * Placeholder row that carries the group mark so it renders inside its group; unlike the header,
   * collapsible is left at its default.
   */
  private PreviewPromotionState createNoPromotionsState(String pGroupLabel) {
    PreviewPromotionState header = new PreviewPromotionState();
    header.setGroupMark(pGroupLabel);
    header.setDisplayName(AssetManagerResources.format(
      "previewPricing.promotionsList.message.noPromotions", ServletUtil.getCurrentRequest()));
    header.setRendererClassName(DEFAULT_MESSAGE_RENDERER);
    header.setSelectable(false);
    return header;
  }

  /**
   * Builds the stage for iteration 0, with one nested stage per condition/offer entry. It stops
   * after the first failing entry, except for a condition on an unconditionalSingleDiscount
   * promotion, which is marked not applicable and never stops the loop.
   */
  private EvaluationStageState processPreliminaryEvaluationStageState(JSONObject pData, PreviewPromotionInfo pPreviewPromotionInfo) throws Exception {
    ConditionOfferEvaluationStageState result = new ConditionOfferEvaluationStageState();
    result.setName(AssetManagerResources.format("previewPricing.promotionEvaluation.stageName.preliminary", 
      ServletUtil.getCurrentRequest()));
    // optBoolean yields false when pass is missing, so an entry without the flag counts as failed.
    result.setPassed(pData.optBoolean("pass"));

    JSONArray conditionAndOfferArray = pData.getJSONArray("conditionAndOffer");
    for (int k = 0; k < conditionAndOfferArray.length(); k++) {
      JSONObject conditionAndOfferArrayElement = conditionAndOfferArray.getJSONObject(k);

      EvaluationStageState coEvalState = new EvaluationStageState();
      // The nested stage is attached before it is evaluated, so the failing entry that ends the
      // loop is still shown.
      result.addNestedStage(coEvalState);

      boolean passed = conditionAndOfferArrayElement.optBoolean("pass");
      coEvalState.setPassed(passed);

      if (conditionAndOfferArrayElement.getString("id").equals(
        "OfferAnalysis")) {
        coEvalState.setName(AssetManagerResources.format(
          "previewPricing.promotionEvaluation.stageName.offer", 
          ServletUtil.getCurrentRequest()));
        if (passed) {
          coEvalState.setMessage(AssetManagerResources
            .format(
            "previewPricing.promotionEvaluation.message.validTargetItems", ServletUtil.getCurrentRequest()));
        } else {
          coEvalState.setMessage(AssetManagerResources
            .format(
            "previewPricing.promotionEvaluation.message.noValidTargetItems", ServletUtil.getCurrentRequest()));
        }

      }
      else if (conditionAndOfferArrayElement.getString("id").equals(
        "ConditionAnalysis")) {
        coEvalState.setName(AssetManagerResources.format(
          "previewPricing.promotionEvaluation.stageName.condition", 
          ServletUtil.getCurrentRequest()));

        if ((pPreviewPromotionInfo.getDiscountDescriptionKey() != null) && 
          (pPreviewPromotionInfo.getDiscountDescriptionKey().equals(
          "unconditionalSingleDiscount"))) {
          // Unconditional promotions have no condition to evaluate, so the stage is shown as not
          // applicable whatever its pass flag says.
          coEvalState.setApplicable(false);
          coEvalState.setMessage(AssetManagerResources.format(
            "previewPricing.message.notApplicable", 
            ServletUtil.getCurrentRequest()));
          // continue skips the failure check below, so later entries are still processed even if
          // this condition reported a failure.
          continue;
        }
        else
        {
          if (passed) {
            coEvalState.setMessage(AssetManagerResources
              .format(
              "previewPricing.promotionEvaluation.message.validQualifyingItems", ServletUtil.getCurrentRequest()));
          } else {
            coEvalState.setMessage(AssetManagerResources
              .format(
              "previewPricing.promotionEvaluation.message.noValidQualifyingItems", ServletUtil.getCurrentRequest()));
          }
        }
      }
      // Ends the preliminary stage at the first failure; for example entries (condition passed,
      // offer failed, condition) give two nested stages.
      if (!coEvalState.isPassed()) {
        break;
      }
    }
    return result;
  }

  /**
   * Returns null for a missing or empty array, otherwise one FilteredItemInfo per FilterItem
   * entry, skipping other ids. Filter reasons are resolved only when pProcessFilterFlag is true.
   */
  private List<FilteredItemInfo> processFilteredItems(JSONArray pItems, boolean pProcessFilterFlag, PreviewPromotionInfo pPreviewPromotionInfo, PreviewPricingState pResultState) throws Exception {
    if ((pItems == null) || (pItems.isEmpty())) {
      return null;
    }
    List result = new ArrayList();
    for (int j = 0; j < pItems.length(); j++) {
      JSONObject filteredItemsArrayElement = pItems.getJSONObject(j);
      if (filteredItemsArrayElement.getString("id").equals("FilterItem")) {
        FilteredItemInfo item = getFilteredItemBaseInfo(filteredItemsArrayElement
          .optString("commerceItem"));
        result.add(item);
        item.setQuantity(filteredItemsArrayElement.optInt("quantity"));
        String key = filteredItemsArrayElement.optString("value");
        if (pProcessFilterFlag) {
          // The reason lookup reads the pricing model's descriptor, so the promotion info must
          // carry a pricing model here.
          item.setMessage(getFilterReason(key, pPreviewPromotionInfo
            .getPricingModel().getItemDescriptor(), pResultState));
        }
      }
    }
    return result;
  }

  /**
   * Builds one numbered condition/offer round. pCounter appears in the stage name, and processing
   * stops after a failing condition, although a failing offer does not stop it.
   */
  private EvaluationStageState processConditionOfferEvaluationStageState(JSONObject pData, int pCounter, PreviewPromotionInfo pPreviewPromotionInfo, PreviewPricingState pResultState) throws Exception
  {
    EvaluationStageState result = new EvaluationStageState();
    result.setName(AssetManagerResources.format("previewPricing.promotionEvaluation.stageName.conditionOffer", 
      Integer.valueOf(pCounter), ServletUtil.getCurrentRequest()));
    result.setPassed(pData.optBoolean("pass"));
    // A failed round gets a generic message, but its nested stages are still built so the cause
    // can be seen.
    if (!result.isPassed()) {
      result.setMessage(AssetManagerResources.format("previewPricing.message.conditionOfferFailed", 
        ServletUtil.getCurrentRequest()));
    }

    JSONArray conditionAndOfferArray = pData.getJSONArray("conditionAndOffer");

    for (int k = 0; k < conditionAndOfferArray.length(); k++) {
      JSONObject conditionAndOfferArrayElement = conditionAndOfferArray.getJSONObject(k);

      ConditionOfferEvaluationStageState coEvalState = new ConditionOfferEvaluationStageState();
      result.addNestedStage(coEvalState);
      coEvalState.setPassed(conditionAndOfferArrayElement.optBoolean("pass"));

      if (conditionAndOfferArrayElement.getString("id").equals("OfferAnalysis")) {
        coEvalState.setType("offer");
        coEvalState.setName(AssetManagerResources.format("previewPricing.promotionEvaluation.stageName.offer", 
          ServletUtil.getCurrentRequest()));

        // Decides the whole offer branch: item discounts list filtered, gift or targeted items,
        // while others only get an applied message.
        boolean isItemDiscount = RepositoryUtils.isTypeOfItemDesc(pPreviewPromotionInfo.getPricingModel(), PROMOTION_TYPE_ITEM_DISCOUNT);

        JSONArray filteredItemsArray = conditionAndOfferArrayElement.optJSONArray("filteredItems");
        // Filtered items are parsed for every offer, but their filter reasons are resolved only
        // for item discounts.
        List<FilteredItemInfo> filteredItems = processFilteredItems(filteredItemsArray, isItemDiscount, pPreviewPromotionInfo, pResultState);
        if (isItemDiscount) {
          // An empty list yields a message in place of items, so the view never shows an empty
          // filtered list.
          if ((filteredItemsArray == null) || (filteredItemsArray.isEmpty()))
          {
            coEvalState.setFilteringMessage(AssetManagerResources.format("previewPricing.message.emptyStageItemsList", 
              ServletUtil.getCurrentRequest()));
          } else {
            coEvalState.setFilteredItems(filteredItems);
          }

          // Gift selections make this a gift-with-purchase offer, and targeted items are then not
          // read.
          JSONArray giftSelectionsArray = conditionAndOfferArrayElement.optJSONArray("giftSelections");
          if (giftSelectionsArray != null) {
            for (int j = 0; j < giftSelectionsArray.length(); j++) {
              JSONObject giftSelectionsArrayElement = giftSelectionsArray.getJSONObject(j);
              String atgrepURI = giftSelectionsArrayElement.optString("item");
              // A non-empty item URI means the gift is already in the order.
              if (!StringUtils.isEmpty(atgrepURI)) {
                // The three quantities are summed; for example selected 1, targeted 2 and
                // automatic 0 give a quantity of 3.
                int quantity = giftSelectionsArrayElement
                  .optInt("selectedQuantity") + 
                  giftSelectionsArrayElement
                  .optInt("targetedQuantity") + 
                  giftSelectionsArrayElement
                  .optInt("automaticQuantity");
                QualifyingItemInfo item = getQualifyingItemBaseInfo(atgrepURI);
                coEvalState.addQualifyingItem(item);
                item.setQuantity(quantity);
              } else {
                // Without an item URI, the entry either has open selection slots or describes a
                // gift that failed or was removed.
                int placeholdersQuantity = giftSelectionsArrayElement.optInt("quantityAvailableForSelection");
                if (placeholdersQuantity == 0) {
                  // A failed gift makes the offer stage fail; a failed quantity takes precedence
                  // over a removed quantity.
                  if (giftSelectionsArrayElement.optInt("failedQuantity") > 0) {
                    coEvalState.setPassed(false);
                    coEvalState.setMessage(AssetManagerResources
                      .format(
                      "previewPricing.message.giftNotAvailable", 
                      ServletUtil.getCurrentRequest()));
                  } else if (giftSelectionsArrayElement.optInt("removedQuantity") > 0) {
                    String id = giftSelectionsArrayElement.optString("giftDetail");
                    String itemType = giftSelectionsArrayElement.optString("giftType");
                    // Gets the selection choices for the gift's type and detail id, and their SKU
                    // counts are summed to see whether one concrete item exists.
                    GiftWithPurchaseSelectionChoice[] giftSelections = getGwpManager().getGiftSelectionChoices(itemType, id, true, null);
                    int skuCount = 0;
                    for (int i = 0; i < giftSelections.length; i++) {
                      skuCount += giftSelections[i].getSkuCount();
                    }
                    QualifyingItemInfo item;
                    // More than one SKU cannot be shown as one item, so a placeholder is used. A
                    // count of 0 or 1 builds a URI from the product catalog with giftType as
                    // descriptor and giftDetail as id.
                    if (skuCount > 1) {
                      item = new QualifyingItemInfo();
                      item.setAssetId(AssetManagerResources
                        .format(
                        "previewPricing.promotionEvaluation.giftIdPlaceholder", ServletUtil.getCurrentRequest()));
                      item.setDisplayName(AssetManagerResources.format(
                        "previewPricing.promotionEvaluation.giftDisplayNamePlaceholder", ServletUtil.getCurrentRequest()));
                    } else {
                      atgrepURI = RepositoryUtils.buildUriForRepositoryItem(this.mProductCatalog.getRepositoryName(), itemType, id);
                      item = getQualifyingItemBaseInfo(atgrepURI);
                    }

                    coEvalState.addQualifyingItem(item);
                    // The row quantity is the removed quantity, marked with the gift-removed
                    // message.
                    item.setQuantity(giftSelectionsArrayElement.optInt("removedQuantity"));
                    item.setMessage(AssetManagerResources
                      .format(
                      "previewPricing.message.giftRemoved", 
                      ServletUtil.getCurrentRequest()));
                  }
                } else {
                  // One placeholder row is added per open slot, each with quantity 1 and nothing
                  // remaining; for example 2 open slots give two rows.
                  coEvalState.setQualifyingMessage(null);
                  for (int i = 0; i < placeholdersQuantity; i++) {
                    QualifyingItemInfo item = new QualifyingItemInfo();
                    coEvalState.addQualifyingItem(item);
                    item.setQuantity(1);
                    item.setQuantityRemaining(0);
                    item.setAssetId(AssetManagerResources.format(
                      "previewPricing.promotionEvaluation.giftIdPlaceholder", 
                      ServletUtil.getCurrentRequest()));
                    item.setDisplayName(AssetManagerResources
                      .format(
                      "previewPricing.promotionEvaluation.giftDisplayNamePlaceholder", ServletUtil.getCurrentRequest()));
                  }
                }
              }
            }
          } else {
            JSONArray targetedItemsArray = conditionAndOfferArrayElement
              .optJSONArray("targetedItems");
            // Non-gift item discounts list their targeted items; an empty or missing array shows a
            // message in place of rows.
            if ((targetedItemsArray == null) || (targetedItemsArray.isEmpty())) {
              coEvalState.setQualifyingMessage(AssetManagerResources.format(
                "previewPricing.message.emptyStageItemsList", 
                ServletUtil.getCurrentRequest()));
            } else {
              for (int j = 0; j < targetedItemsArray.length(); j++) {
                JSONObject targetedItemsArrayElement = 
                  targetedItemsArray.getJSONObject(j);
                // Only TargetItem entries become rows; other ids are skipped.
                if (targetedItemsArrayElement.getString("id").equals(
                  "TargetItem")) {
                  QualifyingItemInfo item = 
                    getQualifyingItemBaseInfo(targetedItemsArrayElement
                    .optString("commerceItem"));
                  coEvalState.addQualifyingItem(item);
                  item.setQuantity(targetedItemsArrayElement
                    .optInt("quantity"));
                  item.setQuantityRemaining(targetedItemsArrayElement
                    .optInt("remaining"));
                }
              }

            }

          }

        } else {
          // Relies on the applied flag set earlier in processPromotionAnalysisInfo for this
          // promotion.
          if (pPreviewPromotionInfo.isApplied()) {
            coEvalState.setMessage(AssetManagerResources.format(
              "previewPricing.message.promotionApplied", 
              ServletUtil.getCurrentRequest()));
          }
          if (RepositoryUtils.isTypeOfItemDesc(
            pPreviewPromotionInfo.getPricingModel(), 
            PROMOTION_TYPE_ORDER_DISCOUNT)) {
            // For order discounts the filtered items are shown as non-discountable items, without
            // filter reasons; the list may be null.
            coEvalState.setNonDiscountableItems(filteredItems);
          }
        }
      } else if (conditionAndOfferArrayElement.getString("id").equals(
        "ConditionAnalysis")) {
        coEvalState.setType("condition");
        coEvalState.setName(AssetManagerResources.format(
          "previewPricing.promotionEvaluation.stageName.condition", 
          ServletUtil.getCurrentRequest()));

        // Unconditional promotions skip the item lists and the failure check, so the round
        // continues past this condition.
        if ((pPreviewPromotionInfo.getDiscountDescriptionKey() != null) && 
          (pPreviewPromotionInfo.getDiscountDescriptionKey().equals(
          "unconditionalSingleDiscount"))) {
          coEvalState.setApplicable(false);
          coEvalState.setMessage(AssetManagerResources.format(
            "previewPricing.message.notApplicable", 
            ServletUtil.getCurrentRequest()));
        } else {
          JSONArray filteredItemsArray = conditionAndOfferArrayElement
            .optJSONArray("filteredItems");
          // Unlike the offer branch, condition filtered items always get a filter reason.
          if ((filteredItemsArray == null) || (filteredItemsArray.isEmpty())) {
            coEvalState.setFilteringMessage(AssetManagerResources.format(
              "previewPricing.message.emptyStageItemsList", 
              ServletUtil.getCurrentRequest()));
          } else {
            for (int j = 0; j < filteredItemsArray.length(); j++) {
              JSONObject filteredItemsArrayElement = 
                filteredItemsArray.getJSONObject(j);
              if (filteredItemsArrayElement.getString("id").equals(
                "FilterItem")) {
                FilteredItemInfo item = 
                  getFilteredItemBaseInfo(filteredItemsArrayElement
                  .optString("commerceItem"));
                coEvalState.addFilteredItem(item);
                item.setQuantity(filteredItemsArrayElement
                  .optInt("quantity"));
                String key = filteredItemsArrayElement.optString("value");
                item.setMessage(getFilterReason(key, 
                  pPreviewPromotionInfo.getPricingModel()
                  .getItemDescriptor(), pResultState));
              }
            }
          }

          JSONArray qualifierItemsArray = 
            conditionAndOfferArrayElement
            .optJSONArray("qualifierItems");
          // An empty qualifier list reads as not applicable when the condition passed, and as an
          // empty list when it failed.
          if ((qualifierItemsArray == null) || 
            (qualifierItemsArray.isEmpty())) {
            if (coEvalState.isPassed())
              coEvalState.setQualifyingMessage(AssetManagerResources
                .format(
                "previewPricing.message.notApplicable", 
                ServletUtil.getCurrentRequest()));
            else {
              coEvalState.setQualifyingMessage(AssetManagerResources
                .format(
                "previewPricing.message.emptyStageItemsList", 
                ServletUtil.getCurrentRequest()));
            }
          }
          else {
            for (int j = 0; j < qualifierItemsArray.length(); j++) {
              JSONObject qualifierItemsArrayElement = 
                qualifierItemsArray.getJSONObject(j);
              // Only QualifierItem entries become rows, with their used and remaining quantities.
              if (qualifierItemsArrayElement.getString("id").equals(
                "QualifierItem")) {
                QualifyingItemInfo item = 
                  getQualifyingItemBaseInfo(qualifierItemsArrayElement
                  .optString("commerceItem"));
                coEvalState.addQualifyingItem(item);
                item.setQuantity(qualifierItemsArrayElement
                  .optInt("quantity"));
                item.setQuantityRemaining(qualifierItemsArrayElement
                  .optInt("remaining"));
              }
            }
          }
          // A failed condition ends the round, and any later nested entries are not shown.
          if (!coEvalState.isPassed()){
            break;
          }
        }
      }
    }
    return result;
  }

  /**
   * Creates an empty FilteredItemInfo and fills it from the item at pURI, if that item resolves.
   */
  private FilteredItemInfo getFilteredItemBaseInfo(String pURI) throws Exception
  {
    FilteredItemInfo result = new FilteredItemInfo();
    updateItemInfo(pURI, result);
    return result;
  }

  /**
   * Same as getFilteredItemBaseInfo; a QualifyingItemInfo is accepted by updateItemInfo, so it is
   * a FilteredItemInfo subtype.
   */
  private QualifyingItemInfo getQualifyingItemBaseInfo(String pURI) throws Exception {
    QualifyingItemInfo result = new QualifyingItemInfo();
    updateItemInfo(pURI, result);
    return result;
  }

  /**
   * An unresolved URI leaves the info untouched. A resolved but invisible item still gets its id
   * and display name, but no asset URI, so the view cannot link to it.
   */
  private void updateItemInfo(String pURI, FilteredItemInfo pInfo) throws Exception {
    RepositoryItem item = 
      RepositoryContext.lookupRepositoryItem(pURI);
    if (item == null) {
      return;
    }
    pInfo.setAssetId(item.getRepositoryId());
    pInfo.setDisplayName(item.getItemDisplayName());
    String assetURI = AssetUtils.createAssetURI(item);
    if (!isAssetInvisible(assetURI))
      pInfo.setAssetURI(assetURI);
  }

  /**
   * Returns true when the asset cannot be resolved, cannot be found or is invisible to the user;
   * only a found, visible asset gives false.
   */
  private boolean isAssetInvisible(String pAssetURI)
  {
    try
    {
      AssetWrapper aw = ServiceUtils.getAsset(pAssetURI);

      if ((aw == null) || (SecurityUtils.isInvisibleAsset(aw))) {
        return true;
      }

      return false;
    } catch (AssetResolverException e) {
    }
    return true;
  }

  /**
   * Loads the item under the configured promotion descriptor, returning null when no such
   * promotion exists.
   */
  private PreviewPromotionInfo getPreviewPromotionInfoById(String pID)
    throws RepositoryException
  {
    RepositoryItem item = getProductCatalog().getItem(pID, 
      getPromotionItemDescriptorName());
    if (item != null) {
      return getPreviewPromotionInfo(item);
    }
    return null;
  }

  /**
   * Anything that is not an asset URI is treated as a plain repository id.
   */
  private PreviewPromotionInfo getPreviewPromotionInfo(String pURI) throws RepositoryException {
    if (!AssetUtil.isAssetURI(pURI)) {
      return getPreviewPromotionInfoById(pURI);
    }
    try
    {
      Object item = RepositoryContext.lookupRepositoryItem(pURI);
      // Objects that are not repository items are ignored rather than cast.
      if ((item == null) || (!(item instanceof RepositoryItem)))
        return null;
      return getPreviewPromotionInfo((RepositoryItem)item);
    } catch (NamingException e) {
      throw new RemoteOperationException(e);
    }
  }

  /**
   * Returns null for an asset the user cannot see. Otherwise it builds the info with the pricing
   * model and a state filled with display, security, type and toolbar data, and any failure is
   * wrapped as RemoteOperationException.
   */
  private PreviewPromotionInfo getPreviewPromotionInfo(RepositoryItem pItem) {
    try {
      String assetURI = AssetUtils.createAssetURI(pItem);
      if (isAssetInvisible(assetURI)) {
        return null;
      }
      PreviewPromotionInfo result = new PreviewPromotionInfo();
      result.setPricingModel(pItem);
      PreviewPromotionState state = new PreviewPromotionState();
      result.setPreviewPromotionState(state);
      IconRegistry iconRegistry = getIconRegistry();
      if (iconRegistry != null) {
        RepositoryItemDescriptor descriptor = pItem.getItemDescriptor();
        // The boolean argument asks the registry for the icon kept as smallIconUrl; only its
        // relative URL is stored.
        IconRegistry.IconUrl smallIconUrl = iconRegistry.getIconUrl(
          descriptor, false);
        if (smallIconUrl != null) {
          state.setIcon(smallIconUrl.getRelativeUrl());
        }
      }
      state.setDisplayName(pItem.getItemDisplayName());
      state.setAssetURI(assetURI);

      // The property value is cast to String, so the configured property must hold a string key.
      String discountDescriptionKey = (String)pItem.getPropertyValue(
        getDiscountDescriptionPropertyName());
      if (!StringUtils.isEmpty(discountDescriptionKey)) {
        result.setDiscountDescriptionKey(discountDescriptionKey);
        // The description resource key is built from the property value, such as
        // previewPricing.discountDescription.unconditionalSingleDiscount.
        state
          .setDiscountDescription(AssetManagerResources
          .format("previewPricing.discountDescription." + 
          discountDescriptionKey, ServletUtil.getCurrentRequest()));
      }

      // The asset is resolved again by URI to fill id, read-only flag, container and type from the
      // asset wrapper.
      AssetWrapper assetWrapper = ServiceUtils.getAsset(state.getAssetURI());
      state.setId(assetWrapper.getId());
      state.setReadOnly(SecurityUtils.isReadonlyAsset(assetWrapper));
      state.setRepositoryPath(assetWrapper.getContainerPath());
      state.setRepositoryName(assetWrapper.getContainerName());
      state.setTypeName(assetWrapper.getType());
      state.setTypeDisplayName(assetWrapper.getTypeDisplayName());
      // Both type queries use the repositoryName:typeName form built from the values just stored.
      state.setPossibleChildTypes(BrowseUtils.getPossibleChildTypes(
        state.getRepositoryName() + ":" + state.getTypeName()));

      String[] parentTypes = BrowseUtils.getParentTypes(new String[] { state.getRepositoryName() + ":" + state.getTypeName() }, true);

      state.setPossibleParentTypes(Arrays.asList(parentTypes));
      state.setPossibleOperations(ToolbarUtils
        .getOperationsForAsset(assetWrapper));
      return result;
    } catch (Exception e) {
      throw new RemoteOperationException(e);
    }
  }

  /**
   * Turns a filter flag into readable text by trying, in order, the short description of the
   * matching pricing-model property, then a bundle string keyed by the flag, then the flag itself.
   * Each miss adds a warning, while an empty flag is returned unchanged with no warning.
   */
  protected String getFilterReason(String pFilterFlag, RepositoryItemDescriptor pPricingModelDescriptor, PreviewPricingState pResultState)
  {
    String result = pFilterFlag;
    if (!StringUtils.isEmpty(pFilterFlag)) {
      // A property descriptor whose name equals the flag means the flag is defined on the pricing
      // model type.
      DynamicPropertyDescriptor filterFlagProperty = pPricingModelDescriptor.getPropertyDescriptor(pFilterFlag);
      if (filterFlagProperty != null) {
        String shortDescription = filterFlagProperty.getShortDescription();
        if (!StringUtils.isEmpty(shortDescription))
          result = shortDescription;
        else
          pResultState
            .addWarningMessage(
            AssetManagerResources.format("previewPricing.message.noDescriptionForFilterFlag", 
            pFilterFlag, pPricingModelDescriptor.getItemDescriptorName(), 
            ServletUtil.getCurrentRequest()), null);
      }
      else {
        String resourceString = null;
        // Both a missing bundle and a missing key end up as a null string here, which then leads
        // to the warning below.
        if (!StringUtils.isBlank(this.mFilterFlagsResourceBundleName)) {
          try {
            ResourceBundle rb = ResourceBundle.getBundle(this.mFilterFlagsResourceBundleName, 
              ServletUtil.getUserLocale());
            resourceString = rb.getString(pFilterFlag);
          } catch (MissingResourceException e) {
            resourceString = null;
          }
        }
        if (!StringUtils.isEmpty(resourceString))
          result = resourceString;
        else
          pResultState
            .addWarningMessage(
            AssetManagerResources.format(
            "previewPricing.message.noFilterFlag", pFilterFlag, 
            pPricingModelDescriptor.getItemDescriptorName(), 
            ServletUtil.getCurrentRequest()), null);
      }
    }
    return result;
  }

  /**
   * Formats an amount as currency for pCurrencyLocale, falling back to Double.toString when the
   * locale is blank or unknown, so 12.5 becomes "12.5". With a US English locale, the same value
   * formats as "$12.50".
   */
  protected String formatDecimalValue(double pNumber, String pCurrencyCode, String pCurrencyLocale)
  {
    if (StringUtils.isBlank(pCurrencyLocale)) {
      return Double.toString(pNumber);
    }
    Locale currencyLocale = LocaleUtils.getCachedLocale(pCurrencyLocale);
    if (currencyLocale == null) {
      return Double.toString(pNumber);
    }
    DecimalFormat decimalFormat = (DecimalFormat)DecimalFormat.getCurrencyInstance(currencyLocale);
    return decimalFormat.format(pNumber);
  }
}
