/*
 * Builds up one AssetChangeDetails per asset URI inside a RefreshInfo; getDetails creates an entry
 * on first use and later calls merge into it, so several changes to one asset during an operation
 * end in a single entry. Calls with a null info or URI are ignored.
 */
package atg.remote.assetmanager.common.service;

import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.common.model.RefreshInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Records in a RefreshInfo which assets an operation changed, so that the
 * client can refresh what shows them.
 */
public class RefreshUtils {

  /**
   * Creates the map and the entry lazily; the type is derived from the URI only once, when the
   * entry is made, and is null for a URI that does not name a repository item.
   */
  static AssetChangeDetails getDetails(RefreshInfo pInfo, String pAssetURI) {
    Map<String, AssetChangeDetails> map = pInfo.getAssetChangeDetailsMap();
    if (map == null) {
      map = new HashMap<String, AssetChangeDetails>();
      pInfo.setAssetChangeDetailsMap(map);
    }
    AssetChangeDetails details = map.get(pAssetURI);
    if (details == null) {
      details = new AssetChangeDetails();
      details.setType(ServiceUtils.getNormalizedTypeFromURI(pAssetURI));
      map.put(pAssetURI, details);
    }
    return details;
  }

  /** Records that a property of an asset changed. */
  public static void addPropertyChanged(RefreshInfo pInfo, String pAssetURI, String pPropertyName) {
    if (pInfo == null || pAssetURI == null)
      return;
    AssetChangeDetails details = getDetails(pInfo, pAssetURI);
    List<String> props = details.getPropertiesChanged();
    if (props == null) {
      props = new ArrayList<String>();
      details.setPropertiesChanged(props);
    }
    // Each property name is kept once, however often it is reported.
    if (!props.contains(pPropertyName))
      props.add(pPropertyName);
  }

  /** Records that an asset changed, without creation, deletion or addition to a project. */
  public static void addChangeDetails(RefreshInfo pInfo, String pAssetURI) {
    addChangeDetails(pInfo, pAssetURI, false, false, false);
  }

  /** Records that an asset was created, deleted or added to a project. */
  public static void addChangeDetails(RefreshInfo pInfo, String pAssetURI, boolean pIsCreated,
                                      boolean pIsDeleted, boolean pIsAddToProject) {
    if (pInfo == null || pAssetURI == null)
      return;
    AssetChangeDetails details = getDetails(pInfo, pAssetURI);
    // The flags are ORed, so a later call never clears a flag set earlier: an asset recorded as
    // created and then as plainly changed stays created.
    details.setIsCreated(details.getIsCreated() || pIsCreated);
    details.setIsDeleted(details.getIsDeleted() || pIsDeleted);
    details.setIsAddToProject(details.getIsAddToProject() || pIsAddToProject);
  }
}
