// Stand-in for the exception of the outside search engine's configuration importer.
package com.endeca.repository.importer;

public class ImporterException extends Exception
{
  public ImporterException(String pMessage) { super(pMessage); }
  public ImporterException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
