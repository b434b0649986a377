/*
 * Static helpers that turn editor type descriptors into toolbar creatable-type states and pick an
 * icon URL for an asset from an icon registry.
 */
package atg.remote.assetmanager.selector.service;

import atg.remote.assetmanager.editor.model.TypeDescriptor;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.repository.RepositoryException;
import atg.service.asset.AssetWrapper;
import atg.web.service.IconRegistry;

public class AssetNavigatorUtils {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.2/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorUtils.java#3 $$Change: 788278 $";

  /**
   * Copies the display names, repository path and name, and item type from the descriptor into a
   * new state; a null descriptor throws NullPointerException.
   */
  public static CreatableTypeState typeDescToCreatableType(TypeDescriptor pTypeDescriptor) {
    CreatableTypeState typeState = new CreatableTypeState();
    typeState.setLabel(pTypeDescriptor.getItemTypeDisplayName());
    typeState.setNucleusPathName(pTypeDescriptor.getRepositoryPath());
    typeState.setRepositoryName(pTypeDescriptor.getRepositoryName());
    typeState.setTypeName(pTypeDescriptor.getItemType());

    typeState.setNewDisplayName(pTypeDescriptor.getNewDisplayName());
    typeState.setCreateDisplayName(pTypeDescriptor.getCreateDisplayName());

    typeState.setLabel(pTypeDescriptor.getItemTypeDisplayName());

    return typeState;
  }

  /**
   * Returns null when no registry is given; otherwise returns the relative URL of the icon the
   * registry picks for the asset, and repository failures from that lookup propagate.
   */
  public static String calculateIcon(IconRegistry pIconRegistry, AssetWrapper pAssetWrapper) throws RepositoryException {
    String icon = null;

    if (pIconRegistry != null) {
      IconRegistry.IconUrl iconurl = pIconRegistry.getIconUrlForAsset(pAssetWrapper);

      icon = iconurl.getRelativeUrl();
    }

    return icon;
  }

}
