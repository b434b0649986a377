/*
 * A checked wrapper for a parser error, which it keeps as its cause;
 * DocumentProcessor.processDocument throws it.
 */
package atg.ui.document.model;

/**
 * Thrown when a document's markup can't be parsed.
 */
public class DocumentParseException extends Exception
{
  public static String CLASS_VERSION = "$Id$";

  public DocumentParseException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
