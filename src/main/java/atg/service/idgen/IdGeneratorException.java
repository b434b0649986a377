/*
 * Signals that an id could not be handed out, with a message, an underlying cause such as a
 * database error, or both.
 */
package atg.service.idgen;

/**
 * Thrown when an id generator cannot hand out an id.
 */
public class IdGeneratorException extends Exception
{
  public IdGeneratorException(String pMessage) {
    super(pMessage);
  }

  public IdGeneratorException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public IdGeneratorException(Throwable pSourceException) {
    super(pSourceException);
  }
}
