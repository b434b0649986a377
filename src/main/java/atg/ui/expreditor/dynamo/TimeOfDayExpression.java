/*
 * Copies the hour and minute between a java.util.Date and two named literal elements, and leaves
 * the other fields of the date untouched.
 */
package atg.ui.expreditor.dynamo;

import atg.ui.expreditor.LiteralExpression;
import atg.ui.expreditor.SequenceExpression;
import java.util.Date;

/**
 * The optional time part of a date expression: the literal elements
 * "time-hour" (0-23) and "time-minute" (0-59).
 */

public class TimeOfDayExpression extends SequenceExpression
  implements DynamoExpressionConstants {

  /**
   * Set the hour and minute of pDate from this expression.
   */
  public void toDate(Date pDate) {
    // The cast needs a String value, and parseInt throws NumberFormatException for a null or
    // non-numeric value; Date.setHours is lenient, so an hour such as 25 rolls over into the next
    // day.
    pDate.setHours(Integer.parseInt((String)((LiteralExpression)getElement("time-hour")).getValue()));
    pDate.setMinutes(Integer.parseInt((String)((LiteralExpression)getElement("time-minute")).getValue()));
  }

  /**
   * Set this expression from the hour and minute of pDate.
   */
  public void fromDate(Date pDate) {
    ((LiteralExpression)getElement("time-hour")).setValue(Integer.toString(pDate.getHours()));
    ((LiteralExpression)getElement("time-minute")).setValue(Integer.toString(pDate.getMinutes()));
  }
}
