/*
 * A checked exception, so callers must catch or declare it; the two-argument form keeps the
 * underlying conversion failure as its cause.
 */
package atg.nucleus;

/** Thrown when the text of a property value can't be converted to the property's type. */
public class PropertyValueParseException extends Exception
{
  public PropertyValueParseException(String pMessage) { super(pMessage); }
  public PropertyValueParseException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
