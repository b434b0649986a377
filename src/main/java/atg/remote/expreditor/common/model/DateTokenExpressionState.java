package atg.remote.expreditor.common.model;

import atg.core.util.StringUtils;
import atg.remote.controlcenter.service.FlexDateUtils;
import atg.remote.expreditor.common.service.ExpressionStateFactory;
import atg.service.dynamo.LangLicense;
import atg.ui.expreditor.dynamo.DateTokenExpression;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ResourceBundle;

/**
 *  This class represents an Flex UI-friendly extension of TokenExpression
 *  that carries a formatted date value.
 */
public class DateTokenExpressionState
  extends atg.remote.expreditor.common.model.TokenExpressionState
{

  /**
   * The class version property.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/expreditor/common/model/DateTokenExpressionState.java#3 $$Change: 788278 $";

  /**
   * The resource bundle name.
   */
  private static final String MY_RESOURCE_NAME = "atg.remote.expreditor.Resources";

  /**
   * The resource bundle.
   */
  protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
                                                                            LangLicense.getLicensedDefault());

  /**
   * The default constructor.
   *
   * @param pExpression         An expression which contains a date value.
   * @param pFactory            The expression state factory.
   * @param pDeep               Whether or not we capture state deeply.
   */
  public DateTokenExpressionState(DateTokenExpression pExpression,
                                  ExpressionStateFactory pFactory,
                                  boolean pDeep)
  {
    // The base constructor stores the expression's value before any initialize() call below, so
    // the base value can still be null when mDate is filled in.
    super(pExpression,
          pFactory,
          pDeep);

    // Now snapshot this deeply (though we do not proceed below this level) to capture
    // the local date representation that the user has requested, e.g.:
    //
    //   3/10/2008 for the US locale
    //
    mJavaDateFormat = pFactory.getDateFormatString();
    // A null or blank pattern from the factory falls back to the default formatter, so
    // mJavaDateFormat is never blank after this block.
    if (!StringUtils.isBlank(mJavaDateFormat))
    {
      mDateFormatter = new SimpleDateFormat(mJavaDateFormat);
    }
    else
    {
      // The no-argument SimpleDateFormat uses the default locale's short date and time style.
      mDateFormatter = new SimpleDateFormat();
      // Reading the pattern back keeps mJavaDateFormat and mDateFormatter in step for the Flex
      // pattern conversion below.
      mJavaDateFormat = ((SimpleDateFormat)mDateFormatter).toPattern();
    }

    // This is taken before initialize() runs, so it holds null whenever the expression had no
    // value yet.
    mDateValue = (Date)pExpression.getValue();
    if (null != pExpression.getValue())
    {
      mDate = mDateFormatter.format((Date)pExpression.getValue());
    }
    else
    {
      // The value has not been initialized yet, so initialize it now
      pExpression.initialize();
      // The value is read again because initialize() is expected to have set it.
      mDate = mDateFormatter.format((Date)pExpression.getValue());
    }

    // Convert the java date pattern to the flex date pattern
    mDateFormat = FlexDateUtils.convertToFlexDatePattern(mJavaDateFormat);
  }

  /**
   * Used for formatting date types.
   */
  private DateFormat mDateFormatter = null;

  /**
   * Used to hold the actual date value format.
   */
  private String mJavaDateFormat = null;

  /**
   * The date value.
   */
  private Date mDateValue = null;

  /**
   * The date -- provided for convenience.
   */
  private String mDate = null;

  /**
   * Get the date -- provided for convenience.
   *
   * @return The date.
   */
  public String getDate()
  {
    return mDate;
  }

  /**
   * Set the date -- provided for convenience.
   *
   * @param pDate The date.
   */
  public void setDate(String pDate)
  {
    mDate = pDate;
  }

  /**
   * The date format pattern -- note: Flex has a different natural date format
   */
  private String mDateFormat = null;

  /**
   * Get the date format pattern -- provided for convenience.
   *
   * @return The date format pattern.
   */
  public String getDateFormat()
  {
    return mDateFormat;
  }

  /**
   * Set the date format pattern -- provided for convenience.
   *
   * @param pDateFormat  The date format pattern.
   */
  public void setDateFormat(String pDateFormat)
  {
    mDateFormat = pDateFormat;
  }

}
