package atg.commerce.order.abandoned;

import atg.commerce.promotion.PromotionTools;
import atg.nucleus.GenericService;
import atg.repository.MutableRepository;

/**
 * To log promotion information configuration
 * 
 */
public class LogPromotionInfoConfiguration extends GenericService {
    
  /**
   * class version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/order/abandoned/LogPromotionInfoConfiguration.java#2 $$Change: 768796 $";
  
  /**
   * Configuration bean only. It holds collaborators plus repository names used when logging
   * promotion information, and has no logic. Every value stays null until set, and nothing here
   * checks that any was set.
   */
  AbandonedOrderTools mAbandonedOrderTools;

  public AbandonedOrderTools getAbandonedOrderTools() {
    return mAbandonedOrderTools;
  }

  public void setAbandonedOrderTools(AbandonedOrderTools pAbandonedOrderTools) {
    mAbandonedOrderTools = pAbandonedOrderTools;
  }

  /**
   * Promotion helper handed to whatever reads this configuration; never used inside this class.
   */
  protected PromotionTools mPromotionTools;
  
  public PromotionTools getPromotionTools() {
    return mPromotionTools;
  }

  public void setPromotionTools(PromotionTools pPromotionTools) {
    mPromotionTools = pPromotionTools;
  }
  
  /**
   * Typed as MutableRepository so readers can create or update log items, not only query them. The
   * item and property names below must exist in this repository.
   */
  protected MutableRepository mAbandonedOrderLogRepository;
  
  /**
   * @return Returns the abandonedOrderLogRepository.
   */
  public MutableRepository getAbandonedOrderLogRepository() {
    return mAbandonedOrderLogRepository;
  }

  /**
   * @param pAbandonedOrderLogRepository The abandonedOrderLogRepository to set.
   */
  public void setAbandonedOrderLogRepository(MutableRepository pAbandonedOrderLogRepository) {
    mAbandonedOrderLogRepository = pAbandonedOrderLogRepository;
  }
  
  /**
   * The String properties from here on hold repository names, not data. Renaming an item or
   * property in the repository definition means changing the configured value too, or lookups by
   * these names no longer match.
   */
  protected String mConvertedOrderItemName;
 
  /**
   * @return Returns the convertedOrderItemName.
   */
  public String getConvertedOrderItemName() {
    return mConvertedOrderItemName;
  }

  /**
   * @param pConvertedOrderItemName The convertedOrderItemName to set.
   */
  public void setConvertedOrderItemName(String pConvertedOrderItemName) {
    mConvertedOrderItemName = pConvertedOrderItemName;
  }
  
  protected String mConvertedDatePropertyName;
   
  /**
   * @return Returns the convertedDatePropertyName.
   */
  public String getConvertedDatePropertyName() {
    return mConvertedDatePropertyName;
  }

  /**
   * @param pConvertedDatePropertyName The convertedDatePropertyName to set.
   */
  public void setConvertedDatePropertyName(String pConvertedDatePropertyName) {
    mConvertedDatePropertyName = pConvertedDatePropertyName;
  }
  
  protected String mPromotionCountPropertyName;
   
  /**
   * @return Returns the promotionCountPropertyName.
   */
  public String getPromotionCountPropertyName() {
    return mPromotionCountPropertyName;
  }

  /**
   * @param pPromotionCountPropertyName The promotionCountPropertyName to set.
   */
  public void setPromotionCountPropertyName(String pPromotionCountPropertyName) {
    mPromotionCountPropertyName = pPromotionCountPropertyName;
  }

  protected String mPromotionValuePropertyName;

  /**
   * @return Returns the promotionValuePropertyName.
   */
  public String getPromotionValuePropertyName() {
    return mPromotionValuePropertyName;
  }

  /**
   * @param pPromotionValuePropertyName The promotionValuePropertyName to set.
   */
  public void setPromotionValuePropertyName(String pPromotionValuePropertyName) {
    mPromotionValuePropertyName = pPromotionValuePropertyName;
  }
  
  protected String mPriceInfoPropertyName;
  
  /**
   * @return Returns the priceInfoPropertyName.
   */
  public String getPriceInfoPropertyName() {
    return mPriceInfoPropertyName;
  }

  /**
   * @param pPriceInfoPropertyName The priceInfoPropertyName to set.
   */
  public void setPriceInfoPropertyName(String pPriceInfoPropertyName) {
    mPriceInfoPropertyName = pPriceInfoPropertyName;
  }
  
  /**
   * The plain and converted order amounts have separate property names, so the two figures are
   * kept in different properties.
   */
  protected String mOrderAmountPropertyName;
   
  /**
   * @return the orderAmountPropertyName
   */
  public String getOrderAmountPropertyName() {
    return mOrderAmountPropertyName;
  }

  /**
   * @param pOrderAmountPropertyName the orderAmountPropertyName to set
   */
  public void setOrderAmountPropertyName(String pOrderAmountPropertyName) {
    mOrderAmountPropertyName = pOrderAmountPropertyName;
  }
  
  protected String mConvertedOrderAmountPropertyName;
  
  /**
   * @return the convertedOrderAmountPropertyName
   */
  public String getConvertedOrderAmountPropertyName() {
    return mConvertedOrderAmountPropertyName;
  }

  /**
   * @param pConvertedOrderAmountPropertyName the convertedOrderAmountPropertyName to set
   */
  public void setConvertedOrderAmountPropertyName(String pConvertedOrderAmountPropertyName) {
    mConvertedOrderAmountPropertyName = pConvertedOrderAmountPropertyName;
  }

}
