/*
 * Bean that adds to the navigator state the id of its find context and the types that context can
 * search; both are stored as given and stay null until set.
 */
package atg.remote.assetmanager.find.model;

import atg.remote.assetmanager.selector.model.AssetNavigatorState;

import java.util.List;

/**
 * The find configuration sent to the client: the id of the find context it
 * belongs to and the asset types that can be searched in it. FindState adds
 * the user's choices to it.
 */
public class FindConfigurationState extends AssetNavigatorState {

  private String mContextId;
  public String getContextId() {
    return mContextId;
  }
  public void setContextId(String pContextId) {
    mContextId = pContextId;
  }

  private List<SearchableTypeState> mSearchableTypes;
  public List<SearchableTypeState> getSearchableTypes() {
    return mSearchableTypes;
  }
  public void setSearchableTypes(List<SearchableTypeState> pSearchableTypes) {
    mSearchableTypes = pSearchableTypes;
  }
}
