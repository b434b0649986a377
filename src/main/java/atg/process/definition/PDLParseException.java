/*
 * Signals that a process definition could not be read, parsed or built, and can carry the
 * exception that caused it.
 */
package atg.process.definition;

import atg.process.ProcessException;

/** Thrown when a process definition cannot be read, converted or understood. */
public class PDLParseException extends ProcessException
{
  public PDLParseException(String pMessage) {
    super(pMessage);
  }

  public PDLParseException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }
}
