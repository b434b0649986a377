/*
 * Maps an asset URI to the Nucleus name of the session tree component that shows it, using the
 * container and item type that AssetUtils.parseAssetURI extracts. A key naming both the container
 * and the type wins over a key naming only the container.
 */
package atg.web.tree;

import atg.nucleus.GenericService;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;

import java.util.Map;

/**
 * Knows which session-scoped tree component (a TreeState or a tree) shows the
 * assets of a container. The map treeComponents is keyed by
 * "containerName:itemType" for the items of one type of a repository, or by
 * "containerName" for all assets of a repository or file container; the
 * values are Nucleus names of the tree components.
 */
public class TreeRegistry extends GenericService {

  Map<String, String> mTreeComponents;

  public void setTreeComponents(Map<String, String> pTreeComponents) {
    mTreeComponents = pTreeComponents;
  }
  public Map<String, String> getTreeComponents() {
    return mTreeComponents;
  }

  /**
   * @param pAssetURI the URI of an asset
   * @return the Nucleus name of the session tree component that shows the
   *   asset, or null if none is registered for its container and type
   * @throws AssetResolverException if pAssetURI is no asset URI
   */
  public String getSessionTreeComponentName(String pAssetURI) throws AssetResolverException {
    // With no map configured the URI is not parsed, so an invalid URI raises no
    // AssetResolverException here.
    if (mTreeComponents == null)
      return null;
    String[] parts = AssetUtils.parseAssetURI(pAssetURI);
    String container = parts[1];
    String type = parts[2];
    String name = null;
    if (type != null)
      name = mTreeComponents.get(container + ":" + type);
    if (name == null)
      name = mTreeComponents.get(container);
    if (isLoggingDebug())
      logDebug("getSessionTreeComponentName(" + pAssetURI + "): " + name);
    return name;
  }
}
