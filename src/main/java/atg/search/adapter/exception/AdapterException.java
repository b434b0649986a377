/*
 * A checked exception for failures while acquiring content, with the usual message and cause
 * constructors.
 */
package atg.search.adapter.exception;

/**
 * Thrown when content cannot be acquired through the content-acquisition API.
 */
public class AdapterException extends Exception {

  public AdapterException() {
    super();
  }

  public AdapterException(String pMessage) {
    super(pMessage);
  }

  public AdapterException(Throwable pCause) {
    super(pCause);
  }

  public AdapterException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
