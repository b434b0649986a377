package atg.flex.messaging.services;

import java.util.ArrayList;
import java.util.List;

/**
 * FlexDestinationRegistry is a container class for default and addition
 * destinations that are hooked up to the FlexMessagingService.
 *
 */
public class FlexDestinationRegistry
{
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/FlexDestinationRegistry.java#2 $$Change: 768811 $";

  //-------------------------------------
  // Properties
  //-------------------------------------
  // allowedTransientMethods
  //-------------------------------------
  private List<String> mAllowedTransientMethods;
  {
    // Starts as an empty list. The setter replaces the whole list, including with null.
    mAllowedTransientMethods = new ArrayList<>();
  }

  //-------------------------------------
  /**
   * Sets the list of allowed transient methods
   */
  public void setAllowedTransientMethods(List<String> pAllowedTransientMethods) {
    mAllowedTransientMethods = pAllowedTransientMethods;
  }

  //-------------------------------------
  /**
   * Returns the list of allowed transient methods
   */
  public List<String> getAllowedTransientMethods() {
    return mAllowedTransientMethods;
  }

  //-------------------------------------
  // defaultMessageDestination
  //-------------------------------------
  /** The default message destination definition */
  private MessageDestinationDefinition mDefaultMessageDestination;

  //-------------------------------------
  /**
   * Sets the default message destination definition
   */
  public void setDefaultMessageDestination(
                MessageDestinationDefinition pDestination) {
    // With null, no default message destination is created, and FlexMessagingService's
    // defaultMessageDestinationId stays null. The destination-less sendMessage then routes to a
    // null destination.
    mDefaultMessageDestination = pDestination;
  }

  //-------------------------------------
  /**
   * Returns the default message destination definition
   */
  public MessageDestinationDefinition getDefaultMessageDestination() {
    return mDefaultMessageDestination;
  }

  //-------------------------------------
  // defaultServicePaths
  //-------------------------------------
  /** The list of default service paths to expose as remote destinations */
  private List<String> mDefaultServicePaths;
  {
    // Starts empty. Each entry becomes a remoting destination whose ID and source are both the
    // path. It must not be null, because createDefaultRemotingDestinations iterates it without a
    // check.
    mDefaultServicePaths = new ArrayList<>();
  }

  //-------------------------------------
  /**
   * Sets the list of default service paths to expose as remote destinations
   */
  public void setDefaultServicePaths(List<String> pServicePaths) {
    mDefaultServicePaths = pServicePaths;
  }

  //-------------------------------------
  /**
   * Returns the list of default service paths to expose as remote destinations
   */
  public List<String> getDefaultServicePaths() {
    return mDefaultServicePaths;
  }

  //-------------------------------------
  // messageDestinations
  //-------------------------------------
  /** The additional message destination definitions to create */
  private MessageDestinationDefinition [] mMessageDestinations;
  
  //-------------------------------------
  /**
   * Sets additional message destination definitions to create
   */
  public void setMessageDestinations(
                MessageDestinationDefinition [] pDestinations) {
    // May be null, meaning there are no extra message destinations. Entries are created in array
    // order, after the default destinations.
    mMessageDestinations = pDestinations;
  }

  //-------------------------------------
  /**
   * Returns additional message destination definitions to create
   */
  public MessageDestinationDefinition [] getMessageDestinations() {
    return mMessageDestinations;
  }

  //-------------------------------------
  // remotingDestinations
  //-------------------------------------
  /** The additional remoting destination definitions to create */
  private RemotingDestinationDefinition [] mRemotingDestinations;

  //-------------------------------------
  /**
   * Sets additional remoting destination definitions to create
   */
  public void setRemotingDestinations(
                RemotingDestinationDefinition [] pDestinations) {
    // May be null. Entries are created in array order, after all message destinations.
    mRemotingDestinations = pDestinations;
  }

  //-------------------------------------
  /**
   * Returns additional remoting destination definitions to create
   */
  public RemotingDestinationDefinition [] getRemotingDestinations() {
    return mRemotingDestinations;
  }

}
