/*
 * Result object that an ItemMapper builds and the pages read. It holds the mapping's name, mode,
 * item, form handler and attributes, and an ordered list of MappedItemView, each holding its own
 * MappedPropertyView entries. It does no work of its own: mappers fill it through the setters and
 * by adding to the live collections that the getters return.
 */
package atg.web.viewmapping;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The view mapping of an item in a mode (for example an editing mode): the
 * mapping's name, the item, its views (tabs) in order, the form handler that
 * saves it and the mapping's attributes.
 */
public class MappedItem {

  /** The form handler that a mapping names: its Nucleus path. */
  public static class FormHandler {
    /**
     * Only the path is held, not the component itself.
     */
    private String mPath;
    public FormHandler(String pPath) { mPath = pPath; }
    public String getPath() { return mPath; }
  }

  private String mName;
  private String mMode;
  private Object mItem;
  private String mValueDictionaryName;
  private FormHandler mFormHandler;
  /**
   * Both collections start empty, so mappers can putAll and add into them straight away; a setter
   * can still replace them with null.
   */
  private Map<String, Object> mAttributes = new HashMap<String, Object>();
  /**
   * View order is list order, which mapItem fills in the order of the mapping's view mappings. An
   * empty list makes isMapped false.
   */
  private List<MappedItemView> mViewMappings = new ArrayList<MappedItemView>();

  public MappedItem() {
  }

  /**
   * Mappers create the result with their requested mapping name and mode, and overwrite both with
   * the found mapping's values when one exists.
   */
  public MappedItem(String pName, String pMode, Object pItem) {
    mName = pName;
    mMode = pMode;
    mItem = pItem;
  }

  public String getName() { return mName; }
  public void setName(String pName) { mName = pName; }

  public String getMode() { return mMode; }
  public void setMode(String pMode) { mMode = pMode; }

  public Object getItem() { return mItem; }
  public void setItem(Object pItem) { mItem = pItem; }

  /** The name under which the item's values are given to the views. */
  public String getValueDictionaryName() { return mValueDictionaryName; }
  public void setValueDictionaryName(String pName) { mValueDictionaryName = pName; }

  public FormHandler getFormHandler() { return mFormHandler; }
  public void setFormHandler(FormHandler pFormHandler) { mFormHandler = pFormHandler; }

  public Map<String, Object> getAttributes() { return mAttributes; }
  public void setAttributes(Map<String, Object> pAttributes) { mAttributes = pAttributes; }

  public List<MappedItemView> getViewMappings() { return mViewMappings; }
  public void setViewMappings(List<MappedItemView> pViewMappings) { mViewMappings = pViewMappings; }

  /** True when the item has at least one view. */
  public boolean isMapped() { return mViewMappings != null && !mViewMappings.isEmpty(); }
}
