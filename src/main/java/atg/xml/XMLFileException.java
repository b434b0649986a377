/*
 * Checked exception XMLFile throws when its content can't be found or read, optionally keeping the
 * cause.
 */
package atg.xml;

/**
 * An XML file could not be found, read or parsed.
 */
public class XMLFileException extends Exception
{
  public XMLFileException(String pMessage)
  {
    super(pMessage);
  }

  public XMLFileException(String pMessage, Throwable pCause)
  {
    super(pMessage, pCause);
  }
}
