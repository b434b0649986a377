package atg.remote.assetmanager.toolbar.service;

import atg.remote.assetmanager.selector.service.AssetNavigatorException;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;

import java.util.Collection;
import java.util.List;

/**
 * What the toolbar shows depends on: a component (such as an asset
 * navigator) that tells, for the context the toolbar is shown in, which
 * types can be created, which types are shown, and the special context and
 * taxonomy the toolbar works in.
 */
public interface ToolbarContingent {

  /** The types the create menu offers in a context. */
  public List<CreatableTypeState> getCreatableAssetTypes(ToolbarContingentContext pContext);

  /** A name for a special context (such as a search) the toolbar is shown in, or null. */
  public String getSpecialContext(ToolbarContingentContext pContext);

  /** The taxonomy the toolbar's taxonomy options work on, or null. */
  public String getTaxonomy(ToolbarContingentContext pContext);

  /** The types shown in a context. */
  public Collection<String> getAllTypes(ToolbarContingentContext pContext);

  /** The full types (repository path:item type) the component handles. */
  public Collection<String> getFullyQualifiedTypes() throws AssetNavigatorException;
}
