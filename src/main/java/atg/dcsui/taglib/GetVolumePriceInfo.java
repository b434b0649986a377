/*
 * Builds a page variable that describes volume pricing, either by parsing a "scheme:level;level"
 * string or by reading a price item from the price-list repository by id. doStartTag fills a
 * ResultVolumePrice with a tiered flag and an array of ResultPriceLevel quantity/price pairs, then
 * publishes it through setPageVariable before the body runs. A non-empty string attribute always
 * wins, and the price id is consulted only when the string is null or empty. Attributes must be
 * set before doStartTag, and release clears both so a reused tag starts fresh.
 */
package atg.dcsui.taglib;

import atg.commerce.pricing.priceLists.PriceListManager;
import atg.commerce.web.assetmanager.util.VolumePriceUtils;
import atg.core.util.StringUtils;
import atg.repository.RepositoryItem;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.jsp.ContainerJspException;
import atg.web.tagsupport.PageVariableTagSupport;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.List;

import javax.servlet.jsp.JspException;

@SuppressWarnings("unchecked")
public class GetVolumePriceInfo extends PageVariableTagSupport {
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/Versioned/src/taglibs/dcsui/classes/atg/dcsui/taglib/GetVolumePriceInfo.java#2 $$Change: 768825 $"; //$NON-NLS-1$

  public static final String TAG_NAME = "getVolumePriceInfo";
  public static final String RETURN_TYPE = "ResultPriceLevels";

  /**
   * Nucleus path resolved per request in the price-id branch; anything at that path that is not a
   * PriceListManager leaves the bean empty.
   */
  private static final String PRICELIST_MANAGER_PATH = "/atg/commerce/pricing/priceLists/PriceListManager";

  /**
   * Attribute values; each stays null until set and is reset to null by release.
   */
  String mVolumePriceString;
  String mPriceId;

  /**
   * Gets the volumePriceInfo for the specified RepositoryItem
   */
  @SuppressWarnings("boxing")
  @Override
  public int doStartTag() throws JspException {
    try {
      //create the bean
      ResultVolumePrice resultVolumePrice = new ResultVolumePrice();

      String volumePriceString = getVolumePriceString();

      // If the string is null or empty and priceId is also null, the bean is still published with
      // tiered false and null levels.
      if ((volumePriceString != null) && !volumePriceString.equals("")) {
        String[] entries = StringUtils.splitStringAtCharacter(getVolumePriceString(), ':');
        // Exactly two entries are required: "tieredPrice:A;B" yields scheme "tieredPrice" and
        // level text "A;B", while any other entry count leaves the bean unset.
        if ((entries != null) && (entries.length == 2)) {
          String scheme = entries[0];
          // Only the exact scheme "tieredPrice" sets tiered; any other scheme, including a
          // differently cased one, gives false.
          boolean tiered = (scheme != null) && scheme.equals("tieredPrice");
          resultVolumePrice.setTiered(tiered);

          String levelString = entries[1];
          String[] levels = StringUtils.splitStringAtCharacter(levelString, ';');
          // Sized to the number of ';'-separated pieces, so "A;B" gives two slots.
          ResultPriceLevel[] resultLevels = new ResultPriceLevel[levels.length];

          // Numbers in each level are parsed with the request user's locale, so grouping and
          // decimal separators follow that locale.
          NumberFormat nf = NumberFormat.getNumberInstance(ServletUtil.getUserLocale());
          for (int i = 0; i < levels.length; i++) {
            try {
              // A level that throws ParseException leaves a null at its index rather than
              // shrinking the array, so readers of getLevels can meet null elements.
              VolumePriceUtils.VolumePriceInfo vpl = VolumePriceUtils.parseVolumeInfo(levels[i], nf);
              resultLevels[i] = new ResultPriceLevel();
              resultLevels[i].setPrice(vpl.getPrice());
              resultLevels[i].setQuantity(vpl.getQuantity());
            } catch (ParseException pex) {
              // skip a level that cannot be parsed
            }
          }
          resultVolumePrice.setLevels(resultLevels);
        }
      } else if (getPriceId() != null) {
        DynamoHttpServletRequest request = ServletUtil.getDynamoRequest(pageContext.getRequest());
        Object obj = request.getNucleus().resolveName(PRICELIST_MANAGER_PATH);
        if (obj instanceof PriceListManager) {
          PriceListManager priceListManager = (PriceListManager) obj;
          // Looks up the price item by id with the manager's configured item type; a missing item
          // leaves tiered false and levels null.
          RepositoryItem price = priceListManager.getPriceListRepository().
            getItem(getPriceId(), priceListManager.getPriceItemType());
          if (price != null) {
            String scheme = (String)price.getPropertyValue(priceListManager.getPricingSchemePropertyName());
            boolean tiered = (scheme != null) && scheme.equals("tieredPrice");
            resultVolumePrice.setTiered(tiered);
            // Levels come from the complex price referenced by the price item; without one, only
            // the tiered flag is set.
            RepositoryItem complexPrice = (RepositoryItem)price.getPropertyValue(priceListManager.getComplexPricePropertyName());
            if (complexPrice != null) {
              List levels = (List)complexPrice.getPropertyValue(priceListManager.getComplexPriceLevelsPropertyName());
              // A null level list gives an empty array, not null; each level's quantity and price
              // are cast to Long and Double, so a property of another type fails with
              // ClassCastException.
              ResultPriceLevel[] resultLevels = new ResultPriceLevel[levels == null ? 0 : levels.size()];
              for (int i=0; levels != null && i<levels.size(); i++) {
                RepositoryItem level = (RepositoryItem) levels.get(i);
                Long quantity = (Long)level.getPropertyValue(priceListManager.getQuantityPropertyName());
                Double levelPrice = (Double)level.getPropertyValue(priceListManager.getLevelPricePropertyName());
                resultLevels[i] = new ResultPriceLevel();
                resultLevels[i].setQuantity(quantity);
                resultLevels[i].setPrice(levelPrice);
              }
              resultVolumePrice.setLevels(resultLevels);
            }
          }
        }
      }

      // Reached by every path that does not throw, so the body always sees a variable, possibly
      // with no levels.
      setPageVariable(resultVolumePrice);

    } catch (Exception e) {
      // Any failure, including repository errors and failed casts, reaches the page as a
      // JspException subtype.
      throw new ContainerJspException(e);
    }
    // The body is evaluated with the variable already set.
    return EVAL_BODY_INCLUDE;
  }

  /**
   * Calls super first, then clears both attributes so a reused instance cannot fall back to an
   * earlier price id or string.
   */
  public void release() {
    super.release();
    mVolumePriceString = null;
    mPriceId = null; 
  }

  /**
   * Inner class ResultVolumePrice
   */
  public class ResultVolumePrice {
    boolean mTiered;
    ResultPriceLevel[] mLevels;

    /**
     * Package-private constructor: only code in this package creates instances, while pages read
     * them through the public getters.
     */
    ResultVolumePrice() {
    }

    /**
     * Return true if this volume price is using tiered pricing
     */
    public boolean getTiered() {
      return mTiered;
    }

    /**
     * Set to true if this volume price is using tiered pricing
     */
    public void setTiered(boolean pTiered) {
      mTiered = pTiered;
    }

    /**
     * Return the levels in this volume price info
     */
    public ResultPriceLevel[] getLevels() {
      return mLevels;
    }

    /**
     * Set the levels in this volume price info
     */
    public void setLevels(ResultPriceLevel[] pLevels) {
      mLevels = pLevels;
    }
  }

  /**
   * Inner class ResultPriceLevel
   */
  public class ResultPriceLevel {
    /**
     * Boxed, so a level can carry a null quantity or price when the repository level lacks that
     * property.
     */
    Long mQuantity;
    Double mPrice;

    ResultPriceLevel() {
    }

    public Long getQuantity() {
      return mQuantity;
    }

    public void setQuantity(Long pQuantity) {
      mQuantity = pQuantity;
    }

    public Double getPrice() {
      return mPrice;
    }

    public void setPrice(Double pPrice) {
      mPrice = pPrice;
    }
  }

  public String getVolumePriceString() {
    return mVolumePriceString;
  }

  /**
   * Takes precedence over priceId whenever the value is non-empty.
   */
  public void setVolumePriceString(String pVolumePriceString) {
    mVolumePriceString = pVolumePriceString;
  }

  public String getPriceId() {
    return mPriceId;
  }

  public void setPriceId(String pPriceId) {
    mPriceId = pPriceId;
  }
}
