/*
 * Looks up the toolbar manager component in the global Nucleus and uses it to list the operations
 * configured for an asset's repository item type or for an operation id, and to prune operation
 * menus. Every lookup goes through getToolbarManager, so each call resolves the component afresh.
 * Pruning edits the operation list of the given menu in place.
 */
package atg.remote.assetmanager.toolbar.service;

import atg.nucleus.Nucleus;
import atg.remote.assetmanager.toolbar.model.OperationMenuState;
import atg.remote.assetmanager.toolbar.model.OperationState;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;

/**
 * Static access to the toolbar of the asset manager: the operations offered
 * for an asset, and menu edits.
 */
public class ToolbarUtils {

  /** The path of the toolbar manager these helpers use. */
  public static final String TOOLBAR_MANAGER_PATH = "/atg/remote/assetmanager/toolbar/service/ToolbarManager";

  /** The id of the operation that edits many assets at once. */
  public static final String MULTI_EDIT_OPERATION_ID = "multiEdit";

  /** Returns the toolbar manager component. */
  public static ToolbarManager getToolbarManager() throws ToolbarException {
    Nucleus nucleus = Nucleus.getGlobalNucleus();
    // Without a global Nucleus the name is never resolved and o stays null, which the instanceof
    // test below turns into a ToolbarException, the same as a missing or wrongly typed component.
    Object o = (nucleus == null) ? null : nucleus.resolveName(TOOLBAR_MANAGER_PATH);
    if (!(o instanceof ToolbarManager))
      throw new ToolbarException("No toolbar manager at " + TOOLBAR_MANAGER_PATH);
    return (ToolbarManager) o;
  }

  /** Returns the operations the toolbar offers for an asset. */
  public static Collection<OperationState> getOperationsForAsset(AssetWrapper pAsset) throws ToolbarException {
    // Only repository items carry the repository name and item type the manager is keyed by; any
    // other asset gets an empty, modifiable list instead of an exception.
    if (!(pAsset.getAsset() instanceof RepositoryItem))
      return new ArrayList<OperationState>();
    RepositoryItem item = (RepositoryItem) pAsset.getAsset();
    try {
      return getToolbarManager().getOperationsForType(item.getRepository().getRepositoryName(),
        item.getItemDescriptor().getItemDescriptorName(), null);
    }
    catch (RepositoryException e) {
      throw new ToolbarException(e);
    }
  }

  /** Returns the state of a configured operation, or null. */
  public static OperationState getOperation(String pOperationId) {
    try {
      return getToolbarManager().getOperation(pOperationId);
    }
    catch (ToolbarException e) {
      // A missing toolbar manager reads the same as an unknown operation id: the caller only sees
      // null.
      return null;
    }
  }

  /** Removes the operations with the given ids from a menu and its sub-menus. */
  public static void removeDisallowedMenuItems(Set<String> pOperationIds, OperationMenuState pMenu) {
    if (pOperationIds == null || pMenu == null || pMenu.getOperationStates() == null)
      return;
    // Removing through the iterator keeps the loop valid while entries are dropped from the live
    // operation list.
    for (Iterator<OperationState> it = pMenu.getOperationStates().iterator(); it.hasNext();) {
      OperationState op = it.next();
      // An operation without an id is never removed, but its submenu is still pruned.
      if (op.getId() != null && pOperationIds.contains(op.getId()))
        it.remove();
      else if (op.getSubMenu() != null) {
        // The submenu is pruned as the object clone() returns, and that object then becomes the
        // operation's submenu; the recursion stops at menus whose operation list is null.
        OperationMenuState sub = op.getSubMenu().clone();
        removeDisallowedMenuItems(pOperationIds, sub);
        op.setSubMenu(sub);
      }
    }
  }
}
