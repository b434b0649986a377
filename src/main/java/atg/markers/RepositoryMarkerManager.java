/*
 * Reads and changes marker items stored in a collection property of a marked item. Reads take the
 * property value, or an empty list when it is unset, and filter it in memory by the matches rules,
 * where a null or ANY_VALUE criterion accepts anything. They sort by a property when the newest
 * marker is wanted. Writes build a new list and hand it to setMarkers. setMarkers keeps a
 * Set-valued property a Set and updates the item in the repository unless the item is transient.
 * The overloads taking an item id load that item for update with the default marked item type and
 * pass no extended properties.
 */
package atg.markers;

import atg.nucleus.GenericService;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.transaction.TransactionManager;

/**
 * Keeps markers on repository items. A marker is an item (key, value, data, creation date and
 * any extended properties) held in a collection property ("markers" by default) of the marked
 * item, in the same repository. A new marker equal to one already there (see the duplicate
 * comparator) is added anyway, replaces it, or is not added, by duplication mode.
 */
public class RepositoryMarkerManager extends GenericService implements MarkerConstants
{
  /**
   * The one repository used both to create and store markers and to load and update marked items.
   */
  private MutableRepository mRepository;
  public MutableRepository getRepository() { return mRepository; }
  public void setRepository(MutableRepository pRepository) { mRepository = pRepository; }

  private TransactionManager mTransactionManager;
  public TransactionManager getTransactionManager() { return mTransactionManager; }
  public void setTransactionManager(TransactionManager pTransactionManager) { mTransactionManager = pTransactionManager; }

  private String mDefaultMarkerItemType = DEFAULT_MARKER_ITEM_TYPE;
  public String getDefaultMarkerItemType() { return mDefaultMarkerItemType; }
  public void setDefaultMarkerItemType(String pType) { mDefaultMarkerItemType = pType; }

  private String mDefaultMarkerPropertyName = DEFAULT_MARKER_PROPERTY_NAME;
  public String getDefaultMarkerPropertyName() { return mDefaultMarkerPropertyName; }
  public void setDefaultMarkerPropertyName(String pName) { mDefaultMarkerPropertyName = pName; }

  /**
   * Used only by getMarkedItem, so it affects only the overloads that take an item id.
   */
  private String mDefaultMarkedItemType = "user";
  public String getDefaultMarkedItemType() { return mDefaultMarkedItemType; }
  public void setDefaultMarkedItemType(String pType) { mDefaultMarkedItemType = pType; }

  /**
   * Any mode other than NO_DUPLICATES and REPLACE_DUPLICATES adds a new marker beside its
   * duplicates.
   */
  private String mDefaultDuplicationMode = ALLOW_DUPLICATES;
  public String getDefaultDuplicationMode() { return mDefaultDuplicationMode; }
  public void setDefaultDuplicationMode(String pMode) { mDefaultDuplicationMode = pMode; }

  private MarkerDuplicateComparator mDuplicateComparator;
  /**
   * Created lazily on first use when none is configured; setting null makes the next call create a
   * fresh CompareByProperties.
   */
  public MarkerDuplicateComparator getDuplicateComparator() {
    if (mDuplicateComparator == null)
      mDuplicateComparator = new CompareByProperties();
    return mDuplicateComparator;
  }
  public void setDuplicateComparator(MarkerDuplicateComparator pComparator) { mDuplicateComparator = pComparator; }

  /**
   * When null, addMarkerToItem accepts any value for any key.
   */
  private ValidateMarkerByPossibleValue mMarkerValidator;
  public ValidateMarkerByPossibleValue getMarkerValidator() { return mMarkerValidator; }
  public void setMarkerValidator(ValidateMarkerByPossibleValue pValidator) { mMarkerValidator = pValidator; }

  private String propertyName(String pMarkerPropertyName) {
    // A null name selects the configured default property, so every public method treats null as
    // "the usual markers property".
    return pMarkerPropertyName == null ? getDefaultMarkerPropertyName() : pMarkerPropertyName;
  }

  /** The markers of an item held in the given property (empty if none). */
  public Collection getAllMarkersFromItem(RepositoryItem pItem, String pMarkerPropertyName) throws MarkerException {
    // A null item is reported as MarkerException rather than failing later with a
    // NullPointerException.
    if (pItem == null)
      throw new MarkerException("No item");
    Object markers = pItem.getPropertyValue(propertyName(pMarkerPropertyName));
    // The item's own collection is returned as is, not copied here; the writing methods build new
    // lists before changing anything.
    return markers == null ? new ArrayList() : (Collection) markers;
  }

  /** The markers sorted oldest first (by the given property, creation date by default). */
  public Object[] createSortedArrayOfMarkers(Collection pMarkers, final String pSortPropertyName) {
    final String sort = pSortPropertyName == null ? DEFAULT_MARKER_SORT_PROPERTY_NAME : pSortPropertyName;
    Object[] markers = pMarkers.toArray();
    Arrays.sort(markers, new Comparator() {
      public int compare(Object pA, Object pB) {
        Comparable a = (Comparable) ((RepositoryItem) pA).getPropertyValue(sort);
        Comparable b = (Comparable) ((RepositoryItem) pB).getPropertyValue(sort);
        // Markers with no sort value come first and two of them compare equal, so the last element
        // is always one with a value when any has one. Example: a null against a date gives -1, a
        // date against a null gives 1.
        if (a == null || b == null)
          return a == null ? (b == null ? 0 : -1) : 1;
        // The non-null sort values must be mutually Comparable, or the sort throws
        // ClassCastException.
        return a.compareTo(b);
      }
    });
    return markers;
  }

  /** True when the marker has the key, value and data asked for (null or ANY_VALUE matches all). */
  protected boolean matches(RepositoryItem pMarker, String pKey, String pValue, String pData, Map pExtendedProperties) {
    // Example: key "promo" with null value and data matches every marker whose key is "promo",
    // whatever its value.
    if (!matches(pMarker.getPropertyValue(MARKER_KEY_PROPERTY_NAME), pKey)
        || !matches(pMarker.getPropertyValue(MARKER_VALUE_PROPERTY_NAME), pValue)
        || !matches(pMarker.getPropertyValue(MARKER_DATA_PROPERTY_NAME), pData))
      return false;
    // Every extended entry must match as well; a null or ANY_VALUE entry value matches anything,
    // like the standard criteria.
    if (pExtendedProperties != null) {
      for (Object o : pExtendedProperties.entrySet()) {
        Map.Entry e = (Map.Entry) o;
        if (!matches(pMarker.getPropertyValue((String) e.getKey()), e.getValue()))
          return false;
      }
    }
    return true;
  }

  /**
   * The query over marker items of the type (the default type if null) that match the key, value,
   * data and extended properties; a null or ANY_VALUE one is not constrained.
   */
  public atg.repository.Query generateMarkerQualifyingAndedQuery(String pMarkerItemType, String pKey, String pValue,
                                                                 String pData, Map pExtendedProperties)
    throws MarkerException {
    try {
      String type = pMarkerItemType == null ? getDefaultMarkerItemType() : pMarkerItemType;
      atg.repository.QueryBuilder builder = getRepository().getView(type).getQueryBuilder();
      List queries = new ArrayList();
      addEquals(builder, queries, MARKER_KEY_PROPERTY_NAME, pKey);
      addEquals(builder, queries, MARKER_VALUE_PROPERTY_NAME, pValue);
      addEquals(builder, queries, MARKER_DATA_PROPERTY_NAME, pData);
      if (pExtendedProperties != null) {
        for (Object o : pExtendedProperties.entrySet()) {
          Map.Entry e = (Map.Entry) o;
          addEquals(builder, queries, (String) e.getKey(), e.getValue());
        }
      }
      // With no constraint left, the query matches every marker item of the type.
      if (queries.isEmpty())
        return builder.createUnconstrainedQuery();
      // A single constraint is returned as it is, without an AND around it.
      if (queries.size() == 1)
        return (atg.repository.Query) queries.get(0);
      return builder.createAndQuery((atg.repository.Query[]) queries.toArray(new atg.repository.Query[queries.size()]));
    }
    catch (RepositoryException e) {
      throw new MarkerException(e);
    }
  }

  private static void addEquals(atg.repository.QueryBuilder pBuilder, List pQueries, String pProperty, Object pValue)
    throws RepositoryException {
    // Null and ANY_VALUE add no constraint, mirroring the in-memory matches rules.
    if (pValue == null || ANY_VALUE.equals(pValue))
      return;
    pQueries.add(pBuilder.createComparisonQuery(pBuilder.createPropertyQueryExpression(pProperty),
                                                pBuilder.createConstantQueryExpression(pValue),
                                                atg.repository.QueryBuilder.EQUALS));
  }

  private static boolean matches(Object pActual, Object pWanted) {
    // The wanted value's equals is used, so a null actual value matches only a null or ANY_VALUE
    // criterion.
    return pWanted == null || ANY_VALUE.equals(pWanted) || pWanted.equals(pActual);
  }

  /** Creates a marker and adds it to the item (saved), unless the duplication mode forbids it. */
  public RepositoryItem addMarkerToItem(MutableRepositoryItem pItem, String pKey, String pValue, String pData,
                                        String pMarkerPropertyName, Map pExtendedProperties, String pDuplicationMode)
    throws MarkerException {
    return addMarkerToItem(pItem, pKey, pValue, pData, null, pMarkerPropertyName, pExtendedProperties, pDuplicationMode);
  }

  public RepositoryItem addMarkerToItem(MutableRepositoryItem pItem, String pKey, String pValue, String pData,
                                        String pMarkerItemType, String pMarkerPropertyName,
                                        Map pExtendedProperties, String pDuplicationMode)
    throws MarkerException {
    // Only the key is required; value and data may be null.
    if (pKey == null)
      throw new InvalidMarkerException("A marker needs a key");
    // The validator runs before anything is created, so a rejected marker leaves the repository
    // untouched.
    if (getMarkerValidator() != null && !getMarkerValidator().validateMarker(pKey, pValue))
      throw new InvalidMarkerException("The value " + pValue + " is not allowed for marker key " + pKey);
    try {
      // If the new item is still transient, it is stored only later, in addMarkerItemToItem, after
      // the duplicate check lets it in.
      MutableRepositoryItem marker = getRepository().createItem(pMarkerItemType == null ? getDefaultMarkerItemType() : pMarkerItemType);
      marker.setPropertyValue(MARKER_KEY_PROPERTY_NAME, pKey);
      marker.setPropertyValue(MARKER_VALUE_PROPERTY_NAME, pValue);
      marker.setPropertyValue(MARKER_DATA_PROPERTY_NAME, pData);
      marker.setPropertyValue(MARKER_CREATIONDATE_PROPERTY_NAME, new Date());
      // Extended properties are set after the standard ones, so an entry naming a standard
      // property overrides it.
      if (pExtendedProperties != null) {
        for (Object o : pExtendedProperties.entrySet()) {
          Map.Entry e = (Map.Entry) o;
          marker.setPropertyValue((String) e.getKey(), e.getValue());
        }
      }
      return addMarkerItemToItem(pItem, marker, pMarkerPropertyName, pDuplicationMode);
    }
    catch (RepositoryException e) {
      throw new MarkerException(e);
    }
  }

  /** Adds a marker item (stored if new) to the item, by duplication mode; returns it or null. */
  public RepositoryItem addMarkerItemToItem(MutableRepositoryItem pItem, RepositoryItem pMarker,
                                            String pMarkerPropertyName, String pDuplicationMode)
    throws MarkerException {
    String mode = pDuplicationMode == null ? getDefaultDuplicationMode() : pDuplicationMode;
    String property = propertyName(pMarkerPropertyName);
    try {
      Collection current = getAllMarkersFromItem(pItem, property);
      // Changes go into a copy, and the item only sees them through setMarkers.
      List markers = new ArrayList(current);
      List duplicates = new ArrayList();
      // Every existing marker is compared, so all duplicates are found, not just the first.
      for (Object o : markers) {
        if (getDuplicateComparator().isDuplicateMarker((RepositoryItem) o, pMarker))
          duplicates.add(o);
      }
      // With NO_DUPLICATES, a single duplicate means null is returned and nothing is stored or
      // changed.
      if (!duplicates.isEmpty() && NO_DUPLICATES.equals(mode))
        return null;
      // The duplicates only leave the property; nothing here removes them from the repository.
      // Example: with [A, B] and B a duplicate, the property becomes [A, new].
      if (REPLACE_DUPLICATES.equals(mode))
        markers.removeAll(duplicates);
      RepositoryItem stored = pMarker;
      // Only a transient mutable marker is added to the repository, and the item addItem returns
      // is the one linked. A marker that is already stored is linked as given.
      if (pMarker instanceof MutableRepositoryItem && pMarker.isTransient())
        stored = getRepository().addItem((MutableRepositoryItem) pMarker);
      markers.add(stored);
      // The original collection is passed so setMarkers can tell whether the property holds a Set.
      setMarkers(pItem, property, current, markers);
      return stored;
    }
    catch (RepositoryException e) {
      throw new MarkerException(e);
    }
  }

  private void setMarkers(MutableRepositoryItem pItem, String pProperty, Collection pOld, List pMarkers)
    throws RepositoryException {
    // A Set-valued property gets a LinkedHashSet, which keeps the list order and drops any equal
    // entries.
    Collection value = pOld instanceof java.util.Set ? new java.util.LinkedHashSet(pMarkers) : pMarkers;
    pItem.setPropertyValue(pProperty, value);
    // A transient item is changed only in memory; a stored one is written back at once.
    if (!pItem.isTransient())
      getRepository().updateItem(pItem);
  }

  /** The item's markers that match. */
  public Collection findMatchingMarkers(RepositoryItem pItem, String pKey, String pValue, String pData,
                                        String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    // Scans the property in memory rather than querying the repository.
    List found = new ArrayList();
    for (Object o : getAllMarkersFromItem(pItem, pMarkerPropertyName)) {
      if (matches((RepositoryItem) o, pKey, pValue, pData, pExtendedProperties))
        found.add(o);
    }
    return found;
  }

  public boolean hasMarker(RepositoryItem pItem, String pKey, String pValue, String pData,
                           String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    return !findMatchingMarkers(pItem, pKey, pValue, pData, pMarkerPropertyName, pExtendedProperties).isEmpty();
  }

  /** The most recent marker of the item, if it matches; else null. */
  public RepositoryItem matchLastMarker(RepositoryItem pItem, String pKey, String pValue, String pData,
                                        String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    // Sorted oldest first by the default sort property, so only the newest marker is tested.
    // Example: markers a (older) and b (newer), asking for key a, gives null.
    Object[] sorted = createSortedArrayOfMarkers(getAllMarkersFromItem(pItem, pMarkerPropertyName), null);
    if (sorted.length == 0)
      return null;
    RepositoryItem last = (RepositoryItem) sorted[sorted.length - 1];
    return matches(last, pKey, pValue, pData, pExtendedProperties) ? last : null;
  }

  /** The most recent marker of the item with the key, if it matches the rest; else null. */
  public RepositoryItem matchLastMarkerWithKey(RepositoryItem pItem, String pKey, String pValue, String pData,
                                               String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    // First narrows to the markers with the key, then tests only the newest of them. Example:
    // asking for key k, value x, with k=x older than k=z, gives null.
    Object[] sorted = createSortedArrayOfMarkers(findMatchingMarkers(pItem, pKey, null, null, pMarkerPropertyName, null), null);
    if (sorted.length == 0)
      return null;
    RepositoryItem last = (RepositoryItem) sorted[sorted.length - 1];
    return matches(last, pKey, pValue, pData, pExtendedProperties) ? last : null;
  }

  /** Removes the item's matching markers; returns how many. */
  public int removeMarkersFromItem(MutableRepositoryItem pItem, String pKey, String pValue, String pData,
                                   String pMarkerPropertyName, Map pExtendedProperties)
    throws MarkerException {
    String property = propertyName(pMarkerPropertyName);
    Collection current = getAllMarkersFromItem(pItem, property);
    List kept = new ArrayList();
    int removed = 0;
    // Each marker either counts as removed or goes into the kept list.
    for (Iterator it = current.iterator(); it.hasNext(); ) {
      RepositoryItem m = (RepositoryItem) it.next();
      if (matches(m, pKey, pValue, pData, pExtendedProperties))
        removed++;
      else
        kept.add(m);
    }
    // Nothing is written when no marker matched.
    if (removed > 0) {
      try {
        setMarkers(pItem, property, current, kept);
      }
      catch (RepositoryException e) {
        throw new MarkerException(e);
      }
    }
    return removed;
  }

  public int removeAllMarkersFromItem(MutableRepositoryItem pItem, String pMarkerPropertyName) throws MarkerException {
    // All criteria null, so every marker matches and is removed.
    return removeMarkersFromItem(pItem, null, null, null, pMarkerPropertyName, null);
  }

  // ---- the same, for an item of the default marked item type given by id

  /** The item of the default marked item type with the id; a missing one is an error. */
  protected MutableRepositoryItem getMarkedItem(String pItemId) throws MarkerException {
    try {
      // Loaded for update, because the id-based methods that change markers write this item back.
      MutableRepositoryItem item = getRepository().getItemForUpdate(pItemId, getDefaultMarkedItemType());
      // A missing item is reported as an error rather than passed on as null.
      if (item == null)
        throw new MarkerException("No " + getDefaultMarkedItemType() + " " + pItemId);
      return item;
    }
    catch (RepositoryException e) {
      throw new MarkerException(e);
    }
  }

  public RepositoryItem addMarkerToItem(String pItemId, String pKey, String pValue, String pData,
                                        String pMarkerPropertyName, String pDuplicationMode)
    throws MarkerException {
    // Uses the default marker item type and adds no extended properties.
    return addMarkerToItem(getMarkedItem(pItemId), pKey, pValue, pData, pMarkerPropertyName, null, pDuplicationMode);
  }

  public boolean hasMarker(String pItemId, String pKey, String pValue, String pData, String pMarkerPropertyName)
    throws MarkerException {
    return hasMarker(getMarkedItem(pItemId), pKey, pValue, pData, pMarkerPropertyName, null);
  }

  public RepositoryItem matchLastMarker(String pItemId, String pKey, String pValue, String pData, String pMarkerPropertyName)
    throws MarkerException {
    return matchLastMarker(getMarkedItem(pItemId), pKey, pValue, pData, pMarkerPropertyName, null);
  }

  public RepositoryItem matchLastMarkerWithKey(String pItemId, String pKey, String pValue, String pData,
                                               String pMarkerPropertyName)
    throws MarkerException {
    return matchLastMarkerWithKey(getMarkedItem(pItemId), pKey, pValue, pData, pMarkerPropertyName, null);
  }

  public int removeMarkersFromItem(String pItemId, String pKey, String pValue, String pData, String pMarkerPropertyName)
    throws MarkerException {
    return removeMarkersFromItem(getMarkedItem(pItemId), pKey, pValue, pData, pMarkerPropertyName, null);
  }

  public int removeAllMarkersFromItem(String pItemId) throws MarkerException {
    return removeAllMarkersFromItem(getMarkedItem(pItemId), null);
  }

  /** The profile a marker event is about: the marked item when it is a profile, else none. */
  protected String getMarkerEventProfileId(String pMarkedItemId, String pMarkedItemType, RepositoryItem pMarkerItem) {
    return null;
  }
}
