// Stand-in for the navigation exception of the outside search engine's page assembler.
package com.endeca.infront.navigation;

public class NavigationException extends Exception
{
  public NavigationException(String pMessage) { super(pMessage); }
  public NavigationException(String pMessage, Throwable pCause) { super(pMessage, pCause); }
}
