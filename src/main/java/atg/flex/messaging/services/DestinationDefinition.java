package atg.flex.messaging.services;

import java.util.List;

/**
 * DestinationDefinition is the base class for FlexMessagingService
 * destination definitions.
 *
 */
public class DestinationDefinition
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/DestinationDefinition.java#2 $$Change: 768811 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  // adapter
  //-------------------------------------
  /** The service adapter ID */
  private String mAdapter;

  //-------------------------------------
  /**
   * Sets the service adapter ID
   */
  public void setAdapter(String pAdapter) {
    // Matched by exact string equality against the adapter IDs registered on the service. A null
    // value skips adapter assignment in createDestination.
    mAdapter = pAdapter;
  }

  //-------------------------------------
  /**
   * Returns the service adapter ID
   */
  public String getAdapter() {
    return mAdapter;
  }

  //-------------------------------------
  // channels
  //-------------------------------------
  /** The channel IDs */
  private List<String> mChannels;

  //-------------------------------------
  /**
   * Sets the channel IDs
   */
  public void setChannels(List<String> pChannels) {
    // Stored as given. A null value skips setChannels in createDestination, leaving the
    // destination's channels unchanged.
    mChannels = pChannels;
  }

  //-------------------------------------
  /**
   * Returns the channel IDs
   */
  public List<String> getChannels() {
    return mChannels;
  }

  //-------------------------------------
  // id
  //-------------------------------------
  /** The destination ID */
  private String mId;

  //-------------------------------------
  /**
   * Sets the destination ID
   */
  public void setId(String pId) {
    // The destination name within its service. For default remoting destinations it is the service
    // path.
    mId = pId;
  }

  //-------------------------------------
  /**
   * Returns the destination ID
   */
  public String getId() {
    return mId;
  }

}
