package atg.commerce.promotion;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;
import atg.web.messaging.UserMessage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A class used to store promotion analysis data
 */
public class PromotionAnalysisModelHolder extends GenericService {
  // -------------------------------------
  /**
   * The class version string.
   */
  public static String CLASS_VERSION =
      "$Id: //product/DCS/version/10.2/Java/atg/commerce/promotion/PromotionAnalysisModelHolder.java#2 $$Change: 791340 $";
  // -------------------------------------
  // Promotion analysis indices

  /**
   * PromotionAnalysisInfo Promotion index.
   */
  public static final int PROMOTION_ANALYSIS_WRAPPER_PROMOTION_INDEX = 0;

  /**
   * PromotionAnalysisInfo Applied index.
   */
  public static final int PROMOTION_ANALYSIS_WRAPPER_APPLIED_INDEX = 1;

  /**
   * PromotionAnalysisInfo Group index.
   */
  public static final int PROMOTION_ANALYSIS_WRAPPER_GROUP_INDEX = 2;

  /**
   * PromotionAnalysisInfo Data index.
   */
  public static final int PROMOTION_ANALYSIS_WRAPPER_DATA_INDEX = 3;

  /**
   * ConditionAndOfferAnalysisInfo Pass index.
   */
  public static final int CONDITION_AND_OFFER_ANALYSIS_PASS_INDEX = 0;

  /**
   * ConditionAndOfferAnalysisInfo Iteration number index.
   */
  public static final int CONDITION_AND_OFFER_ANALYSIS_ITERATION_INDEX = 1;

  /**
   * ConditionAndOfferAnalysisInfo Data index.
   */
  public static final int CONDITION_AND_OFFER_ANALYSIS_DATA_INDEX = 2;

  /**
   * SingleConditionAnalysisInfo Pass index.
   */
  public static final int CONDITION_ANALYSIS_PASS_INDEX = 0;

  /**
   * SingleConditionAnalysisInfo Qualifier items index.
   */
  public static final int CONDITION_ANALYSIS_QUALIFIER_ITEMS_INDEX = 1;

  /**
   * SingleConditionAnalysisInfo Filtered items index.
   */
  public static final int CONDITION_ANALYSIS_FILTERED_ITEMS_INDEX = 2;

  /**
   * SingleOfferAnalysisInfo Pass index.
   */
  public static final int OFFER_ANALYSIS_PASS_INDEX = 0;

  /**
   * SingleOfferAnalysisInfo Targeted items index.
   */
  public static final int OFFER_ANALYSIS_TARGETED_ITEMS_INDEX = 1;

  /**
   * SingleOfferAnalysisInfo Filtered items index.
   */
  public static final int OFFER_ANALYSIS_FILTERED_ITEMS_INDEX = 2;

  /**
   * QualifierItemInfo Qualifying item index.
   */
  public static final int QUALIFIER_ITEM_QUALIFYING_ITEM_INDEX = 0;

  /**
   * QualifierItemInfo Quantity index.
   */
  public static final int QUALIFIER_ITEM_QUANTITY_INDEX = 1;

  /**
   * QualifierItemInfo Quantity remaining index.
   */
  public static final int QUALIFIER_ITEM_QUANTITY_REMAINING_INDEX = 2;

  /**
   * TargetItemInfo Target item index.
   */
  public static final int TARGET_ITEM_TARGET_ITEM_INDEX = 0;

  /**
   * TargetItemInfo Quantity index.
   */
  public static final int TARGET_ITEM_QUANTITY_INDEX = 1;

  /**
   * TargetItemInfo Quantity remaining index.
   */
  public static final int TARGET_ITEM_QUANTITY_REMAINING_INDEX = 2;

  /**
   * FilterItemInfo Filtered item index.
   */
  public static final int FILTER_ITEM_FILTERED_ITEM_INDEX = 0;

  /**
   * FilterItemInfo Quantity index.
   */
  public static final int FILTER_ITEM_QUANTITY_INDEX = 1;

  /**
   * FilterItemInfo Quantity remaining index.
   */
  public static final int FILTER_ITEM_QUANTITY_REMAINING_INDEX = 2;

  /**
   * FilterItemInfo Filter cause index.
   */
  public static final int FILTER_ITEM_FILTER_CAUSE_INDEX = 3;

  /**
   * SRMessageSummary Excluded promotion id index.
   */
  public static final int SR_MESSAGE_SUMMARY_EXCLUDED_PROMOTION_ID_INDEX = 0;

  /**
   * SRMessageSummary Excluding promotion id index.
   */
  public static final int SR_MESSAGE_SUMMARY_EXCLUDING_PROMOTION_ID_INDEX = 1;
  
  /**
   * ClosenessQualifierAnalysis ClosenessQualifierId index.
   */
  public static final int CLOSENESS_QUALIFIER_ANALYSIS_CQ_ID_INDEX = 0;

  // -------------------------------------
  // Property: EngineExecutionOrder

  /**
   * The fully qualified names of pricing engines (modules), in the order in
   * which they are executed.
   */
  List<String> mEngineExecutionOrder;

  /**
   * Sets the fully qualified names of pricing engines (modules), in the order
   * in which they are executed. These are the modules that perform pricing
   * calculations or execute promotion-based actions.
   */
  public void setEngineExecutionOrder(List<String> pEngineExecutionOrder) {
    // Set this before the service starts. Its order becomes the map's insertion order, which
    // clearDataAfter depends on.
    mEngineExecutionOrder = pEngineExecutionOrder;
  }

  /**
   * Gets the fully qualified names of pricing engines (modules), in the order
   * in which they are executed. These are the modules that perform pricing
   * calculations or execute promotion-based actions.
   */
  public List<String> getEngineExecutionOrder() {
    return mEngineExecutionOrder;
  }

  // -------------------------------------

  /**
   * Initialise the data holders.
   */
  @Override
  public void doStartService() throws ServiceException {
    // The map exists only after start. Calling initializePromotionAnalysisInfo(String) earlier
    // fails on a null map.
    initializePromotionAnalysisInfo();
  }

  // -------------------------------------
  // Property: PromotionAnalysisInfo

  /**
   * A map used to store pricing engines' promotion analysis data. Each key will
   * be the fully qualified name of a pricing engine, and each value will be a
   * list to hold the required data.
   */
  protected Map<String, List<UserMessage>> mPromotionAnalysisInfo;

  /**
   * Gets the map used to store pricing engines' promotion analysis data. Each
   * key will be the fully qualified name of a pricing engine, and each value
   * will be a list to hold the required data.
   */
  public Map<String, List<UserMessage>> getPromotionAnalysisInfo() {
    // Returns the live map, not a copy.
    return mPromotionAnalysisInfo;
  }

  // -------------------------------------

  /**
   * Used to initialize the promotion analysis info map entry associated with a
   * given pricing engine. Each pricing engine's promotion analysis data is held
   * in a list which at this point will become associated with the pricing
   * engine's name on the top level map.
   *
   * @param pPricingEngineName
   *          the fully qualified pricing engine name.
   */
  public void initializePromotionAnalysisInfo(String pPricingEngineName) {
    if (isLoggingDebug()) {
      logDebug("Entered initializePromotionAnalysisInfo.");
    }

    // An existing list is cleared in place rather than replaced, so lists already handed out stay
    // current. The engine also keeps its position.
    if (mPromotionAnalysisInfo.containsKey(pPricingEngineName)) {
      // Get and clear existing list.
      List<UserMessage> promotionAnalysisData = mPromotionAnalysisInfo.get(pPricingEngineName);
      if (isLoggingDebug()) {
        logDebug("Retrieved promotion analysis data for " + pPricingEngineName);
      }

      synchronized(this) {
        promotionAnalysisData.clear();
      }
      
      if (isLoggingDebug()) {
        logDebug("Data wiped");
      }
    } else {
      // Create new list and add to top level map.
      synchronized(this) {
        // A newly registered engine goes last in insertion order, so clearDataAfter treats it as
        // running after all the others.
        mPromotionAnalysisInfo.put(pPricingEngineName, new ArrayList<UserMessage>());
      }
      
      if (isLoggingDebug()) {
        logDebug("Map entry created into promotion analysis info");
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving initializePromotionAnalysisInfo.");
    }
  }

  // -------------------------------------
  // Property: OrderId

  /**
   * The current order id associated with the promotion analysis data held by
   * this object.
   */
  protected String mOrderId;

  /**
   * Performs a check for stale promotion analysis data held by this object.
   * Should be performed prior to any set method calls on this object, for their
   * intended target order.
   *
   * @param pOrderId the order id of the order for which we hope to set data.
   */
  public void checkForStaleData(String pOrderId) {
    if (isLoggingDebug()) {
      logDebug("Entered checkForStaleData.");
    }

    // The first call, when mOrderId is null, never clears data. The same id keeps the data. A null
    // id after a non-null one clears everything.
    if (mOrderId != null && !mOrderId.equals(pOrderId)) {
      // We have stale data: time to wipe the cache clean
      clearAllData();
    }

    // Record the current order id.
    synchronized(this) {
      mOrderId = pOrderId;
    }
    
    if (isLoggingDebug()) {
      logDebug("Order id set to " + mOrderId);
    }

    if (isLoggingDebug()) {
      logDebug("Leaving checkForStaleData.");
    }
  }

  // -------------------------------------

  /**
   * Wipes all data inside this holder.
   */
  public void clearAllData() {
    if (isLoggingDebug()) {
      logDebug("Entered clearAllData.");
    }

    // Only the lists are emptied. Keys stay, so every engine remains registered in the same order.
    for (List<UserMessage> userMessages : mPromotionAnalysisInfo.values()) {
      synchronized(this) {
        userMessages.clear();
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving clearAllData.");
    }
  }

  // -------------------------------------

  /**
   * Wipes the data contained for all pricing engines that are to be executed
   * after the specified pricing engine. Note that the data for the specified
   * engine will be preserved, while data for all subsequent engines will be
   * wiped.
   *
   * @param pPricingEngineName the pricing engine whose data we want to preserve.
   */
  public void clearDataAfter(String pPricingEngineName) {
    if (isLoggingDebug()) {
      logDebug("Entered clearDataAfter.");
    }

    // This walk relies on insertion order matching execution order. For engines A, B and C,
    // clearDataAfter("B") clears only C. An unknown name clears nothing, and a null name throws
    // NullPointerException.
    boolean clearData = false;
    for (Map.Entry<String, List<UserMessage>> promotionAnalysisEntry : mPromotionAnalysisInfo.entrySet()) {
      if (clearData) {
        // We're on an engine after the one we want to preserve;
        // wipe its data

        synchronized(this) {
          promotionAnalysisEntry.getValue().clear();

          if (isLoggingDebug()) {
            logDebug("Data cleared for " + promotionAnalysisEntry.getKey());
          }
        }
      } else if (pPricingEngineName.equals(promotionAnalysisEntry.getKey())) {
        // We've reached the pricing engine whose data we want to preserve;
        // set flag for next iteration.

        clearData = true;
      }
    }

    if (isLoggingDebug()) {
      logDebug("Leaving clearDataAfter.");
    }
  }

  // -------------------------------------

  /**
   * Helper method to create the promotion analysis info map if needed and
   * initialize an entry for each registered pricing engine.
   */
  protected void initializePromotionAnalysisInfo() {
    if (isLoggingDebug()) {
      logDebug("Entered initializePromotionAnalysisInfo.");
    }
    
    // Create the map if it does not exist yet
    if(mPromotionAnalysisInfo == null) {
      // LinkedHashMap keeps insertion order, which clearDataAfter needs. On a restart the existing
      // map is kept and its lists are cleared.
      mPromotionAnalysisInfo = new LinkedHashMap<String, List<UserMessage>>();
    }
    
    // Initialize a list hanging from each pricing engine name
    if (mEngineExecutionOrder != null) {
      // A duplicate engine name gets one entry, at the position of its first occurrence.
      for (String engineName : mEngineExecutionOrder) {
        initializePromotionAnalysisInfo(engineName);
      }
    }
    
    if (isLoggingDebug()) {
      logDebug("Leaving initializePromotionAnalysisInfo.");
    }
  }
}
