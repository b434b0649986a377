/*
 * Tracks one workspace's lifecycle. checkOut makes a working version per asset from the
 * main-branch head, revertAsset drops one, and checkInAll turns them all into main-branch versions
 * and closes the workspace for good. Working versions are keyed by asset URI in check-out order,
 * and every change is announced through the manager's listeners. The changing methods synchronize
 * on the workspace, so listeners are called while its lock is held. The read methods return
 * copies, which sorting and filtering work on.
 */
package atg.versionmanager;

import atg.repository.RepositoryItem;
import atg.versionmanager.event.VersionEvent;
import atg.versionmanager.exceptions.VersionException;
import atg.vfs.VirtualFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A line of development that holds working versions of assets checked out
 * from the main branch. Checking the workspace in makes a new version of
 * every asset it holds; after that it can no longer be changed.
 */
public class Workspace implements DevelopmentLine
{
  /**
   * Sort codes for getWorkingVersions(int); any other code leaves check-out order.
   */
  public static final int SORT_BY_TYPE = 10;
  public static final int SORT_BY_STATUS = 20;
  public static final int SORT_BY_ID = 30;
  public static final int SORT_BY_CONFLICT = 40;
  public static final int SORT_BY_DISPLAY_NAME = 50;

  /** Filter code of getFilteredWorkingVersions: the versions that are not up to date. */
  public static final int FILTER_CONFLICTS = 40;

  public static final String URI_FAMILY = "workspace";

  VersionManager mVersionManager;
  String mID;
  String mName;
  /**
   * Set once by checkInAll and never cleared; checkOut and checkInAll refuse to run afterwards.
   */
  boolean mCheckedIn;
  /**
   * Filled once, by checkInAll.
   */
  List<AssetVersion> mCheckedInVersions = new ArrayList<AssetVersion>();
  /**
   * One working version per asset URI, in check-out order.
   */
  Map<VersionManagerURI, WorkingVersion> mWorkingVersions = new LinkedHashMap<VersionManagerURI, WorkingVersion>();

  public Workspace(VersionManager pVersionManager, String pID, String pName) {
    mVersionManager = pVersionManager;
    mID = pID;
    mName = pName;
  }

  public String getID() {
    return mID;
  }

  public String getName() {
    return mName;
  }

  /** @return the main branch, which this workspace checks out from and in to */
  public DevelopmentLine getParentBranch() throws VersionException {
    return mVersionManager.getMainBranch();
  }

  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  /** @return the URI that VersionManager.getLine resolves to this workspace */
  public VersionManagerURI getURI() {
    // For example, id "ws1" gives "workspace:/ws1".
    return new VersionManagerURI(URI_FAMILY + ":/" + mID);
  }

  public synchronized boolean isCheckedIn() {
    return mCheckedIn;
  }

  /** @return true while the workspace is not checked in */
  public boolean isEditable() {
    return !isCheckedIn();
  }

  /**
   * Checks the asset out into this workspace: a working version made from
   * the newest version on the main branch. Returns the working version
   * already held, if any.
   */
  public synchronized WorkingVersion checkOut(Asset pAsset, RepositoryItem pRepositoryItem, VirtualFile pVirtualFile)
    throws VersionException
  {
    if (mCheckedIn)
      throw new VersionException("Workspace " + mName + " is checked in");
    // A second check-out of the same asset returns the existing version and fires no new event.
    WorkingVersion wv = mWorkingVersions.get(pAsset.getURI());
    if (wv != null)
      return wv;
    AssetVersion parent = pAsset.getMainVersion();
    if (pRepositoryItem == null && parent != null)
      pRepositoryItem = RepositoryItemSnapshot.getSourceItem(parent.mRepositoryItem);
    if (pVirtualFile == null && parent != null)
      pVirtualFile = parent.mVirtualFile;
    wv = new WorkingVersion(pAsset, this, parent, pRepositoryItem, pVirtualFile);
    mWorkingVersions.put(pAsset.getURI(), wv);
    // The asset learns of the working version before the listeners are told, so they see it
    // registered.
    pAsset.addWorkingVersion(wv);
    mVersionManager.fireVersionEvent(VersionEvent.TYPE_CHECKOUT, wv);
    return wv;
  }

  /** Drops the working version of the asset, leaving the main branch as it is. */
  public synchronized void revertAsset(VersionManagerURI pURI) {
    // An asset that is not checked out here is ignored, with no event.
    WorkingVersion wv = mWorkingVersions.remove(pURI);
    if (wv != null) {
      wv.getAsset().removeWorkingVersion(wv);
      mVersionManager.fireVersionEvent(VersionEvent.TYPE_RESET, wv);
    }
  }

  /** @return the working version of the asset with the given URI, or null */
  public synchronized WorkingVersion getWorkingVersion(VersionManagerURI pURI) {
    return mWorkingVersions.get(pURI);
  }

  /** @return the working versions, in the order they were checked out */
  public synchronized List<WorkingVersion> getWorkingVersions() {
    return new ArrayList<WorkingVersion>(mWorkingVersions.values());
  }

  /** @return the versions that checking this workspace in made, in the order they were checked in */
  public synchronized List<AssetVersion> getCheckedInVersions() {
    return new ArrayList<AssetVersion>(mCheckedInVersions);
  }

  /** @return the working versions sorted by one of the SORT_BY codes */
  public List<WorkingVersion> getWorkingVersions(int pSortCode) {
    // Sorting works on a copy, so the held map keeps its order.
    List<WorkingVersion> result = getWorkingVersions();
    Comparator<WorkingVersion> comparator = getComparator(pSortCode);
    if (comparator != null)
      Collections.sort(result, comparator);
    return result;
  }

  /** @return the working versions that pass the filter (FILTER_CONFLICTS: those not up to date) */
  public List<WorkingVersion> getFilteredWorkingVersions(int pFilterCode) {
    List<WorkingVersion> result = new ArrayList<WorkingVersion>();
    for (WorkingVersion wv : getWorkingVersions()) {
      // Any code other than FILTER_CONFLICTS keeps every version.
      if (pFilterCode != FILTER_CONFLICTS || !wv.isUpToDate())
        result.add(wv);
    }
    return result;
  }

  /** @return true if no working version conflicts with a newer version on the main branch */
  public boolean isUpToDate() {
    return getFilteredWorkingVersions(FILTER_CONFLICTS).isEmpty();
  }

  /**
   * Checks every working version in as a new version on the main branch,
   * made by the given user with the given comment, and
   * closes the workspace. Fails, changing nothing, while a working version is
   * not up to date.
   */
  public synchronized void checkInAll(String pUser, String pComment) throws VersionException {
    if (mCheckedIn)
      throw new VersionException("Workspace " + mName + " is already checked in");
    // Checked before anything changes, so a conflict leaves the workspace open and untouched.
    List<WorkingVersion> conflicts = getFilteredWorkingVersions(FILTER_CONFLICTS);
    if (!conflicts.isEmpty())
      throw new VersionException("Workspace " + mName + " has assets that are not up to date: " + conflicts);
    DevelopmentLine main = mVersionManager.getMainBranch();
    List<AssetVersion> versions = new ArrayList<AssetVersion>();
    for (WorkingVersion wv : mWorkingVersions.values())
      versions.add(wv.getAsset().checkIn(wv, main, pUser, pComment));
    mWorkingVersions.clear();
    mCheckedInVersions.addAll(versions);
    mCheckedIn = true;
    // Events go out only after the workspace is marked checked in, so listeners see its final
    // state.
    for (AssetVersion version : versions)
      mVersionManager.fireVersionEvent(VersionEvent.TYPE_CHECKIN, version);
  }

  static String key(String pValue) {
    // Null sorts as the empty string, so it comes first; lower-casing makes the order ignore case.
    return (pValue == null) ? "" : pValue.toLowerCase();
  }

  static Comparator<WorkingVersion> getComparator(int pSortCode) {
    switch (pSortCode) {
      case SORT_BY_TYPE:
        return (a, b) -> key(a.getTypeName()).compareTo(key(b.getTypeName()));
      case SORT_BY_STATUS:
        return (a, b) -> a.getStatus().compareTo(b.getStatus());
      case SORT_BY_ID:
        // Ordered by the full URI string, so family and container weigh before the id.
        return (a, b) -> a.getURI().getURIString().compareTo(b.getURI().getURIString());
      case SORT_BY_CONFLICT:
        // false sorts before true, so versions in conflict come first.
        return (a, b) -> Boolean.compare(a.isUpToDate(), b.isUpToDate());
      case SORT_BY_DISPLAY_NAME:
        return (a, b) -> key(a.getDisplayName()).compareTo(key(b.getDisplayName()));
      default:
        return null;
    }
  }

  public String toString() {
    return "Workspace[" + mName + "]";
  }
}
