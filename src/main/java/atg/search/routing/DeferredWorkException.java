/*
 * Checked RoutingException that DeferredWorkDiskProcessor.get throws, with the cause, when a
 * record cannot be read or rebuilt.
 */
package atg.search.routing;

/**
 * Thrown when a deferred indexing command cannot be read back.
 */
public class DeferredWorkException extends RoutingException {

  public DeferredWorkException(String pMessage) {
    super(pMessage);
  }

  public DeferredWorkException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
