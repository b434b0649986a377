// Stand-in for the cartridge handler exception of the outside search engine's page assembler.
package com.endeca.infront.assembler;

public class CartridgeHandlerException extends Exception
{
  public CartridgeHandlerException(String pMessage) { super(pMessage); }
  public CartridgeHandlerException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
