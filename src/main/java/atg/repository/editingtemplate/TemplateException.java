/*
 * A checked exception for failures translating between form values and item values. The
 * constructors pass a message, a cause or both to Exception.
 */
package atg.repository.editingtemplate;

/**
 * Thrown when an editing template cannot translate between form values and item values.
 */
public class TemplateException extends Exception
{
  public TemplateException(String pMessage) {
    super(pMessage);
  }

  public TemplateException(String pMessage, Throwable pSourceException) {
    super(pMessage, pSourceException);
  }

  public TemplateException(Throwable pSourceException) {
    super(pSourceException);
  }
}
