// Stand-in for the content exception of the outside search engine's page assembler.
package com.endeca.infront.content;

public class ContentException extends Exception
{
  public ContentException(String pMessage) { super(pMessage); }
  public ContentException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
