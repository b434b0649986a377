/*
 * Signals that a bean filter failed, carrying either a message or a cause.
 */
package atg.service.filter.bean;

/**
 * Thrown when a bean filter cannot filter an object.
 */
public class BeanFilterException extends Exception {

  public BeanFilterException(String pMessage) {
    super(pMessage);
  }

  public BeanFilterException(Throwable pCause) {
    super(pCause);
  }
}
