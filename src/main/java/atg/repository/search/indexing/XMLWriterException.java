/*
 * Checked exception for a document that cannot be written as XML. The two-argument form keeps the
 * underlying cause for the stack trace.
 */
package atg.repository.search.indexing;

/**
 * Thrown when an output document cannot be written as XML, for example when a
 * tag is closed that was never opened.
 */
public class XMLWriterException extends Exception
{
  public XMLWriterException(String pMessage)
  {
    super(pMessage);
  }

  public XMLWriterException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
