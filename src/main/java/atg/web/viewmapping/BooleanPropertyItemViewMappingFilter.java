/*
 * RepositoryItemMapper.mapItem asks this filter about each view it builds and leaves out the views
 * it rejects.
 */
package atg.web.viewmapping;

import atg.nucleus.GenericService;
import atg.repository.RepositoryItem;

/**
 * Decides whether an item shows a view (tab) of its item mapping: the view
 * is shown when the boolean property named by propertyName of the item has
 * the value acceptValue (true unless set). A view of a type without an item,
 * or a filter without a property name, is shown.
 */
public class BooleanPropertyItemViewMappingFilter extends GenericService
{
  private String mPropertyName;
  private boolean mAcceptValue = true;

  public String getPropertyName() {
    return mPropertyName;
  }

  public void setPropertyName(String pPropertyName) {
    mPropertyName = pPropertyName;
  }

  public boolean isAcceptValue() {
    return mAcceptValue;
  }

  public void setAcceptValue(boolean pAcceptValue) {
    mAcceptValue = pAcceptValue;
  }

  /** @return true if the view is shown for its item */
  public boolean acceptItemViewMapping(MappedItemView pView) {
    // An item that is no repository item has no property to test, so its views are kept.
    if (mPropertyName == null || !(pView.getItem() instanceof RepositoryItem))
      return true;
    Object value = ((RepositoryItem) pView.getItem()).getPropertyValue(mPropertyName);
    // Comparing with Boolean.equals means a null or non-Boolean property value never matches. Even
    // with acceptValue false, a null value hides the view.
    return Boolean.valueOf(mAcceptValue).equals(value);
  }
}
