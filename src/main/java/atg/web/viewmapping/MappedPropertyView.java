/*
 * Data holder for one property on one tab. RepositoryItemMapper makes one for each shown property
 * with the four-argument constructor, copies the editor name from the property view mapping when
 * there is one, and adds it to its MappedItemView. The view field is the back-link to that tab.
 * The item field repeats the tab's item, so code that holds only this property view can still
 * reach the item.
 */
package atg.web.viewmapping;

import atg.beans.DynamicPropertyDescriptor;

import java.util.HashMap;
import java.util.Map;

/**
 * How one property of a mapped item is shown in one view: the property, the
 * item it belongs to, the view component (editor) and its page, and the
 * mapping's attributes.
 */
public class MappedPropertyView {

  private String mPropertyName;
  /**
   * mapItem takes the descriptor from the item's item descriptor, by the property name.
   */
  private DynamicPropertyDescriptor mPropertyDescriptor;
  private Object mItem;
  private MappedItemView mView;
  /**
   * Stays null when the view mapping names no component for the property. That is always the case
   * for properties taken from the item descriptor because the view mapping listed none.
   */
  private String mViewComponent;
  private String mUri;
  private String mContextRoot;
  /**
   * Starts empty, and mapItem never adds to it.
   */
  private Map<String, Object> mAttributes = new HashMap<String, Object>();

  public MappedPropertyView() {
  }

  public MappedPropertyView(MappedItemView pView, String pPropertyName,
                            DynamicPropertyDescriptor pPropertyDescriptor, Object pItem) {
    mView = pView;
    mPropertyName = pPropertyName;
    mPropertyDescriptor = pPropertyDescriptor;
    mItem = pItem;
  }

  public String getPropertyName() { return mPropertyName; }
  public void setPropertyName(String pPropertyName) { mPropertyName = pPropertyName; }

  public DynamicPropertyDescriptor getPropertyDescriptor() { return mPropertyDescriptor; }
  public void setPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) { mPropertyDescriptor = pDescriptor; }

  /** The item whose property is shown. */
  public Object getItem() { return mItem; }
  public void setItem(Object pItem) { mItem = pItem; }

  /** The item view this property view belongs to. */
  public MappedItemView getView() { return mView; }
  public void setView(MappedItemView pView) { mView = pView; }

  /** The name of the component (editor) that shows the property. */
  public String getViewComponent() { return mViewComponent; }
  public void setViewComponent(String pViewComponent) { mViewComponent = pViewComponent; }

  /** The page of the view component. */
  public String getUri() { return mUri; }
  public void setUri(String pUri) { mUri = pUri; }

  /** The context root of the web application holding the page. */
  public String getContextRoot() { return mContextRoot; }
  public void setContextRoot(String pContextRoot) { mContextRoot = pContextRoot; }

  public Map<String, Object> getAttributes() { return mAttributes; }
  public void setAttributes(Map<String, Object> pAttributes) { mAttributes = pAttributes; }
}
