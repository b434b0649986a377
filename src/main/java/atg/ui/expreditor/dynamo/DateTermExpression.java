/*
 * Holds the date part of a date expression as three named sub-expressions: a year literal, a month
 * choice and a day literal. getDate and setDate convert between these and a java.util.Date, using
 * the Date fields that count years from 1900 and months from zero. validate checks the year, then
 * the day, and throws an ExpressionValidationException with a user message at the first problem. A
 * caller should validate before calling getDate, whose parseInt calls would otherwise throw on a
 * blank or non-numeric value.
 */
package atg.ui.expreditor.dynamo;

import atg.core.util.StringUtils;
import atg.ui.expreditor.ChoiceExpression;
import atg.ui.expreditor.ExpressionUtils;
import atg.ui.expreditor.ExpressionValidationException;
import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.SequenceExpression;
import atg.ui.expreditor.ValidateableExpression;

import java.util.Calendar;
import java.util.Date;

/**
 * The date part of a date expression: a year, a month choice and a
 * day of month.  The year is formatted as <b>'yyyy'</b> and the day
 * as <b>'dd'</b>.
 * <p>
 */
public class DateTermExpression extends SequenceExpression
  implements DynamoExpressionConstants, ValidateableExpression {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dynamo/DateTermExpression.java#2 $$Change: 768647 $";

  static final String USER_RESOURCES_NAME = "atg.ui.expreditor.UserMessages";
  /**
   * Quoted format hints passed as message arguments, so the user sees the expected layout of the
   * year and day fields.
   */
  static final String YEAR_FORMAT = "'yyyy'";
  static final String DAY_FORMAT = "'dd'";

  /**
   * Initialize the date to now.
   */
  public void initialize() {
    super.initialize();
    setDate(new Date());
  }

  /**
   * The Date constructor takes years since 1900 and a zero-based month, so year "2024" becomes 124
   * and the month choice index is passed unchanged.
   */
  public Date getDate() {
     return new Date(
       Integer.parseInt((String)(
         (LiteralExpression)getElement("date-year")).getValue()) - 1900,
       ((ChoiceExpression)getElement("date-month")).getChoiceIndex(),
       Integer.parseInt((String)(
         (LiteralExpression)getElement("date-day")).getValue()));
  }
  /**
   * Reverses getDate: getYear()+1900 restores the four-digit year, and the zero-based getMonth()
   * value selects the month choice.
   */
  public void setDate(Date pDate) {
    ((LiteralExpression)getElement("date-year")).setValue(
      Integer.toString(pDate.getYear()+1900));
    ((ChoiceExpression)getElement("date-month")).setChoiceIndex(
      pDate.getMonth());
    ((LiteralExpression)getElement("date-day")).setValue(
      Integer.toString(pDate.getDate()));
  }
  public void validate() throws ExpressionValidationException { 
    String tempStr;
    int yearInt = -1;
    int monthInt; 
    int domInt = -1;

    // Year Stuff
    //
    tempStr = (String)((LiteralExpression)getElement("date-year")).getValue();
    if (StringUtils.isBlank(tempStr)) {
      throw new ExpressionValidationException(
        ExpressionUtils.getUserResource("VALIDATION_ERROR__NO_YEAR_SPECIFIED",
                                        new String[] {YEAR_FORMAT}));
    }
    // Length is checked before parsing, so "24" is rejected here even though it would parse as a
    // number.
    if (tempStr.length() != 4) {
      throw new ExpressionValidationException(
        ExpressionUtils.getUserResource("VALIDATION_ERROR__INVALID_FOUR_DIGIT_YEAR",
                                        new String[] { tempStr, YEAR_FORMAT}));
    }
    try {
      yearInt = Integer.parseInt(tempStr);
    }
    catch (NumberFormatException nfe) {
      throw  new ExpressionValidationException(
        ExpressionUtils.getUserResource("VALIDATION_ERROR__INVALID_YEAR",
                                        new String[]{tempStr, YEAR_FORMAT}));
    }

    // Month Stuff
    //
    monthInt = ((ChoiceExpression)getElement("date-month")).getChoiceIndex();

    // DOM Stuff
    //
    tempStr = (String)((LiteralExpression)getElement("date-day")).getValue();
    if (StringUtils.isBlank(tempStr)) {
      throw new ExpressionValidationException(
        ExpressionUtils.getUserResource("VALIDATION_ERROR__NO_DOM_SPECIFIED",
                                        new String[] { DAY_FORMAT }));
    }
    try {
      domInt = Integer.parseInt(tempStr);
    }
    catch (NumberFormatException nfe) {
      throw  new ExpressionValidationException(
        ExpressionUtils.getUserResource("VALIDATION_ERROR__INVALID_DOM",
                                        new String[] { tempStr, DAY_FORMAT }));
    }

    // Build up a date for a number of days check
    //
    Calendar cal = Calendar.getInstance();
    // Setting day 1 of the chosen month lets getActualMaximum report that month's length. For year
    // 2024 and month index 1 (February) the maximum is 29, so a day of "30" fails below.
    cal.set(yearInt, monthInt, 1);
    if (domInt < 1 || 
         domInt > cal.getActualMaximum(Calendar.DAY_OF_MONTH)) {
      throw new ExpressionValidationException(
        ExpressionUtils.getUserResource("VALIDATION_ERROR__INVALID_DOM_RANGE",
                                        new String[] { 
                                          tempStr, 
                                          Integer.toString(
                                            cal.getActualMaximum(Calendar.DAY_OF_MONTH)), 
                                          DAY_FORMAT }));
    }
  }
}
