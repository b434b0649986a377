package atg.ui.common.logging;

import java.util.EventObject;

/**
 * This event is generated whenever something writes to the console
 * monitored by the ConsoleManager class.  It, simply, tells the 
 * consumer that something is in the buffer, without actually, sending
 * it along.
 */
public class ConsoleOutputEvent extends EventObject {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/logging/ConsoleOutputEvent.java#2 $$Change: 768621 $";

  static final long serialVersionUID = 18515392774082737L;

  /**
   * Set when the event is constructed. The event carries no text; listeners read it from the
   * source console.
   */
  private long timestamp = System.currentTimeMillis();
  
  //---------------------------------------
  /**
   * Constructs a new ConsoleOutputEvent instance for the specified source
   * object and the current time.
   *
   * @param source  the object where the event originated
   */
  public ConsoleOutputEvent(Object source) {
    super(source);
  }

  /**
   * Returns the timestamp of this event.
   *
   * @return                    timestamp indicating when this event occured.
   */
  public long getTimestamp() {
    return timestamp;
  }
}
