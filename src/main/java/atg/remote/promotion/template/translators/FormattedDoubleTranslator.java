package atg.remote.promotion.template.translators;

import atg.nucleus.GenericService;
import atg.remote.promotion.template.model.ElementState;
import atg.repository.editingtemplate.TemplateException;
import atg.servlet.ServletUtil;
import atg.ui.commerce.pricing.NumberUtils;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.List;
import java.util.Map;

/**
 * <P>
 * This element translator translates values for attributes that are stored as doubles but
 * that need to be read and stored in the UI as a formatted number like ###,###,###,###.00.
 * <p>
 * atg.servlet.ServletUtil.getUserLocale() is used to get the locale from the request.
 *
 */
 //-------------------------------------- 
public class FormattedDoubleTranslator extends GenericService 
    implements ElementTranslator {
//
//  VERSION
//
    //-------------------------------------- 
    /**
     * The class version string
     */
    public static String CLASS_VERSION =
        "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/template/translators/FormattedDoubleTranslator.java#5 $$Change: 792014 $";

//
//  PROPERTIES
//
    //-------------------------------------- 
    //-------------------------------------- 

  /* Property: decimalFormatString
   * This property holds the format to use when parsing and unparsing doubles.
   */

  protected String mDecimalFormatString = "###,###,###,###.00";

  public String getDecimalFormatString() {
    return mDecimalFormatString;
  }

  public void setDecimalFormatString(String pDecimalFormatString) {
    mDecimalFormatString = pDecimalFormatString;
  }

//
//  PUBLIC METHODS
//
    //-------------------------------------- 
   
    /**
     * Formats the stored double value with the decimal format string
     * and the user's locale.
     * @param pPropValue the string form of the stored double value
     * 
     * @return the formatted value, or pPropValue itself if it is null or empty
     *
     */
    //--------------------------------------
  public Object reverseTranslatePlaceholderValue (
      String pElementID,
      String pPropValue, 
      List<ElementState> pElementStates,
      Object pItemPropertyInfo, 
      Map<String, List<Object>> pErrorMsgs
      )
    throws TemplateException
  {
    // Null or "" is returned as is, with no formatting.
    String formatted = pPropValue;
    
    if((pPropValue != null && !pPropValue.isEmpty())) {
      
      // A formatter is built per call for the current user's locale. With the default pattern,
      // 1234.5 becomes "1,234.50" for an English locale and "1.234,50" for a German one.
      DecimalFormat df = new DecimalFormat(getDecimalFormatString(), new DecimalFormatSymbols(ServletUtil.getUserLocale()));
      // A stored value that is not a number throws NumberFormatException, which is unchecked and
      // not a TemplateException.
      double dblVal = Double.parseDouble(pPropValue);
      formatted = df.format(dblVal);
    }

    return formatted;
  }

  //--------------------------------------
  /**
   * Parses the formatted number entered in the UI element, after removing
   * spaces, with the decimal format string and the user's locale.
   * @return the parsed number as a string, or an empty string if there is none.
   * @throws TemplateException if any problems occur.
   *
   */
    //--------------------------------------
  public String translateElementValue (
      String pElementID, 
      Object pValueInElement, 
      String pElementType,
      List<ElementState> pElementStates, 
      Object pItemPropertyInfo, 
      Map<String, List<Object>> pErrorMsgs
      )
    throws TemplateException
    {
      String parsed = ""; //$NON-NLS-1$

      if((pValueInElement != null && pValueInElement != "")) {
        DecimalFormat df = new DecimalFormat(getDecimalFormatString(), new DecimalFormatSymbols(ServletUtil.getUserLocale()));
	ParsePosition pp = new ParsePosition(0);
        // Spaces are removed first. Parsing with a ParsePosition stops at the first unusable
        // character and returns null if nothing was read. For example, "1,234.00" yields 1234.
        String text = NumberUtils.removeSpaces((String)pValueInElement);
        Number num = df.parse(text, pp);
	// Text that is not wholly a number, such as "12abc", gives "" rather than an error, as in
	// LocaleNumberValidator. The result is Number.toString, so no grouping or locale symbols remain.
	parsed = (num != null && pp.getIndex() == text.length()) ? num.toString() : ""; //$NON-NLS-1$
      }

      return parsed;
    }
}
