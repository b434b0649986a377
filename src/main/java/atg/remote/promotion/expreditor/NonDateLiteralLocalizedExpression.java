package atg.remote.promotion.expreditor;

import atg.servlet.ServletUtil;
import atg.ui.expreditor.dynamo.NonDateLiteralExpression;

import java.text.NumberFormat;

/**
 * Overrides setValueAsText on NonDateLiteralExpression
 *  
 * When the value parsed by setValueAsText is a number whose formatting in
 * the user's locale differs from the given text, the given text is kept
 * as the value.
 * 
 *
 */
public class NonDateLiteralLocalizedExpression extends NonDateLiteralExpression{

  public static String CLASS_VERSION = 
      "$Id: //product/DCS-UI/version/10.2/src/classes/atg/remote/promotion/expreditor/NonDateLiteralLocalizedExpression.java#1 $$Change: 793838 $";
   
  @Override
  public void setValueAsText(String pText) {
    super.setValueAsText(pText);
    Object newVal = getValue();

    if (null != newVal && newVal instanceof Number) {
      NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());
      String formattedValue = nf.format((Number) newVal);
      // For example, in an English locale a parsed 1000 formats as "1,000", so typed text "1000"
      // replaces the Number with that String.
      if (!formattedValue.equals(pText)) {
        mValue = pText;
      }
    }
  }

}
