package atg.process.configuration;

import java.io.Serializable;

/**
 * EventRegistry contains a set of EventDescriptors that describe
 * events.
 *
 */
public class EventRegistry
  implements Serializable
{

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/configuration/EventRegistry.java#2 $"
    + "$Change: 768666 $";

  EventDescriptor[] mEvents;

  //---------------------------------------
  /** Return the list of events  **/
  public EventDescriptor[] getEvents () {
    // The array is returned and stored as given, with no copy. Null is allowed and means no events
    // are registered.
    return mEvents;
  }
  
  //---------------------------------------
  /** Set the list of events **/
  public void setEvents (EventDescriptor[] pEvents) {
    mEvents = pEvents;
          
  }

}
