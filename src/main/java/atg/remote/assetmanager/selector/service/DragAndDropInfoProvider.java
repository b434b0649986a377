/*
 * Answers drag-and-drop questions for asset types from configured maps and a deny list; each
 * setter swaps a null argument for an empty collection. Drop-type values are comma-separated
 * strings, and getConfiguredDropTypes splits and trims them. canTypeBeDropped and
 * getPossibleChildDropTypes run each configured name through ServiceUtils.normalizeTypeName so it
 * can be compared with the normalized type the caller passes. getPossibleChildDropTypes checks the
 * deny list first, then merges the browse tree's child types with the configured ones.
 * getPropertyInfo looks up a parent and child pair under one combined key in the forward and
 * reverse link maps.
 */
package atg.remote.assetmanager.selector.service;

import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.nucleus.GenericService;
import atg.repository.RepositoryException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * Tells which asset types may be dropped onto which. The configured drop
 * types (full type of the target to the full types droppable on it) add to
 * the types that go under the target in its browse tree; drop is denied for
 * the full types listed in denyDropForTypes.
 */
public class DragAndDropInfoProvider extends GenericService {

  /**
   * Starts empty so that get and values() work before any configuration is set.
   */
  private Map<String, String> mDropTypes = new HashMap<String, String>();
  private Collection<String> mDenyDropForTypes = new ArrayList<String>();

  /** Full target type to a comma-separated list of the full types droppable on it. */
  public Map<String, String> getDropTypes() { return mDropTypes; }
  /**
   * A null argument becomes a fresh empty map; any other map is stored as given, not copied, so
   * later changes by the caller show here.
   */
  public void setDropTypes(Map<String, String> pDropTypes) { mDropTypes = (pDropTypes == null) ? new HashMap<String, String>() : pDropTypes; }

  /** The full types nothing may be dropped onto. */
  public Collection<String> getDenyDropForTypes() { return mDenyDropForTypes; }
  public void setDenyDropForTypes(Collection<String> pTypes) { mDenyDropForTypes = (pTypes == null) ? new ArrayList<String>() : pTypes; }

  /** The configured types droppable on a full type. */
  public Collection<String> getConfiguredDropTypes(String pFullType) {
    // A target with no entry gives null here and therefore an empty list.
    String list = mDropTypes.get(pFullType);
    Collection<String> result = new ArrayList<String>();
    // Example: the value " a, ,b " gives ["a", "b"]; blank pieces are dropped, order is kept and
    // duplicates are kept.
    if (list != null)
      for (String t : list.split(","))
        if (t.trim().length() > 0)
          result.add(t.trim());
    // A new list is built on each call, so a caller may change it freely.
    return result;
  }

  /** True when a normalized type may be dropped onto some type. */
  public boolean canTypeBeDropped(String pNormalizedType) {
    // Every configured list is scanned whatever its target, and the first match returns true; with
    // nothing configured the answer is false.
    for (String list : mDropTypes.values()) {
      for (String t : list.split(",")) {
        try {
          // Blank pieces are skipped before normalizing, and a name that fails to normalize is
          // passed over rather than ending the scan.
          if (t.trim().length() > 0 && pNormalizedType.equals(ServiceUtils.normalizeTypeName(t.trim())))
            return true;
        }
        catch (RepositoryException e) {
          // an unknown configured type matches nothing
        }
      }
    }
    return false;
  }

  /**
   * The normalized types droppable on a normalized type: those its browse
   * tree puts under it and the configured ones; none when drop is denied.
   */
  public Collection<String> getPossibleChildDropTypes(String pNormalizedType) throws BrowseException {
    // The deny check runs first, so a denied type gets an empty list even when its browse tree or
    // the drop types would give it children.
    for (String denied : mDenyDropForTypes) {
      try {
        if (pNormalizedType.equals(ServiceUtils.normalizeTypeName(denied)))
          return Collections.emptyList();
      }
      catch (RepositoryException e) {
        // an unknown configured type matches nothing
      }
    }
    // The LinkedHashSet keeps the browse tree's order first and drops configured types that repeat
    // it; a BrowseException from BrowseUtils reaches the caller.
    Collection<String> result = new LinkedHashSet<String>(BrowseUtils.getPossibleChildTypes(pNormalizedType));
    // Every entry is checked rather than calling get, because several configured keys may
    // normalize to the same type and each one adds its list.
    for (Map.Entry<String, String> e : mDropTypes.entrySet()) {
      try {
        // Unlike the deny list, a name that fails to normalize here, whether key or listed type,
        // stops the whole call.
        if (!pNormalizedType.equals(ServiceUtils.normalizeTypeName(e.getKey())))
          continue;
        for (String t : getConfiguredDropTypes(e.getKey()))
          result.add(ServiceUtils.normalizeTypeName(t));
      }
      catch (RepositoryException ex) {
        throw new BrowseException(ex);
      }
    }
    return result;
  }
  /** The property that links a child type to a parent type, and whether it is on the child. */
  public static class PropertyInfo {
    /**
     * Both fields are final, so an instance never changes after construction.
     */
    private final String mPropertyName;
    private final boolean mReverse;

    public PropertyInfo(String pPropertyName, boolean pReverse) {
      mPropertyName = pPropertyName;
      mReverse = pReverse;
    }

    /** The name of the property that holds the link. */
    public String getPropertyName() { return mPropertyName; }

    /** True when the property is on the child and holds the parent. */
    public boolean isReverse() { return mReverse; }
  }

  /**
   * Keys join two normalized types with "|", for example "A|B" for parent A and child B.
   */
  private Map<String, String> mLinkProperties = new HashMap<String, String>();
  private Map<String, String> mReverseLinkProperties = new HashMap<String, String>();

  /** "parentType|childType" (normalized types) to the parent property that holds the child. */
  public Map<String, String> getLinkProperties() { return mLinkProperties; }
  /**
   * A null argument becomes an empty map, so lookups in getPropertyInfo never meet a null map.
   */
  public void setLinkProperties(Map<String, String> pLinkProperties) { mLinkProperties = (pLinkProperties == null) ? new HashMap<String, String>() : pLinkProperties; }

  /** "parentType|childType" (normalized types) to the child property that holds the parent. */
  public Map<String, String> getReverseLinkProperties() { return mReverseLinkProperties; }
  /**
   * Same null handling as the forward map.
   */
  public void setReverseLinkProperties(Map<String, String> pReverseLinkProperties) { mReverseLinkProperties = (pReverseLinkProperties == null) ? new HashMap<String, String>() : pReverseLinkProperties; }

  /**
   * The configured link properties between a parent and a child type; empty when none is
   * configured for the pair.
   */
  public java.util.List<PropertyInfo> getPropertyInfo(String pParentType, String pChildType) {
    // The caller must give types in the same form used for the keys, since the key is plain
    // concatenation.
    String key = pParentType + "|" + pChildType;
    java.util.List<PropertyInfo> infos = new ArrayList<PropertyInfo>();
    // The forward entry is added before the reverse one, so when both exist the list has two
    // entries in that order.
    if (mLinkProperties.get(key) != null)
      infos.add(new PropertyInfo(mLinkProperties.get(key), false));
    if (mReverseLinkProperties.get(key) != null)
      infos.add(new PropertyInfo(mReverseLinkProperties.get(key), true));
    // A new mutable list on each call; it is empty when neither map has the key.
    return infos;
  }
}
