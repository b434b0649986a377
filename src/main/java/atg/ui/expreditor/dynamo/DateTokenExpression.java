/*
 * Holds a single mutable date token whose type is java.util.Date and whose value starts at the
 * current day with hour, minute and second cleared. coerceType returns the requested type only
 * when it is a Date type, and null otherwise.
 */
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.ClassType;
import atg.ui.expreditor.ExpressionType;
import atg.ui.expreditor.MutableTokenExpression;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTokenExpression extends MutableTokenExpression {

  /**
   * Source revision information.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/expreditor/dynamo/DateTokenExpression.java#2 $$Change: 768647 $";

  /**
   * Initialize the date to the current date and set the time to
   * the beginning of the day.
   */
  public void initialize() {
    super.initialize();
    Calendar calendar = new GregorianCalendar();
    calendar.set(Calendar.HOUR_OF_DAY, 0);
    calendar.set(Calendar.MINUTE, 0);
    calendar.set(Calendar.SECOND, 0);
    setValue(calendar.getTime());
  }
  public static ExpressionType DATE_TYPE =
    new ClassType(Date.class);

  public ExpressionType getType() {
    return DATE_TYPE;
  }

  /**
   * Returning pType rather than DATE_TYPE keeps whatever type the caller asked for once it passes
   * the isA check.
   */
  public ExpressionType coerceType(ExpressionType pType) {
    if (pType.isA(DATE_TYPE)) {
      return pType;
    }
    return null;
  }
}
