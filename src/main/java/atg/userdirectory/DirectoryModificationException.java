/*
 * Gives the directory interfaces one checked exception for refused changes; it can be built with
 * no message, with a message, or with a message and a root cause.
 */
package atg.userdirectory;

/** Thrown when a user directory cannot make a change (create, assign, move, remove). */
public class DirectoryModificationException extends Exception
{
  public DirectoryModificationException() {
  }

  public DirectoryModificationException(String pMessage) {
    super(pMessage);
  }

  public DirectoryModificationException(String pMessage, Throwable pRootCause) {
    super(pMessage, pRootCause);
  }
}
