/*
 * Copies one item mapping out of a repository item into plain fields, so callers can read it
 * without going back to the repository. The constructor reads the item's simple properties and
 * wraps each entry of its attributes map in an AttributeValue. It also turns each referenced view
 * item into an ItemViewMapping and keeps them in their order.
 */
package atg.web.viewmapping.r2j;

import atg.repository.RepositoryItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * How the items of a type are shown in a mode: an itemMapping item of the
 * view mapping repository with its name, mode, the repository and item type
 * it maps ("*" for any type), the form handler that works on the items, its
 * attributes and its views in order.
 */
public class ItemMapping
{
  private String mId;
  private String mName;
  private String mMode;
  private String mItemPath;
  private String mItemName;
  private String mFormHandler;
  /**
   * Never null; stays empty when the repository item has no attributes.
   */
  private Map<String, AttributeValue> mAttributes = new HashMap<String, AttributeValue>();
  private List<ItemViewMapping> mViewMappings = new ArrayList<ItemViewMapping>();

  /**
   * Every attribute key and value must be a String, or the casts fail with ClassCastException; a
   * null attributes map or a null view list leaves the matching collection empty.
   */
  public ItemMapping(RepositoryItem pItem) {
    mId = pItem.getRepositoryId();
    mName = (String) pItem.getPropertyValue("name");
    mMode = (String) pItem.getPropertyValue("mode");
    mItemPath = (String) pItem.getPropertyValue("itemPath");
    mItemName = (String) pItem.getPropertyValue("itemName");
    mFormHandler = (String) pItem.getPropertyValue("formHandler");
    Map attributes = (Map) pItem.getPropertyValue("attributes");
    if (attributes != null) {
      for (Object key : attributes.keySet())
        mAttributes.put((String) key, new AttributeValue((String) attributes.get(key)));
    }
    List views = (List) pItem.getPropertyValue("viewMappings");
    // The null test sits in the loop condition, so a missing view list just skips the loop.
    for (int i = 0; views != null && i < views.size(); i++)
      mViewMappings.add(new ItemViewMapping((RepositoryItem) views.get(i)));
  }

  public String getId() {
    return mId;
  }

  public String getName() {
    return mName;
  }

  public String getMode() {
    return mMode;
  }

  /** The Nucleus path of the repository whose items are mapped, or null for any. */
  public String getItemPath() {
    return mItemPath;
  }

  /** The item type mapped, "*" for any. */
  public String getItemName() {
    return mItemName;
  }

  /** The Nucleus path of the form handler that works on the mapped items. */
  public String getFormHandler() {
    return mFormHandler;
  }

  public Map<String, AttributeValue> getAttributes() {
    return mAttributes;
  }

  public List<ItemViewMapping> getViewMappings() {
    return mViewMappings;
  }
}
