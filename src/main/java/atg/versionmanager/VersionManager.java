/*
 * Holds the in-memory version state: the main branch, workspaces indexed by name and by id, and a
 * registry of assets keyed by URI that getAsset fills on first use. createWorkspace makes
 * workspaces, which are found later by name or by the URI that getLine parses. Check-out, check-in
 * and revert in Workspace report back through fireVersionEvent to the registered listeners. The
 * lookup and changing methods synchronize on this manager, so the maps stay consistent across
 * threads.
 */
package atg.versionmanager;

import atg.nucleus.GenericService;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.exceptions.VersionException;
import atg.versionmanager.impl.WorkspaceRepositoryImpl;

import atg.versionmanager.event.VersionEvent;
import atg.versionmanager.event.VersionListener;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the versions of the assets of the versioned repositories and file
 * systems: one main branch that check-ins add versions to, and workspaces
 * that hold working versions checked out from it. The versions are kept in
 * memory.
 */
public class VersionManager extends GenericService
{
  public static final String MAIN_BRANCH_NAME = "main";

  /**
   * The only branch; createWorkspace refuses any other parent.
   */
  Branch mMainBranch = new Branch(MAIN_BRANCH_NAME, MAIN_BRANCH_NAME);
  /**
   * Keyed by the exact name and kept in creation order, which getActiveWorkspaces returns in.
   */
  Map<String, Workspace> mWorkspacesByName = new LinkedHashMap<String, Workspace>();
  /**
   * Keyed by generated id, for getLine; createWorkspace fills both maps together.
   */
  Map<String, Workspace> mWorkspacesById = new HashMap<String, Workspace>();
  /**
   * Two URIs with the same string share one Asset, since VersionManagerURI compares by string.
   */
  Map<VersionManagerURI, Asset> mAssets = new HashMap<VersionManagerURI, Asset>();
  /**
   * The suffix of the next workspace id; it only grows, so ids are never reused.
   */
  int mNextWorkspaceNumber = 1;

  {
    // Gives the branch access to the asset registry for getDeletedAssetVersions.
    mMainBranch.mVersionManager = this;
  }

  /** @return the assets registered so far */
  synchronized java.util.List<Asset> getAllAssets() {
    // A copy, so callers can iterate while other threads register assets.
    return new java.util.ArrayList<Asset>(mAssets.values());
  }

  //-------------------------------------
  // property: versionedRepositories
  Repository[] mVersionedRepositories;

  public void setVersionedRepositories(Repository[] pVersionedRepositories) {
    mVersionedRepositories = pVersionedRepositories;
  }

  public Repository[] getVersionedRepositories() {
    return mVersionedRepositories;
  }

  //-------------------------------------
  // property: versionedVirtualFileSystems
  Object[] mVersionedVirtualFileSystems;

  public void setVersionedVirtualFileSystems(Object[] pVersionedVirtualFileSystems) {
    mVersionedVirtualFileSystems = pVersionedVirtualFileSystems;
  }

  public Object[] getVersionedVirtualFileSystems() {
    return mVersionedVirtualFileSystems;
  }

  /** @return the versioned repositories (without the file systems) */
  public Set getVersionedRepositoriesOnlySet() {
    return toSet(mVersionedRepositories);
  }

  /** @return the versioned virtual file systems */
  public Set getVersionedVirtualFileSystemsSet() {
    return toSet(mVersionedVirtualFileSystems);
  }

  static Set toSet(Object[] pArray) {
    // A new set each time, in array order, and empty for a null array.
    return (pArray == null) ? new LinkedHashSet() : new LinkedHashSet(Arrays.asList(pArray));
  }

  //-------------------------------------
  List<VersionListener> mVersionListeners = new CopyOnWriteArrayList<VersionListener>();

  public void addVersionListener(VersionListener pListener) {
    // Null and already registered listeners are ignored, so each listener hears an event once.
    if (pListener != null && !mVersionListeners.contains(pListener))
      mVersionListeners.add(pListener);
  }

  public void removeVersionListener(VersionListener pListener) {
    mVersionListeners.remove(pListener);
  }

  /** Tells every listener of a check-out, check-in or revert of the version. */
  void fireVersionEvent(int pEventType, AssetVersion pVersion) {
    VersionEvent event = new VersionEvent(this, pEventType, pVersion);
    // The copy-on-write list iterates over a snapshot, so a listener may add or remove listeners
    // while it is being called.
    for (VersionListener listener : mVersionListeners) {
      try {
        listener.managedItemChanged(event);
      }
      catch (RuntimeException e) {
        // A failing listener is logged and skipped. The others are still told, and the check-out,
        // check-in or revert that fired the event stays done.
        if (isLoggingError())
          logError("Version listener " + listener + " failed", e);
      }
    }
  }

  //-------------------------------------
  /** @return the branch that check-ins add versions to */
  public DevelopmentLine getMainBranch() throws VersionException {
    return mMainBranch;
  }

  /** Creates a new, empty workspace with the given name on the given branch (the main branch). */
  public synchronized Workspace createWorkspace(String pName, DevelopmentLine pParentBranch) throws VersionException {
    if (pName == null)
      throw new VersionException("A workspace needs a name");
    // A null parent means the main branch.
    if (pParentBranch != null && pParentBranch != mMainBranch)
      throw new VersionException("Workspaces can only be made on the main branch, not on " + pParentBranch);
    if (mWorkspacesByName.containsKey(pName))
      throw new VersionException("Workspace " + pName + " already exists");
    // Ids run ws1, ws2 and so on; for example, the third workspace made gets "ws3".
    Workspace ws = new WorkspaceRepositoryImpl(this, "ws" + mNextWorkspaceNumber++, pName);
    mWorkspacesByName.put(pName, ws);
    mWorkspacesById.put(ws.getID(), ws);
    if (isLoggingDebug())
      logDebug("Created " + ws);
    return ws;
  }

  /** @return the workspace with the given name, or null if there is none */
  public synchronized Workspace getWorkspaceByName(String pName) throws VersionException {
    return (pName == null) ? null : mWorkspacesByName.get(pName);
  }

  /** @return the workspaces that are not checked in */
  public synchronized Set<Workspace> getActiveWorkspaces() {
    Set<Workspace> result = new LinkedHashSet<Workspace>();
    for (Workspace ws : mWorkspacesByName.values()) {
      // Checked-in workspaces stay in the map and are filtered out only here.
      if (!ws.isCheckedIn())
        result.add(ws);
    }
    return result;
  }

  /** @return the workspace or branch with the given URI (see Workspace.getURI) */
  public synchronized DevelopmentLine getLine(VersionManagerURI pURI) throws VersionException {
    if (pURI == null)
      throw new VersionException("No development line URI");
    String uri = pURI.getURIString();
    String prefix = Workspace.URI_FAMILY + ":/";
    // For example, "workspace:/ws2" looks up id "ws2". An unknown id falls through to the
    // exception.
    if (uri.startsWith(prefix)) {
      Workspace ws = mWorkspacesById.get(uri.substring(prefix.length()));
      if (ws != null)
        return ws;
    }
    else if (uri.equals(mMainBranch.getID()) || uri.equals("branch:/" + mMainBranch.getID()))
      return mMainBranch;
    throw new VersionException("No development line " + uri);
  }

  /** @return the versioned asset of the repository item */
  public Asset getAsset(RepositoryItem pItem) throws VersionException {
    if (pItem == null)
      throw new VersionException("No repository item");
    try {
      // Builds "repository:/<repository name>/<item type>/<id>", the form that
      // VersionManagerURI.getParts splits into three parts.
      return getAsset(new VersionManagerURI(VersionManagerURI.REPOSITORY_FAMILY + ":/"
                                            + pItem.getRepository().getRepositoryName() + "/"
                                            + pItem.getItemDescriptor().getItemDescriptorName() + "/"
                                            + pItem.getRepositoryId()));
    }
    catch (RepositoryException e) {
      throw new VersionException("Cannot address item " + pItem, e);
    }
  }

  /** @return the versioned asset with the given URI; it is registered on first use */
  public synchronized Asset getAsset(VersionManagerURI pURI) throws VersionException {
    // A URI without ":/" has no family (for example "main") and is rejected.
    if (pURI == null || pURI.getFamily() == null)
      throw new VersionException("Not an asset URI: " + pURI);
    Asset asset = mAssets.get(pURI);
    if (asset == null) {
      // Registered on first lookup, so later calls with an equal URI get the same Asset.
      asset = new Asset(this, pURI);
      mAssets.put(pURI, asset);
    }
    return asset;
  }
}
