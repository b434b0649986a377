/*
 * Holds two status strings. ProcessImpl.getStatus interns its result, so a stored status equal to
 * one of these is the very same String object and can be compared with ==.
 */
package atg.epub.project;

/**
 * The statuses of a publishing process (the value of its "status" property).
 */
public class ProcessEnumStatus
{
  static final String ACTIVE = "Active";
  static final String COMPLETED = "Completed";

  /** The status of a process whose workflow runs */
  public static String getActive() { return ACTIVE; }

  /** The status of a process whose workflow has ended */
  public static String getCompleted() { return COMPLETED; }
}
