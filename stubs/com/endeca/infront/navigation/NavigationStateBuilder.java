// Stand-in for the navigation state builder interface of the outside search engine's page assembler.
package com.endeca.infront.navigation;

/** Builds the navigation state of a request from its query string and path. */
public interface NavigationStateBuilder
{
  NavigationState parseNavigationState(String pQueryString, String pPathInfo, String pCharacterEncoding)
    throws NavigationException;
}
