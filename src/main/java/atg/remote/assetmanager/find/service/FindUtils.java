/*
 * Builds a find context's configuration state from the given id and the provider's default
 * searchable types. The types are copied into a new list, so changing the state's list leaves the
 * provider's list alone; the type objects themselves are shared.
 */
package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.find.model.FindConfigurationState;
import atg.remote.assetmanager.find.model.SearchableTypeState;

import java.util.ArrayList;

/**
 * Conversions between the find service's configuration and the states sent
 * to the client.
 */
public class FindUtils {

  /**
   * The configuration state of a find context: its id and the types its
   * provider lets it search (default configuration).
   */
  public static FindConfigurationState convertFindConfigurationToState(String pContextId, FindServiceProvider pProvider) {
    FindConfigurationState state = new FindConfigurationState();
    state.setContextId(pContextId);
    state.setSearchableTypes(new ArrayList<SearchableTypeState>(pProvider.getSearchableTypes(null)));
    return state;
  }
}
