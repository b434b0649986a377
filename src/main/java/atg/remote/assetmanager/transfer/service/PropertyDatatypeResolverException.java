/*
 * Checked exception for when the data type of an imported property cannot be worked out; its
 * constructors only pass message and cause on to Exception.
 */
package atg.remote.assetmanager.transfer.service;

/**
 * Thrown when the data type of an imported property cannot be determined.
 */
public class PropertyDatatypeResolverException extends Exception {

  public PropertyDatatypeResolverException() {
    super();
  }

  public PropertyDatatypeResolverException(String pMessage) {
    super(pMessage);
  }

  public PropertyDatatypeResolverException(Throwable pCause) {
    super(pCause);
  }

  public PropertyDatatypeResolverException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
