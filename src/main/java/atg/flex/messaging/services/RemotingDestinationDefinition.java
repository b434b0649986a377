package atg.flex.messaging.services;

/**
 * RemotingDestinationDefinition is a destination definition for remoting
 * destinations.
 *
 */
public class RemotingDestinationDefinition
  extends DestinationDefinition
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/RemotingDestinationDefinition.java#2 $$Change: 768811 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  // factory
  //-------------------------------------
  /** The factory instance ID */
  private String mFactory;

  //-------------------------------------
  /**
   * Sets the factory instance ID
   */
  public void setFactory(String pFactory) {
    // Set on the Flex remoting destination as its factory ID. For default destinations it is the
    // service's defaultFactoryId.
    mFactory = pFactory;
  }

  //-------------------------------------
  /**
   * Returns the factory instance ID
   */
  public String getFactory() {
    return mFactory;
  }

  //-------------------------------------
  // source
  //-------------------------------------
  /** The source instance ID */
  private String mSource;

  //-------------------------------------
  /**
   * Sets the source instance ID
   */
  public void setSource(String pSource) {
    // Set on the remoting destination as its source. For default destinations it equals the ID,
    // which is the service path.
    mSource = pSource;
  }

  //-------------------------------------
  /**
   * Returns the source instance ID
   */
  public String getSource() {
    return mSource;
  }

}
