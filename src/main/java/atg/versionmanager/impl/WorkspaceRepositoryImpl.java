/*
 * Adds two repository-specific operations to a workspace. The first is a bulk revert that flags
 * the current thread, so listeners can tell it apart from single reverts. The second is a search
 * for working versions whose item properties refer to a given item. The search reads each working
 * item live and checks its property values one level deep, comparing items by id and item type.
 */
package atg.versionmanager.impl;

import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.versionmanager.VersionManager;
import atg.versionmanager.WorkingVersion;
import atg.versionmanager.Workspace;
import atg.versionmanager.exceptions.VersionException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/** A workspace whose working versions are repository items. */
public class WorkspaceRepositoryImpl extends Workspace
{
  public WorkspaceRepositoryImpl(VersionManager pVersionManager, String pID, String pName) {
    super(pVersionManager, pID, pName);
  }

  /**
   * Kept per thread, so a bulk revert on one thread does not affect inRevertAll on others.
   */
  private static final ThreadLocal<Boolean> sInRevertAll = new ThreadLocal<Boolean>();

  /** @return true while the current thread reverts all the assets of a workspace */
  public static boolean inRevertAll() {
    return Boolean.TRUE.equals(sInRevertAll.get());
  }

  /** Reverts every asset of the workspace; inRevertAll() is true on this thread meanwhile. */
  public void revertAll() {
    sInRevertAll.set(Boolean.TRUE);
    try {
      // getWorkingVersions returns a copy, so reverting during the loop does not disturb it.
      for (WorkingVersion wv : getWorkingVersions())
        revertAsset(wv.getAsset().getURI());
    }
    finally {
      // Cleared in finally, so a failing revert does not leave the flag set for later work on this
      // thread.
      sInRevertAll.remove();
    }
  }

  /**
   * @return the working versions whose repository item has a property that
   * holds the given item (as value, or in a collection, array or map value)
   */
  public Collection<WorkingVersion> findWorkingVersionsWithReferencesToItem(RepositoryItem pItem) {
    List<WorkingVersion> result = new ArrayList<WorkingVersion>();
    // A null item matches nothing.
    if (pItem == null)
      return result;
    for (WorkingVersion wv : getWorkingVersions()) {
      RepositoryItem item;
      try {
        item = wv.getRepositoryItem();
      }
      catch (VersionException e) {
        continue;
      }
      // Deleted versions and versions without a readable item are skipped.
      if (item != null && !wv.isDeleted() && refersTo(item, pItem))
        result.add(wv);
    }
    return result;
  }

  boolean refersTo(RepositoryItem pItem, RepositoryItem pTarget) {
    String[] names;
    try {
      names = pItem.getItemDescriptor().getPropertyNames();
    }
    catch (RepositoryException e) {
      // An item whose type cannot be read is treated as referring to nothing.
      return false;
    }
    if (names == null)
      return false;
    for (String name : names) {
      if (holds(pItem.getPropertyValue(name), pTarget))
        return true;
    }
    return false;
  }

  /**
   * Looks only at the value itself and at the elements of a collection, array or map value; deeper
   * nesting and map keys are not searched.
   */
  static boolean holds(Object pValue, RepositoryItem pTarget) {
    if (pValue instanceof RepositoryItem)
      return sameItem((RepositoryItem) pValue, pTarget);
    if (pValue instanceof Collection) {
      for (Object o : (Collection) pValue)
        if (o instanceof RepositoryItem && sameItem((RepositoryItem) o, pTarget))
          return true;
    }
    else if (pValue instanceof Object[]) {
      for (Object o : (Object[]) pValue)
        if (o instanceof RepositoryItem && sameItem((RepositoryItem) o, pTarget))
          return true;
    }
    else if (pValue instanceof Map) {
      for (Object o : ((Map) pValue).values())
        if (o instanceof RepositoryItem && sameItem((RepositoryItem) o, pTarget))
          return true;
    }
    return false;
  }

  static boolean sameItem(RepositoryItem pA, RepositoryItem pB) {
    if (pA == pB)
      return true;
    try {
      // Items from different repositories with the same id and type name count as the same item.
      return pA.getRepositoryId().equals(pB.getRepositoryId())
        && pA.getItemDescriptor().getItemDescriptorName().equals(pB.getItemDescriptor().getItemDescriptorName());
    }
    catch (RepositoryException e) {
      return false;
    }
  }
}
