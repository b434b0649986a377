/*
 * An unchecked exception, so code that parses or reads JSON values needs no throws clause.
 */
package atg.json;

/**
 * Thrown for malformed JSON text and for a missing or mistyped value.
 */
public class JSONException extends RuntimeException
{
  public JSONException(String pMessage)
  {
    super(pMessage);
  }

  public JSONException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
