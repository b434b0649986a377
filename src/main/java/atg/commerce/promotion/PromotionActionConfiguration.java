package atg.commerce.promotion;

import atg.repository.Repository;

/**
 * <p>
 * This JavaBean holds configuration information for the PromotionAction.
 * </p>
 */
public class PromotionActionConfiguration {

  /** Class version string                          */
  public static String CLASS_VERSION =
    "$Id: //product/DCS/version/10.2/Java/atg/commerce/promotion/PromotionActionConfiguration.java#2 $$Change: 768796 $";

  //---------------------------------------------------------------------------
  // property: mPromotionRepository
  //---------------------------------------------------------------------------

  Repository mPromotionRepository;
  /**
   * <p> Sets the promotion repository to use in order to retrieve
   * the promotions based upon their id.</p>
   */
  public void setPromotionRepository(Repository pPromotionRepository) {
    // May be left null. PromotionAction does not check it before calling getItem.
    mPromotionRepository = pPromotionRepository;
  }
  /**
   * <p> Gets the promotion repository to use in order to retrieve
   * the promotions based upon their id.</p>
   */
  public Repository getPromotionRepository() { return mPromotionRepository; }


  //---------------------------------------------------------------------------
  // property: PromotionTools
  //---------------------------------------------------------------------------

  /** instance of atg.commerce.promotion.PromotionTools                                   **/ 
  PromotionTools mPromotionTools;

  /**
   * Retrieve the PromotionTools used by the PromotionAction.
   **/
  public PromotionTools getPromotionTools() {
    // PromotionAction.configure throws ProcessException when this returns null.
    return mPromotionTools;
  }

  /**
   * Set the PromotionTools used by the PromotionAction.
   **/
  public void setPromotionTools(PromotionTools pPromotionTools) {
    // Required by PromotionAction; see getPromotionTools.
    mPromotionTools = pPromotionTools;
  }

}
