/*
 * Keeps one find tab's server-side state: a fixed link to its configuration context and the type
 * last searched. The superclass gets the configuration context's id, so context and configuration
 * share one id. Searchable types come straight from the configuration, with an empty list when it
 * has none; getAllTypes flattens them to full names, and getCreatableAssetTypes filters the
 * provider's creatable types by those names.
 */
package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.selector.service.AssetNavigatorContext;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The state of one find tab of a user: its configuration (provider,
 * expression model, searchable types) and the type the user searches in.
 * Its toolbar takes the creatable and searchable types from here, through a
 * DummyFindToolbarContigent.
 */
public class FindContext extends AssetNavigatorContext {

  private final FindConfigurationContext mConfigurationContext;
  private String mSelectedAssetTypeId;

  public FindContext(FindConfigurationContext pConfigurationContext) {
    super(pConfigurationContext.getContextId(), new DummyFindToolbarContigent());
    mConfigurationContext = pConfigurationContext;
  }

  public FindConfigurationContext getConfigurationContext() {
    return mConfigurationContext;
  }

  /** The fully qualified type the user searches in, or null before the first search. */
  public String getSelectedAssetTypeId() {
    return mSelectedAssetTypeId;
  }

  public void setSelectedAssetTypeId(String pSelectedAssetTypeId) {
    mSelectedAssetTypeId = pSelectedAssetTypeId;
  }

  /** The types this context can search (those of its configuration). */
  public List<SearchableTypeState> getSearchableTypes() {
    List<SearchableTypeState> types = mConfigurationContext.getConfiguration().getSearchableTypes();
    // When the configuration has a list, that list itself is returned, so adding to it or removing
    // from it changes what this context and the service see; only the null case yields a fresh
    // list.
    return (types == null) ? new ArrayList<SearchableTypeState>() : types;
  }

  /** The types of this context that the provider lets the user create from the find tab. */
  public List<CreatableTypeState> getCreatableAssetTypes() {
    Collection<String> types = getAllTypes();
    List<CreatableTypeState> creatable = new ArrayList<CreatableTypeState>();
    for (CreatableTypeState type : mConfigurationContext.getServiceProvider().getCreatableAssetTypes(this))
      if (types.contains(type.getNucleusPathName() + ServiceUtils.TYPE_DELIMITER + type.getTypeName()))
        creatable.add(type);
    return creatable;
  }

  /** The fully qualified names of the types this context can search. */
  public Collection<String> getAllTypes() {
    List<String> types = new ArrayList<String>();
    for (SearchableTypeState type : getSearchableTypes())
      types.add(type.getTypeName());
    return types;
  }
}
