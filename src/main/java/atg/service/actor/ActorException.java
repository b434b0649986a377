/*
 * Checked failure of an actor, built from a message, a wrapped cause, or both.
 */
package atg.service.actor;

/**
 * Thrown when an actor cannot act.
 */
public class ActorException extends Exception {

  public ActorException(String pMessage) {
    super(pMessage);
  }

  public ActorException(Throwable pCause) {
    super(pCause);
  }

  public ActorException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
