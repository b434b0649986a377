/*
 * One tab of a MappedItem, tying an item to the property views shown on it. addPropertyMapping is
 * the way for property views to join it, since it also sets their back-link.
 */
package atg.web.viewmapping;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One view (tab) of a mapped item: its name, page and attributes, and the
 * views of its properties by property name, in display order.
 */
public class MappedItemView {

  private String mName;
  private Object mItem;
  private String mUri;
  private String mContextRoot;
  private Map<String, Object> mAttributes = new HashMap<String, Object>();
  /**
   * A LinkedHashMap keeps property views in the order they were added, which mapItem takes from
   * the view mapping or the item descriptor. Adding a name twice replaces the earlier view but
   * keeps its first position.
   */
  private Map<String, MappedPropertyView> mPropertyMappings = new LinkedHashMap<String, MappedPropertyView>();

  public MappedItemView() {
  }

  public MappedItemView(String pName, Object pItem) {
    mName = pName;
    mItem = pItem;
  }

  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  /** The item that the view shows. */
  public Object getItem() { return mItem; }
  public void setItem(Object pItem) { mItem = pItem; }

  public String getUri() { return mUri; }
  public void setUri(String pUri) { mUri = pUri; }

  public String getContextRoot() { return mContextRoot; }
  public void setContextRoot(String pContextRoot) { mContextRoot = pContextRoot; }

  public Map<String, Object> getAttributes() { return mAttributes; }
  public void setAttributes(Map<String, Object> pAttributes) { mAttributes = pAttributes; }

  /** The views of the properties, by property name, in display order. */
  public Map<String, MappedPropertyView> getPropertyMappings() { return mPropertyMappings; }
  public void setPropertyMappings(Map<String, MappedPropertyView> pPropertyMappings) { mPropertyMappings = pPropertyMappings; }

  /** Adds the view of a property and joins it to this view. */
  public void addPropertyMapping(MappedPropertyView pPropertyView) {
    // The back-link is set before the put, so the stored property view already points at this tab.
    pPropertyView.setView(this);
    mPropertyMappings.put(pPropertyView.getPropertyName(), pPropertyView);
  }
}
