/*
 * A fixed set of action values shared as constants, each with a name and a number. The constructor
 * is protected, so new actions can only come from this class or a subclass.
 */
package atg.commerce.order.scheduled;

import java.io.Serializable;

/** What happened to a scheduled order: created, updated, deleted, or an order placed from it. */
public class ScheduledOrderAction implements Serializable
{
  public static final ScheduledOrderAction CREATE = new ScheduledOrderAction("create", 1);
  public static final ScheduledOrderAction UPDATE = new ScheduledOrderAction("update", 2);
  public static final ScheduledOrderAction DELETE = new ScheduledOrderAction("delete", 3);
  public static final ScheduledOrderAction SUBMIT = new ScheduledOrderAction("submit", 4);

  private final String mName;
  private final int mIntValue;

  protected ScheduledOrderAction(String pName, int pIntValue) {
    mName = pName;
    mIntValue = pIntValue;
  }

  public String getName() { return mName; }

  public int getIntValue() { return mIntValue; }

  /**
   * toString gives the name, so a message or log shows "create" rather than an object reference.
   */
  public String toString() { return mName; }
}
