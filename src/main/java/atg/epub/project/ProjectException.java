/*
 * Checked exception thrown by CreateProject.createProcess, with the repository or version failure
 * attached as root cause when there was one.
 */
package atg.epub.project;

/** Thrown when a publishing project cannot be created or made ready for its changes. */
public class ProjectException extends Exception
{
  public ProjectException(String pMessage) {
    super(pMessage);
  }

  public ProjectException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
