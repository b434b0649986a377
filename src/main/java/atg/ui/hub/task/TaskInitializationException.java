/*
 * Reports a task setup failure either as one message or as a list of messages. getMessage returns
 * the single message, getMessages returns the list, and toString joins both. DESCRIPTION is read
 * from resources when the class loads.
 */
package atg.ui.hub.task;

import atg.ui.common.DevApp;

import java.util.Vector;

/**
 *  Signifies that a Task could not be initialized for some reason.
 *
 */
public class TaskInitializationException
  extends Exception
{
  //-------------------------------------
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/task/TaskInitializationException.java#2 $$Change: 768621 $";
  //-------------------------------------
  // class constants
  public static String DESCRIPTION =
    DevApp.getResourceString ("taskInitializationFailureDescription");
  //-------------------------------------
  // Properties
  String   mMessage;
  Vector   mMessages;
  //-------------------------------------
  // Constructors
  //-------------------------------------
  public TaskInitializationException (String pMessage) {
    mMessage = pMessage;
  }

  public TaskInitializationException (Vector pMessages) {
    super (DESCRIPTION);
    mMessages = pMessages;
  }
  //-------------------------------------
  // Accessing
  //-------------------------------------
  public Vector getMessages () {
    return mMessages;
  }

  /**
   * This overrides Throwable, so an exception built from a list returns null here even though
   * DESCRIPTION was passed to the superclass.
   */
  public String getMessage () {
    return mMessage;
  }
  //-------------------------------------
  // Overrides
  //-------------------------------------
  /**
   *  Returns the initialization messages.
   */
  public String toString () {
    String message = "" ;
    String taskString ;

    if (mMessage != null)
      message += mMessage ;

    if (mMessages != null) {
      for (int i = 0; i < mMessages.size(); i++) {
        // Entries must be Strings or the cast fails, and null entries are skipped. For example,
        // message "A" with list ["b", null, "c"] gives "A\n   b\n   c".
        taskString = (String) mMessages.elementAt (i) ;
        if (taskString != null && taskString.length() >= 0)
          message += "\n   " + taskString ;
      } /* end for() */
    }

    return message ;
  } /* end of toString() */

  //-------------------------------------


}
