/*
 * Copies one view of an item mapping out of a repository item. It builds a PropertyViewMapping for
 * each referenced property mapping item and indexes them by property name.
 */
package atg.web.viewmapping.r2j;

import atg.repository.RepositoryItem;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One view (tab) of an item mapping: an itemViewMapping item of the view
 * mapping repository with its property view mappings by property name. A
 * view without property mappings shows every property of the item.
 */
public class ItemViewMapping
{
  private String mId;
  private String mName;
  private String mDisplayName;
  private String mFilter;
  /**
   * Keyed by property name in insertion order, so callers see the properties in the order the
   * repository lists them.
   */
  private Map<String, PropertyViewMapping> mPropertyMappings = new LinkedHashMap<String, PropertyViewMapping>();

  public ItemViewMapping(RepositoryItem pItem) {
    mId = pItem.getRepositoryId();
    mName = (String) pItem.getPropertyValue("name");
    mDisplayName = (String) pItem.getPropertyValue("displayName");
    mFilter = (String) pItem.getPropertyValue("filter");
    List properties = (List) pItem.getPropertyValue("propertyMappings");
    for (int i = 0; properties != null && i < properties.size(); i++) {
      PropertyViewMapping pvm = new PropertyViewMapping((RepositoryItem) properties.get(i));
      // If two mappings name the same property, the later one replaces the earlier one but keeps
      // the earlier one's position in the order.
      mPropertyMappings.put(pvm.getPropertyName(), pvm);
    }
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public String getDisplayName() {
    // Falls back to the name when no display name is set.
    return (mDisplayName == null) ? mName : mDisplayName;
  }

  /** The Nucleus path of the filter that decides whether an item shows this view, or null. */
  public String getFilter() {
    return mFilter;
  }

  /** The property view mappings by property name, in their order; may be changed by item mappers. */
  public Map<String, PropertyViewMapping> getPropertyMappings() {
    return mPropertyMappings;
  }
}
