package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.selector.service.AssetNavigatorException;
import atg.remote.assetmanager.selector.service.AssetNavigatorManager;
import atg.remote.assetmanager.selector.service.DragAndDropInfoProvider;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;
import atg.web.service.IconRegistry;

import java.util.Collection;
import java.util.List;

/**
 * This is a NOP implementation of the AssetNavigatorManager interface for the Find
 * Assets Tab.  The creatable asset types and all types are taken from the
 * FindContext passed in; all of the other methods return null or throw an
 * exception.
 */
public class DummyFindToolbarContigent
  implements AssetNavigatorManager
{
  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/find/service/DummyFindToolbarContigent.java#2 $$Change: 791340 $";

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.selector.service.AssetNavigatorManager#getCreatableAssetTypes(atg.remote.assetmanager.toolbar.service.ToolbarContingentContext)
   */
  @Override
  public List<CreatableTypeState> getCreatableAssetTypes(ToolbarContingentContext pContext) {
    // The context must be a FindContext; any other ToolbarContingentContext fails here with a
    // ClassCastException. The list is returned as FindContext holds it, and this method adds no
    // copy.
    return ((FindContext)pContext).getCreatableAssetTypes();
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.selector.service.AssetNavigatorManager#getSpecialContext(atg.remote.assetmanager.toolbar.service.ToolbarContingentContext)
   */
  @Override
  public String getSpecialContext(ToolbarContingentContext pContext) {
    // This is always null, so callers must handle a missing special context.
    return null;
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.selector.service.AssetNavigatorManager#getTaxonomy(atg.remote.assetmanager.toolbar.service.ToolbarContingentContext)
   */
  @Override
  public String getTaxonomy(ToolbarContingentContext pContext) {
    // This is always null; there is no taxonomy for the Find tab.
    return null;
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.selector.service.AssetNavigatorManager#getAllTypes(atg.remote.assetmanager.toolbar.service.ToolbarContingentContext)
   */
  @Override
  public Collection<String> getAllTypes(ToolbarContingentContext pContext) {
    // The same cast rule applies here: callers must pass a FindContext.
    return ((FindContext)pContext).getAllTypes();
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.selector.service.AssetNavigatorManager#getFullyQualifiedTypes()
   */
  @Override
  public Collection<String> getFullyQualifiedTypes() throws AssetNavigatorException {
    // This always fails with an unchecked exception, never with AssetNavigatorException, so
    // callers must not rely on a catch of the declared exception.
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.selector.service.AssetNavigatorManager#getIconRegistry()
   */
  @Override
  public IconRegistry getIconRegistry() {
    // This always throws, so no icon registry can be obtained through this manager.
    throw new UnsupportedOperationException();
  }

  /* (non-Javadoc)
   * @see atg.remote.assetmanager.selector.service.AssetNavigatorManager#getDragAndDropInfoProvider()
   */
  @Override
  public DragAndDropInfoProvider getDragAndDropInfoProvider() {
    // This is always null, so no drag and drop info is offered.
    return null;
  }
}
