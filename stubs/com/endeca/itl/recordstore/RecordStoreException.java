// Stand-in for the exception of the outside search engine's record store client.
package com.endeca.itl.recordstore;

public class RecordStoreException extends Exception
{
  public RecordStoreException(String pMessage) { super(pMessage); }
  public RecordStoreException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
