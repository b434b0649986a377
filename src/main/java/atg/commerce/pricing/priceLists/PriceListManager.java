package atg.commerce.pricing.priceLists;

import atg.nucleus.GenericService;
import atg.repository.Repository;

/**
 * Reaches the price lists and their prices: the repository and the names of the price items
 * and of their properties (including volume prices: a complex price with its levels).
 */
public class PriceListManager extends GenericService
{
  private Repository mPriceListRepository;
  public Repository getPriceListRepository() { return mPriceListRepository; }
  public void setPriceListRepository(Repository pRepository) { mPriceListRepository = pRepository; }

  private String mPriceListItemType = "priceList";
  public String getPriceListItemType() { return mPriceListItemType; }
  public void setPriceListItemType(String pType) { mPriceListItemType = pType; }

  private String mPriceItemType = "price";
  public String getPriceItemType() { return mPriceItemType; }
  public void setPriceItemType(String pType) { mPriceItemType = pType; }

  private String mPricingSchemePropertyName = "pricingScheme";
  public String getPricingSchemePropertyName() { return mPricingSchemePropertyName; }
  public void setPricingSchemePropertyName(String pName) { mPricingSchemePropertyName = pName; }

  private String mComplexPricePropertyName = "complexPrice";
  public String getComplexPricePropertyName() { return mComplexPricePropertyName; }
  public void setComplexPricePropertyName(String pName) { mComplexPricePropertyName = pName; }

  private String mComplexPriceLevelsPropertyName = "levels";
  public String getComplexPriceLevelsPropertyName() { return mComplexPriceLevelsPropertyName; }
  public void setComplexPriceLevelsPropertyName(String pName) { mComplexPriceLevelsPropertyName = pName; }

  private String mQuantityPropertyName = "quantity";
  public String getQuantityPropertyName() { return mQuantityPropertyName; }
  public void setQuantityPropertyName(String pName) { mQuantityPropertyName = pName; }

  private String mLevelPricePropertyName = "price";
  public String getLevelPricePropertyName() { return mLevelPricePropertyName; }
  public void setLevelPricePropertyName(String pName) { mLevelPricePropertyName = pName; }
}
