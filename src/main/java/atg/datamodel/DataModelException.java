/*
 * A checked exception for failures setting up a data model; the two-argument form keeps the
 * underlying cause for chaining.
 */
package atg.datamodel;

/**
 * Thrown when a generated data model (its homes and value types) cannot be set up.
 */
public class DataModelException extends Exception {

  public DataModelException(String pMessage) {
    super(pMessage);
  }

  public DataModelException(String pMessage, Throwable pCause) {
    super(pMessage, pCause);
  }
}
