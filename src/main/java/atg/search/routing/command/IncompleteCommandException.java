/*
 * Reports a command that could not be written as XML, e.g. tag index with reason no partition
 * gives "Incomplete index command: no partition".
 */
package atg.search.routing.command;

/**
 * Thrown when a command lacks a part that it needs to be written as a request.
 */
public class IncompleteCommandException extends atg.search.routing.RoutingException {

  private String mCommandTag;

  /**
   * @param pCommandTag the request tag of the incomplete command
   * @param pMissing what is missing or wrong
   */
  public IncompleteCommandException(String pCommandTag, String pMissing) {
    super("Incomplete " + pCommandTag + " command: " + pMissing);
    mCommandTag = pCommandTag;
  }

  /**
   * Leaves the command tag null.
   */
  public IncompleteCommandException(String pMessage) {
    super(pMessage);
  }

  /** @return the request tag of the incomplete command, or null */
  public String getCommandTag() {
    return mCommandTag;
  }
}
