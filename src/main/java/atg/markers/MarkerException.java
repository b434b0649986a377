/*
 * Checked exception of the marker code; its four constructors pass a message, a cause, both or
 * neither straight to Exception.
 */
package atg.markers;

/** Thrown when a marker cannot be added, found or removed. */
public class MarkerException extends Exception
{
  public MarkerException() { super(); }
  public MarkerException(String pStr) { super(pStr); }
  public MarkerException(Throwable pSourceException) { super(pSourceException); }
  public MarkerException(String pStr, Throwable pSourceException) { super(pStr, pSourceException); }
}
