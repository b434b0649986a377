// Stand-in for the navigation state of the outside search engine's page assembler.
package com.endeca.infront.navigation;

import com.endeca.infront.navigation.model.FilterState;

/** Where the shopper is: the filters of the current query. */
public class NavigationState
{
  private final FilterState mFilterState;

  public NavigationState(FilterState pFilterState)
  {
    mFilterState = pFilterState;
  }

  public FilterState getFilterState()
  {
    return mFilterState;
  }

  public String toString()
  {
    return "NavigationState(" + mFilterState + ")";
  }
}
