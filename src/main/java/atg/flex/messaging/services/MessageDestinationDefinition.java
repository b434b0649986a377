package atg.flex.messaging.services;

/**
 * MessageDestinationDefinition is a destination definition for message
 * destinations.
 *
 */
public class MessageDestinationDefinition
  extends DestinationDefinition
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/MessageDestinationDefinition.java#2 $$Change: 768811 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  // allowSubtopics
  //-------------------------------------
  /** True to allow subtopics, otherwise false */
  private boolean mAllowSubtopics;
  {
    // Defaults to true, so every message destination gets server settings that allow subtopics
    // unless this is set to false.
    mAllowSubtopics = true;
  }

  //-------------------------------------
  /**
   * Sets whether to allow subtopics.  The default is true.
   */
  public void setAllowSubtopics(boolean pAllow) {
    // False leaves the destination's server settings as the service created them.
    mAllowSubtopics = pAllow;
  }

  //-------------------------------------
  /**
   * Returns whether to allow subtopics
   */
  public boolean getAllowSubtopics() {
    return mAllowSubtopics;
  }

}
