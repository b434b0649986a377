/*
 * Reads one date-valued property of a scheduled order, by default its next scheduled run.
 */
package atg.commerce.order.scheduled;

import atg.repository.RepositoryItem;

import java.util.Date;

/** A date of a scheduled order (for example its next run), as a Date whatever it is stored as. */
public class DateProperty extends ComplexScheduledOrderProperty
{
  private String mPropertyName = ScheduledOrderConstants.NEXT_SCHEDULED_RUN;
  public String getPropertyName() { return mPropertyName; }
  public void setPropertyName(String pName) { mPropertyName = pName; }

  public Object getPropertyValue(RepositoryItem pScheduledOrder) {
    Object value = pScheduledOrder.getPropertyValue(getPropertyName());
    // A stored Number is taken as milliseconds since the epoch. A stored Date, a null or any other
    // value is returned as it is.
    if (value instanceof Number)
      return new Date(((Number) value).longValue());
    return value;
  }
}
