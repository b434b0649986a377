package atg.scenario.action;

/**
 * This interface defines constants used by implementers of the 
 * {@link Action} interface.
 */

public interface ActionConstants {

  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION = "$Id: //product/DSS/version/10.2/Java/atg/scenario/action/ActionConstants.java#2 $$Change: 768666 $";

  //-------------------------------------
  /**
   * An execution policy that
   * indicates the action operates on a single individual and
   * must be executed for each execution context that matches
   * pre-assertions.
   */
  public static final int EXECUTION_POLICY_INDIVIDUAL = 0;

  //-------------------------------------
  /**
   * An execution policy that
   * indicates the action operates on a set of individuals.  The
   * action is only executed once, regardless of how many execution 
   * contexts match pre-assertions.
   */
  public static final int EXECUTION_POLICY_COLLECTIVE = 1;

  //-------------------------------------
  /**
   * The default behavior for determining the fate of an instance of
   * a scenario that fails its post-assertions after an automated action
   * is executed.
   */
  public static final int ERROR_RESPONSE_DEFAULT = 0;

  //-------------------------------------
  /**
   * An error response such that if an instance of a scenario fails
   * its post-assertions after an automated action is executed, it will 
   * continue to be active.
   */
  public static final int ERROR_RESPONSE_CONTINUE = 1;

  //-------------------------------------
  /**
   * An error response such that if an instance of a scenario fails
   * its post-assertions after an automated action is executed, it will 
   * be deleted.
   */
  public static final int ERROR_RESPONSE_DELETE = 2;

}
