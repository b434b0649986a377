/*
 * Maps versioned configuration-file assets to Nucleus component paths and tells a
 * PreviewComponentProxyFactory which paths are overridden in which development line. initialize
 * registers overrides for the versions present at start, refresh re-registers after a change and
 * drops the cached target, and shutdown deregisters when a version goes away. A map keyed by asset
 * URI plus line remembers the last path seen, so a moved file deregisters its old path. Every map
 * access locks the map itself, and the factory calls run outside that lock.
 */
package atg.userprofiling.preview;

import atg.nucleus.GenericService;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.exceptions.VersionException;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the preview proxies of a PreviewComponentProxyFactory in step with the versions
 * of configuration file assets: a file asset at /a/b/C.properties configures the
 * component /a/b/C, and a version of it in a workspace overrides that component there
 * (or, deleted, removes it there). It remembers, by asset URI and development line, the
 * component path, the deleted flag and the development line it last saw.
 */
public class PreviewableAssetHandlerImpl extends GenericService
{
  /** what the handler last saw of one asset */
  static class AssetInfo
  {
    final String mNucleusPath;
    final String mClassName;
    final boolean mDeleted;
    final String mDevelopmentLineId;

    AssetInfo(String pNucleusPath, String pClassName, boolean pDeleted, String pDevelopmentLineId) {
      mNucleusPath = pNucleusPath;
      mClassName = pClassName;
      mDeleted = pDeleted;
      mDevelopmentLineId = pDevelopmentLineId;
    }
  }

  /**
   * Keyed by cacheKey rather than the bare URI, so the same asset has a separate entry in each
   * development line.
   */
  private final Map<String, AssetInfo> mAssetInfo = new HashMap<String, AssetInfo>();

  private PreviewComponentProxyFactory mProxyFactory;

  /** The factory whose proxies the asset versions override */
  public void setProxyFactory(PreviewComponentProxyFactory pProxyFactory) {
    mProxyFactory = pProxyFactory;
  }

  public PreviewComponentProxyFactory getProxyFactory() {
    return mProxyFactory;
  }

  //-------------------------------------
  // the cache

  /** The component path last seen for the asset, or null */
  protected String getCachedNucleusPath(String pAssetURI) {
    synchronized (mAssetInfo) {
      AssetInfo info = mAssetInfo.get(pAssetURI);
      return (info == null) ? null : info.mNucleusPath;
    }
  }

  /** Whether the asset was last seen deleted */
  protected boolean getCachedDeleted(String pAssetURI) {
    synchronized (mAssetInfo) {
      AssetInfo info = mAssetInfo.get(pAssetURI);
      return info != null && info.mDeleted;
    }
  }

  /** Remembers what was seen of the asset: its component path, class name (or null), deleted flag and line */
  protected void saveCachedAssetInfo(String pAssetURI, String pNucleusPath, String pClassName,
                                     boolean pDeleted, String pDevelopmentLineId) {
    synchronized (mAssetInfo) {
      mAssetInfo.put(pAssetURI, new AssetInfo(pNucleusPath, pClassName, pDeleted, pDevelopmentLineId));
    }
  }

  protected void removeCachedAssetInfo(String pAssetURI) {
    synchronized (mAssetInfo) {
      mAssetInfo.remove(pAssetURI);
    }
  }

  /** The cache key of an asset in a development line */
  static String cacheKey(String pAssetURI, String pDevelopmentLineId) {
    // The key is the asset URI, a newline, then the line id, so one URI in two workspaces gives
    // two distinct keys.
    return pAssetURI + '\n' + pDevelopmentLineId;
  }

  /** The component that a configuration file at pVirtualPath configures: the path without its extension */
  protected static String toNucleusPath(String pVirtualPath) {
    if (pVirtualPath == null)
      return null;
    // Example: "a/b/C.properties" gains a leading slash and then loses ".properties", giving
    // "/a/b/C".
    String path = pVirtualPath.startsWith("/") ? pVirtualPath : "/" + pVirtualPath;
    int dot = path.lastIndexOf('.');
    // Only a dot after the last slash counts as an extension: in "/a.b/C" the dot comes before the
    // slash, so the path is returned unchanged.
    return (dot > path.lastIndexOf('/')) ? path.substring(0, dot) : path;
  }

  //-------------------------------------
  // asset versions

  /**
   * The version was made or changed: the component it configures is overridden (or, when
   * deleted, marked deleted) in its development line, whose target is made anew on its next
   * use; a component it configured before under another path is no longer overridden there.
   */
  public void refresh(AssetVersion pAssetVersion) {
    try {
      String line = pAssetVersion.getDevelopmentLine().getID();
      String uri = cacheKey(pAssetVersion.getURI().getURIString(), line);
      String path = toNucleusPath(pAssetVersion.getVirtualFile().getVirtualPath().getPath("/"));
      // Read before the save below overwrites the entry, so the old path is still known.
      String previous = getCachedNucleusPath(uri);
      saveCachedAssetInfo(uri, path, null, pAssetVersion.isDeleted(), line);
      // The file moved or was renamed, so its old component is no longer overridden in this line.
      if (previous != null && !previous.equals(path))
        getProxyFactory().deregisterProxyContextOverride(previous, line);
      getProxyFactory().registerProxyContextOverride(path, line, pAssetVersion.isDeleted());
      // Dropping the target makes the proxy build a new one from the changed file on its next use
      // in this line.
      getProxyFactory().removeProxyTargetByPathAndContext(path, line);
    }
    catch (VersionException e) {
      // A lookup failure before the save leaves both the cache and the factory unchanged; the
      // event is only logged.
      if (isLoggingError()) logError(e);
    }
  }

  /** The version exists when the handler starts: its component is overridden in its line */
  public void initialize(AssetVersion pAssetVersion) {
    try {
      String path = toNucleusPath(pAssetVersion.getVirtualFile().getVirtualPath().getPath("/"));
      String line = pAssetVersion.getDevelopmentLine().getID();
      saveCachedAssetInfo(cacheKey(pAssetVersion.getURI().getURIString(), line), path, null, pAssetVersion.isDeleted(), line);
      // Unlike refresh, no previous path is checked and no target is removed.
      getProxyFactory().registerProxyContextOverride(path, line, pAssetVersion.isDeleted());
    }
    catch (VersionException e) {
      if (isLoggingError()) logError(e);
    }
  }

  /** The version is gone (its workspace checked in or reverted): its override ends */
  public void shutdown(AssetVersion pAssetVersion) {
    String line = pAssetVersion.getDevelopmentLine().getID();
    String uri = cacheKey(pAssetVersion.getURI().getURIString(), line);
    String previous = getCachedNucleusPath(uri);
    // If the handler never recorded this version, there is nothing to deregister, and the removal
    // below does nothing.
    if (previous != null)
      getProxyFactory().deregisterProxyContextOverride(previous, line);
    removeCachedAssetInfo(uri);
  }

  /**
   * Drops the targets that the proxies of the components below the folder keep for the
   * proxy context; their next use in that context makes new ones.
   */
  public void removeChildrenProxyTargets(String pAbsoluteFolderPath, String pContext) {
    // The trailing slash keeps "/a/b" from matching "/a/bc/X"; the folder's own path does not
    // match either.
    String prefix = pAbsoluteFolderPath.endsWith("/") ? pAbsoluteFolderPath : pAbsoluteFolderPath + "/";
    for (String path : getProxyFactory().getProxiedPaths()) {
      if (path.startsWith(prefix))
        getProxyFactory().removeProxyTargetByPathAndContext(path, pContext);
    }
  }
}
