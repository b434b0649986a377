package atg.remote.expreditor.common.model;

import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.LiteralExpression;

import java.text.NumberFormat;

/**
 *  This class represents an Flex UI-friendly extension of LiteralExpression
 */
public class LiteralExpressionState
  extends atg.remote.expreditor.common.model.TerminalExpressionState
{

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/LiteralExpressionState.java#5 $$Change: 792689 $";

  /**
   * The default constructor.
   *
   * @param pExpression         A literal expression.
   * @param pFactory            The expression state factory.
   * @param pDeep               Whether or not we capture state deeply.
   */
  public LiteralExpressionState(LiteralExpression pExpression,
                                ExpressionStateFactory pFactory,
                                boolean pDeep)
  {
    // The base state is captured first; only the text form of the value is adjusted below.
    super(pExpression,
          pFactory,
          pDeep);

    // Internationalize numbers here:
    if (pExpression.getType() instanceof ClassType)
    {
      ClassType ct = (ClassType)pExpression.getType();

      // A ClassType with a null type class assigns nothing, so mValueAsText stays null in that
      // case.
      if (ct.getTypeClass() != null)
      {
        // Only Double literals are reformatted, matched by class name.
        if (ct.getTypeClass().getName().equals("java.lang.Double"))
        {
          String formattedValue = pExpression.getValueAsText();
          NumberFormat nf = NumberFormat.getInstance(ServletUtil.getUserLocale());
          // The text is parsed in Java notation with '.' as the decimal point, whatever the user's
          // locale. For example, "1234.5" becomes "1,234.5" for the US locale and "1.234,5" for
          // the German locale, and "0.12345" becomes "0.123" because the default formatter keeps
          // three fraction digits.
          double d = Double.valueOf(formattedValue).doubleValue();

          formattedValue = nf.format(d);

          mValueAsText = formattedValue;
        }
        else {
          mValueAsText = pExpression.getValueAsText();
        }
      }
    }
    else {
      mValueAsText = pExpression.getValueAsText();
    }

  }

  /**
   * The literal expression value, as text.
   */
  private String mValueAsText;

  /**
   * Get the literal expression value as text.
   *
   * @return The value as text.
   */
  public String getValueAsText()
  {
    return mValueAsText;
  }

  /**
   * Set the literal expression value as text.
   * Note that this does not change the value, only the representation.
   *
   * @param pValueAsText The value as text.
   */
  public void setValueAsText(String pValueAsText)
  {
    mValueAsText = pValueAsText;
  }

}
