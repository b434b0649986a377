// Stand-in for the exception of the outside search engine's page assembler.
package com.endeca.infront.assembler;

public class AssemblerException extends Exception
{
  public AssemblerException(String pMessage) { super(pMessage); }
  public AssemblerException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
  public AssemblerException(Throwable pCause) { super(pCause); }
}
