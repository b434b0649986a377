package atg.ui.bizui.model;

import atg.service.event.EventTopic;

/**
 * This descriptor encapsulates tracking information concerning an event type
 **/

public class TrackingDescriptor {

  /**
   * Version identifier. It is static but not final, so any code can reassign it, and the change is
   * seen by every instance. Every setter below stores its argument exactly as given, with no copy,
   * check or null guard. The arrays are shared with the caller, so later edits to the caller's
   * array show through the getters. Nothing ties the length of the event types to the length of
   * the event type names, or the bean classes to the bean prefixes. Callers that read them as
   * parallel arrays must keep them in step themselves.
   */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/model/TrackingDescriptor.java#2 $$Change: 768647 $";

  //---------------------------------------
  /**
   * the name
   **/
  String mName;

  //---------------------------------------
  /**
   * the event display name
   **/
  String mDisplayName;

  //---------------------------------------
  /**
   * the channel name
   **/
  String mChannel;

  //---------------------------------------
  /**
   * the event topic
   **/
  EventTopic mEventTopic;

  //---------------------------------------
  /**
   * the event class
   **/
  Class mEventClass;

  //---------------------------------------
  /**
   * the event types
   **/
  int[] mEventTypes;

  //---------------------------------------
  /**
   * the event type names
   **/
  String[] mEventTypeNames;

  //---------------------------------------
  /**
   * the bean classes
   **/
  Class[] mBeanClasses;

  //---------------------------------------
  /**
   * the bean prefixes
   **/
  String[] mBeanPrefixes;

  //---------------------------------------
  /**
   * the image resource
   **/
  String mImageResource;

  //---------------------------------------
  /**
   * Sets the name
   * @param pName the new name
   **/
  public void setName(String pName) { mName = pName; }

  //---------------------------------------
  /**
   * Gets the name
   * @return the name
   **/
  public String getName() { return mName; }

  //---------------------------------------
  /**
   * Sets the display name
   * @param pDisplayName the new display name
   **/
  public void setDisplayName(String pDisplayName) { mDisplayName = pDisplayName; }

  //---------------------------------------
  /**
   * gets the display name
   * @return the display name
   **/
  public String getDisplayName() { return mDisplayName; }

  //---------------------------------------
  /**
   * sets the channel name
   * @param pChannel the new channel name
   **/
  public void setChannel(String pChannel) { mChannel = pChannel; }

  //---------------------------------------
  /**
   * gets the channel name
   * @return the channel name
   **/
  public String getChannel() { return mChannel; }

  //---------------------------------------
  /**
   * sets the event topic
   * @param pEventTopic the new event topic
   **/
  public void setEventTopic(EventTopic pEventTopic) { mEventTopic = pEventTopic; }

  //---------------------------------------
  /**
   * gets the event topic
   * @return the event topic
   **/
  public EventTopic getEventTopic() { return mEventTopic; }

  //---------------------------------------
  /**
   * sets the event class
   * @param pEventClass the new event class
   **/
  public void setEventClass(Class pEventClass) { mEventClass = pEventClass; }

  //---------------------------------------
  /**
   * gets the event class
   * @return the event class
   **/
  public Class getEventClass() { return mEventClass; }

  //---------------------------------------
  /**
   * sets the event types
   * @param pEventTypes the new event types
   **/
  public void setEventTypes(int[] pEventTypes) { mEventTypes = pEventTypes; }

  //---------------------------------------
  /**
   * gets the event types
   * @return the event types
   **/
  public int[] getEventTypes() { return mEventTypes; }

  //---------------------------------------
  /**
   * sets the event type names
   * @param pEventTypeNames the new event type names
   **/
  public void setEventTypeNames(String[] pEventTypeNames) { mEventTypeNames = pEventTypeNames; }

  //---------------------------------------
  /**
   * gets the event type names
   * @return the event type names
   **/
  public String[] getEventTypeNames() { return mEventTypeNames; }

  //---------------------------------------
  /**
   * sets the bean classes
   * @param pClasses the new bean classes
   **/
  public void setBeanClasses(Class[] pClasses) { mBeanClasses = pClasses; }

  //---------------------------------------
  /**
   * gets the bean classes
   * @return the bean classes
   **/
  public Class[] getBeanClasses() { return mBeanClasses; }

  //---------------------------------------
  /**
   * sets the bean prefixes
   * @param pPrefixes the new bean prefixes
   **/
  public void setBeanPrefixes(String[] pPrefixes) { mBeanPrefixes = pPrefixes; }

  //---------------------------------------
  /**
   * gets the bean prefixes
   * @return the bean prefixes
   **/
  public String[] getBeanPrefixes() { return mBeanPrefixes; }

  /**
   * Stores the image resource name unchanged. A null value is accepted and is later returned as
   * null.
   */
  public void setImageResource(String pImage) { mImageResource = pImage; }
  /**
   * Returns null until a value has been set.
   */
  public String getImageResource() { return mImageResource; }

}
