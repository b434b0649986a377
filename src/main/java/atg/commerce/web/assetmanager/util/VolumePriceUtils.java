package atg.commerce.web.assetmanager.util;

import atg.core.util.StringUtils;
import atg.servlet.ServletUtil;

import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.text.ParseException;

/**
 * Utility method for recognizing and parsing volume pricing criteria. The utility parses strings
 * of format quantity*price, for example 23*45.10
 */
public class VolumePriceUtils {
  // ---------------------------------------------------------------------------
  // 			CLASS VARIABLES
  // ---------------------------------------------------------------------------
  /** Class version string. */
  public static String CLASS_VERSION = "$Id: //product/DCS-UI/version/10.2/Versioned/src/classes/atg/commerce/web/assetmanager/util/VolumePriceUtils.java#2 $$Change: 768825 $";

  // ---------------------------------------------------------------------------
  /**
   * The character that separates the quantity value and the price value of a volume pricing criteria.
   */
  public static final char PRICE_VOLUME_SEPARATOR ='*';
  // ---------------------------------------------------------------------------

  // -------------------------------------
  /**
   * Return a VolumePriceInfo that holds the price and the quantity this
   * volume price criteria represents, parsed with the user's locale.<BR>
   * A string such as 23*45.10 will produce a Volume Information object like this:
   * {quantity = 23, price = 45.10}
   * @param pVolInfo
   * @return VolumePriceInfo holding the criteria; its values are null if they could not be parsed
   * @throws ParseException when a number in the criteria cannot be parsed.
   */
  public static VolumePriceInfo parseVolumeInfo( String pVolInfo ) throws ParseException 
  {
    return(parseVolumeInfo(pVolInfo,NumberFormat.getNumberInstance(ServletUtil.getUserLocale())));
  }
  // -------------------------------------
  /**
   * Return a VolumePriceInfo that holds the price and the quantity this
   * volume price criteria represents. Nothing is parsed if the quantity is a decimal value.
   * @param pVolInfo
   * @return VolumePriceInfo holding the criteria; its values are null if they could not be parsed
   * @throws ParseException when a number in the criteria cannot be parsed.
   */
  public static VolumePriceInfo parseVolumeInfo( String pVolInfo, NumberFormat pNumberFormat ) throws ParseException 
  {
    // "23*45.10" splits into ["23", "45.10"]. Input without '*' yields a single element, so only
    // the quantity can be set.
    String[] levelInfo = StringUtils.splitStringAtCharacter( pVolInfo, PRICE_VOLUME_SEPARATOR);
    boolean quantityIsNotDecimal;
    Long quantity = null;
    Double price = null;
    // The decimal separator comes from the user's locale, not from pNumberFormat. The two should
    // agree, or a decimal quantity may not be detected.
    char decimalSeparator = DecimalFormatSymbols.getInstance(ServletUtil.getUserLocale()).getDecimalSeparator();
    // A quantity such as "2.5" contains the separator, so nothing is parsed and both values stay
    // null.
    quantityIsNotDecimal = levelInfo[0].indexOf(decimalSeparator)==-1;
    if (quantityIsNotDecimal){
      quantity = (Long)pNumberFormat.parse(levelInfo[0]);
      // With no price part the price stays null, so the result reports incomplete initialization.
      if (levelInfo.length > 1){
        Number parsedPrice = pNumberFormat.parse(levelInfo[1]);
        price = parsedPrice instanceof Double?((Double)parsedPrice).doubleValue():parsedPrice.doubleValue();
      }
    }
    // A result is always returned, even when nothing was parsed. Callers check
    // wasCompletelyInitialized().
    return new VolumePriceInfo(quantity,price);
  }
  // -------------------------------------
  /**
   * Class encapsulating the price and quantity that this volume price criteria represents.
   */
  public static class VolumePriceInfo {
    @SuppressWarnings("synthetic-access")
    public VolumePriceInfo(Long pQuantity, Double pPrice){
      mQuantity = pQuantity;
      mPrice = pPrice;
      // Computed once here. Both values must be non-null for the criteria to count as fully
      // parsed.
      mIsInitializationComplete = getPrice() != null && getQuantity() != null;
    }
    private boolean mIsInitializationComplete = false;
    private Long mQuantity;
    private Double mPrice;
    /**
     * The quantity represented by the volume criteria, or null if volume criteria was not 
     * successfully parsed.
     * 
     * @return the quantity, or null if not parsed.
     */
    public Long getQuantity() {
      return mQuantity;
    }
    /**
     * The price represented by the volume criteria, or null if volume criteria was not 
     * successfully parsed.
     * 
     * @return the price, or null if not parsed.
     */
    public Double getPrice(){
      return mPrice;
    }
    /**
     * Return true if the volume price was successfully parsed.
     * 
     * @return true only if both the price and the quantity were initialized
     */
    public boolean wasCompletelyInitialized(){
      return mIsInitializationComplete;
    }
  }
}
