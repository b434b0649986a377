package atg.process.action;

/**
 * Common constants for dealing with process actions.
 */

public interface ActionConstants {
  /**
   * Class version string
   */

  public final static String CLASS_VERSION =
    "$Id: //product/DSS/version/10.2/Java/atg/process/action/ActionConstants.java#2 $$Change: 768666 $";

  /**
   * Execution policy constants
   */
  public final static int EXECUTION_POLICY_INDIVIDUAL = 0;
  /**
   * Plain int codes, not an enum; values must stay distinct within each group.
   */
  public final static int EXECUTION_POLICY_COLLECTIVE = 1;

  /**
   * Action error response constants
   */

  public final static int ERROR_RESPONSE_DEFAULT = 0;
  /**
   * ActionException starts at ERROR_RESPONSE_DEFAULT. DeleteSubject reports
   * ERROR_RESPONSE_INSTANCE_DELETED after a removal.
   */
  public final static int ERROR_RESPONSE_CONTINUE = 1;
  public final static int ERROR_RESPONSE_DELETE = 2;
  public final static int ERROR_RESPONSE_RETRY = 3;
  public final static int ERROR_RESPONSE_INSTANCE_DELETED = 4;
}
