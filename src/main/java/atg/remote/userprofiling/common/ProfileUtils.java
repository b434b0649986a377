package atg.remote.userprofiling.common;

import atg.beans.DynamicPropertyDescriptor;
import atg.nucleus.logging.ApplicationLogging;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.web.Utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Following class contains utility methods and nested classes widely used across <em>profile</em> services package
 * 
 *
 */
public class ProfileUtils {

  public static String CLASS_VERSION = "$Id: //product/DPS-UI/version/10.2/src/classes/atg/remote/userprofiling/common/ProfileUtils.java#2 $$Change: 791340 $";

  private static final String DEFAULT_JOIN_SEPARATOR = ", ";

  /**
   * Detects the user name of the passed profile.
   * 
   * @param pItem - items to detect user name from. Description of User Name see bellow
   * @return full name of user or login if passed profile doesn't contain first/last name or empty string if passed
   *         pItem equals to <code>null</code>
   */
  public static String getUserName(final RepositoryItem pItem)
  {
    // A null item gives an empty string, never null.
    if (pItem == null)
      return "";

    String userName = (String) pItem.getPropertyValue("login");
    StringBuilder sb = new StringBuilder();
    String firstName = (String) pItem.getPropertyValue("firstName");
    String lastName = (String) pItem.getPropertyValue("lastName");
    // sb.length() is read after the first name is appended, so a space is added only between two
    // names. Examples: "Ann" and "Lee" give "Ann Lee"; a null first name with "Lee" gives "Lee".
    sb.append(firstName != null ? firstName : "").append(sb.length() != 0 && lastName != null ? " " : "").append(lastName != null ? lastName : "");
    // If both names are null or empty, the login is returned, and that may itself be null.
    if (sb.length() != 0)
      userName = sb.toString();
    return userName;
  }

  /**
   * This is a simple utility method to get a set of RepositoryIds from passed collection of RepositoryItems. If passed
   * items collection equals to <code>null</code> or has a zero <code>size</code>, then - empty set will be returned
   * 
   * @param pItems source collection of RepositoryItems
   * @return the set of RepositoryIds of passed items
   */
  public static Set<String> getSetOfIds(final Collection<RepositoryItem> pItems)
  {
    // The empty result is immutable, so callers must not add to it.
    if (pItems == null || pItems.size() == 0)
      return Collections.emptySet();

    Set<String> ids = new HashSet<String>(pItems.size()); //optimal capacity of target set
    for (RepositoryItem item : pItems) {
      // Duplicate ids collapse into one entry.
      ids.add(item.getRepositoryId());
    }
    return ids;
  }

  /**
   * Calculates the difference between two passed sets: - first (introduced next) one will be modified with - second
   * one, next second one will preserve mutability for calling class. If passed <code>pElementsToRemove</code> is
   * <code>null</code>, returns mutable copy of passed <code>pBase</code> or empty set in case if <code>pBase</code> is
   * <code>null</code> too.
   * 
   * @param pBase base set to work with.
   * @param pElementsToRemove collection of items to remove
   * @return subtracted <code>pBase</code> set
   */
  public static <T> Set<T> getSetDifference(final Set<T> pBase, final Set<T> pElementsToRemove)
  {
    // A null base gives an immutable empty set. The other paths return a new mutable HashSet.
    // Neither argument is modified.
    if (pBase == null)
      return Collections.emptySet();

    Set<T> result = new HashSet<T>(pBase);
    if (pElementsToRemove == null) // just return mutable set
      return result;

    result.removeAll(pElementsToRemove);
    return result;
  }

  /**
   * Given a raw data map from property file, parse the values into a Map<String, Set<String>> of item-descriptor to
   * comma separated values.
   * 
   * @param pRawData raw data
   * @return Map<String, Set<String>> of item-descriptor to comma separated values
   */
  public static Map<String, Set<String>> parseConfigurationMap(final Map<String, String> pRawData)
  {
    if (pRawData == null) {
      // Immutable empty map on null input.
      return Collections.emptyMap();
    }

    Map<String, Set<String>> parsedData = new HashMap<String, Set<String>>();
    for (String key : pRawData.keySet()) {
      String data = pRawData.get(key);
      // Values are split on commas without trimming: "a, b" gives "a" and " b", and "" gives a set
      // holding "". Every value must be non-null.
      parsedData.put(key, asSet(data.split(","))); //$NON-NLS-1$
    }

    return parsedData;
  }

  /**
   * Returns self-created set which includes specified elements
   * 
   * @param pArgs elements to contain in the set
   * @return new Set with specified elements
   */
  public static <T> Set<T> asSet(final T... pArgs)
  {
    // Duplicate arguments collapse, and argument order is not kept.
    Set<T> newSet = new HashSet<T>();
    for (T element : pArgs) {
      newSet.add(element);
    }

    return newSet;
  }

  /**
   * Tests whether passed value is a non-<code>null</code> value and represents a collection of RepositoryItems
   * 
   * @param pValue value to test
   * @param pPropertyDescriptor not <code>null</code> descriptor of the property holding passed <code>value</code>.
   * @return <code>true</code> if pValue describes a collection of items.
   */

  public static boolean isCollectionOfItems(final Object pValue, final DynamicPropertyDescriptor pPropertyDescriptor)
  {
    if (pValue == null || pPropertyDescriptor == null)
      return false;
    // True only for a Collection value whose descriptor's component type is RepositoryItem or a
    // supertype of it.
    Class<?> componentType = pPropertyDescriptor.getComponentPropertyType();
    return pValue instanceof Collection //general value check
        && componentType != null //arrays check  
        && componentType.isAssignableFrom(RepositoryItem.class); //collection of items type check
  }

  /**
   * Sort some collection of RepositoryTtems by display name property defined in item-descriptor of passed items for a
   * safety reason if passed items belong to different item-descriptors, only first item (in iterator) will be used to
   * detect property. Please use this method only for homogeneous collection or for a collection which items have same
   * display name property - in other words, don't pass lists like <code>profile, order, locking</code>. Next method
   * returns an empty list if passed <code>pItems</code> equals to <code>null</code> or is empty, and an unsorted copy
   * of passed <code>pItems</code> if display name can't be resolved.
   * 
   * @param pItems to sort by name
   * @return a new list with sorted passed items with default order in case if sorting can't be performed.
   */
  public static List<RepositoryItem> sortByDisplayName(final Collection<RepositoryItem> pItems)
  {
    if (pItems == null || pItems.isEmpty()) {
      // Immutable empty list on null or empty input.
      return Collections.emptyList();
    }

    List<RepositoryItem> items = new ArrayList<RepositoryItem>(pItems);
    // The first item's display-name property is used for every item.
    RepositoryItem item = pItems.iterator().next();
    String displayName = null;
    try {
      displayName = Utils.getItemDisplayNameProperty(item);
    } catch (RepositoryException e) {
      // we shouldn't stop processing because of e - just won't sort in case of any problem
      ServiceUtils.logErrorInSessionInfo("Can't obtain items display name property. Sort will be skipped", e);
    }

    // An unsorted copy is returned when the property can't be resolved.
    if (displayName == null)
      return items;
    // Collections.sort is stable, so items with equal values keep their input order.
    Collections.sort(items, new ByPropertyComparator(displayName));
    return items;
  }

  /**
   * Simple compare-algorithm algorithm for {@link RepositoryItem} to compare items by some property for a full
   * compatibility with Comparable objects, next implementation uses some trick which allows suppress typecheck unsafe
   * operations warnings. Please note that this implementation is far from performance of simple compare of properties
   * to compare and is a bit illogical usage of type parameters, but it can be safely used in TreeMap or Arrays.sort or
   * in other utils with suitable properties
   * 
   * @param <T> type of the compared property values
   */
  protected static class ByPropertyComparator<T extends Comparable<T>>
    implements
      Comparator<RepositoryItem>
  {

    private String mPropertyName;

    /**
     * Constructs new ByPropertyComparator with associating it with compared property-name
     * 
     * @param pPropertyName name of the property to compare items by
     */
    @SuppressWarnings("unused")
    public ByPropertyComparator(final String pPropertyName)
    {
      mPropertyName = pPropertyName;
    }

    /**
     * Compare two passed items by the property value. Returns 0 if both values are <code>null</code>, 1 if only the
     * first item's value is <code>null</code> and -1 if only the second item's value is <code>null</code>, so
     * <code>null</code> properties are ordered last.
     * 
     * @see java.util.Comparator#compare(Object, Object)
     */
    public int compare(final RepositoryItem pFirstItem, final RepositoryItem pSecondItem)
    {
      // The casts are unchecked. Property values that aren't mutually comparable throw
      // ClassCastException inside compareTo.
      @SuppressWarnings("unchecked")
      T firstValue = (T) pFirstItem.getPropertyValue(mPropertyName);
      @SuppressWarnings("unchecked")
      T secondValue = (T) pSecondItem.getPropertyValue(mPropertyName);

      if (firstValue == null)
        // two null values are equal, otherwise the null one is ordered last
        return secondValue == null ? 0 : 1;

      if (secondValue == null)
        return -1;

      // won't fail because of generic T extends Comparable
      return firstValue.compareTo(secondValue);
    }

  }

  /**
   * Joins collection of items concatenating their display names to string in form similar to item_display_name_1,
   * item_display_name_2, item_display_name_3
   * 
   * @param pItems items to join
   * @param pSeparator separator placed between display names
   * @return the joined display names
   */
  public static String join(final Collection<RepositoryItem> pItems, final String pSeparator)
  {
    StringBuilder sb = new StringBuilder();
    // pItems must not be null.
    for (RepositoryItem item : pItems) {
      sb.append(item.getItemDisplayName()).append(pSeparator);
    }
    if (!pItems.isEmpty())
      sb.setLength(sb.length() - pSeparator.length()); // to trim appended separator
    return sb.toString();
  }

  /**
   * Uses {@link ProfileUtils#DEFAULT_JOIN_SEPARATOR} as separator value issues simple join without specifying
   * separator. User may see results looking like <code>asset1, asset2, asset5etc</code>
   * 
   * @see ProfileUtils#join(Collection, String)
   */
  public static String join(final Collection<RepositoryItem> pItems)
  {
    return join(pItems, DEFAULT_JOIN_SEPARATOR);
  }

  /**
   * Returns the first iteam from the item collection if NOT empty, null otherwise
   * 
   * @param pItems item collection
   * @return the first iteam from the item collection
   */
  public static RepositoryItem getFirstItemFromCollection(final Collection<RepositoryItem> pItems)
  {
    // pItems must not be null. For an unordered collection, "first" is only the first element in
    // iteration order.
    if (pItems.isEmpty()) {
      return null;
    }

    return (RepositoryItem) pItems.toArray()[0];
  }

  /**
   * Returns if a property is changed or not
   * 
   * @param pViewUpdate the view update
   * @param pPropertyName the property name
   * @param pLogger the logger to log if any error encountered
   * @return true if the property is changed
   */
  public static boolean isPropertyChanged(final AssetViewUpdate pViewUpdate, final String pPropertyName, final ApplicationLogging pLogger)
  {
    // Other update types count as unchanged rather than failing. pLogger is used only on this
    // path.
    if (!(pViewUpdate instanceof PropertyEditorAssetViewUpdate)) {
      if (pLogger.isLoggingDebug()) {
        pLogger.logDebug("AssetViewUpdate isn't instance of PropertyEditorAssetViewUpdate. Property update check failed");
      }
      return false;
    }

    PropertyEditorAssetViewUpdate viewUpdate = (PropertyEditorAssetViewUpdate) pViewUpdate;
    // scan all propuperties
    for (PropertyUpdate update : viewUpdate.getPropertyUpdates()) {
      // Matching is by exact, case-sensitive name. The updated value isn't compared, so an update
      // that sets the same value still counts as changed.
      if (pPropertyName.equals(update.getPropertyName())) {
        return true; // no need to scan up
      }
    }

    return false;
  }

}
