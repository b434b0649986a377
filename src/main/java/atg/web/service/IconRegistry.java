/*
 * Two maps (small and large icons) and two defaults feed one lookup, find. It tries the container
 * path with the type, then the container path alone, then the asset family, then the default. The
 * descriptor overload first walks the item type and its parents, using the repository's Nucleus
 * name as container path, and then falls back to find with that path alone.
 */
package atg.web.service;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetWrapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the icons of asset types. The icons are configured by key, where
 * the key is a full type (<code>/repository/path:itemType</code>), a
 * repository path, or an asset family; the most specific key wins, and the
 * defaults apply when none matches. Large icons have maps of their own.
 */
public class IconRegistry extends GenericService {

  /** The URL of an icon, relative to the web application that serves it. */
  public static class IconUrl {
    private String mRelativeUrl;
    public IconUrl(String pRelativeUrl) { mRelativeUrl = pRelativeUrl; }
    public String getRelativeUrl() { return mRelativeUrl; }
    public String toString() { return mRelativeUrl; }
  }

  /**
   * Both maps start empty but can be set to null; find then goes straight to the default.
   */
  private Map<String, String> mIcons = new HashMap<String, String>();
  private Map<String, String> mLargeIcons = new HashMap<String, String>();
  private String mDefaultIcon;
  private String mDefaultLargeIcon;

  /** Icons by full type, repository path or asset family. */
  public Map<String, String> getIcons() { return mIcons; }
  public void setIcons(Map<String, String> pIcons) { mIcons = pIcons; }

  /** Large icons by full type, repository path or asset family. */
  public Map<String, String> getLargeIcons() { return mLargeIcons; }
  public void setLargeIcons(Map<String, String> pLargeIcons) { mLargeIcons = pLargeIcons; }

  public String getDefaultIcon() { return mDefaultIcon; }
  public void setDefaultIcon(String pDefaultIcon) { mDefaultIcon = pDefaultIcon; }

  public String getDefaultLargeIcon() { return mDefaultLargeIcon; }
  public void setDefaultLargeIcon(String pDefaultLargeIcon) { mDefaultLargeIcon = pDefaultLargeIcon; }

  //-------------------------------------
  /** Returns the small icon of a type of a container, or null. */
  public IconUrl getIconUrl(String pContainerPath, String pType, String pAssetFamily) {
    return find(mIcons, mDefaultIcon, pContainerPath, pType, pAssetFamily);
  }

  /** Returns the large icon of a type of a container, or null. */
  public IconUrl getLargeIconUrl(String pContainerPath, String pType, String pAssetFamily) {
    return find(mLargeIcons, mDefaultLargeIcon, pContainerPath, pType, pAssetFamily);
  }

  /**
   * Returns the icon of an item type; of the nearest super-type that has
   * one when the type has none.
   */
  public IconUrl getIconUrl(RepositoryItemDescriptor pDescriptor, boolean pLarge) {
    Map<String, String> icons = pLarge ? mLargeIcons : mIcons;
    // The repository's absolute name is the container path only when the repository is a
    // GenericService; otherwise the path is null.
    String path = (pDescriptor.getRepository() instanceof GenericService)
      ? ((GenericService) pDescriptor.getRepository()).getAbsoluteName() : null;
    // Example: for type "b" whose parent is "a", the key "path:b" is tried, then "path:a", and the
    // first hit wins.
    for (RepositoryItemDescriptor d = pDescriptor; d != null; d = RepositoryUtils.getParentItemDescriptor(d)) {
      String icon = icons.get(path + ":" + d.getItemDescriptorName());
      if (icon != null)
        return new IconUrl(icon);
    }
    // Type and family are null here, so only the path key and the default are left to try.
    return find(icons, pLarge ? mDefaultLargeIcon : mDefaultIcon, path, null, null);
  }

  /** Returns the small icon of an asset's type. */
  public IconUrl getIconUrlForAsset(AssetWrapper pAsset) {
    return getIconUrl(pAsset.getContainerPath(), pAsset.getType(), pAsset.getAssetFamily());
  }

  IconUrl find(Map<String, String> pIcons, String pDefault, String pContainerPath, String pType,
               String pAssetFamily) {
    String icon = null;
    if (pIcons != null) {
      // The full key needs both parts; example: "/r/Repo" and "item" give "/r/Repo:item".
      if (pContainerPath != null && pType != null)
        icon = pIcons.get(pContainerPath + ":" + pType);
      if (icon == null && pContainerPath != null)
        icon = pIcons.get(pContainerPath);
      if (icon == null && pAssetFamily != null)
        icon = pIcons.get(pAssetFamily);
    }
    // The default applies when no key matched or the map is null.
    if (icon == null)
      icon = pDefault;
    // Null only when no key matched and no default is set.
    return (icon == null) ? null : new IconUrl(icon);
  }
}
