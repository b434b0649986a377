package atg.flex.messaging.services;

/**
 * This interface should be implemented by classes that can represent the
 * state of an operation that can fail.
 *
 */
public interface ResultState {
  
  //-------------------------------------
  // Class version string
  //-------------------------------------
  public static final String CLASS_VERSION =
    "$Id: //product/FlexUI/version/10.2/src/classes/atg/flex/messaging/services/ResultState.java#3 $$Change: 788278 $";

  //-------------------------------------
  /**
   * Returns true if the state represents a failure.
   */
  public boolean isFailure();

}
