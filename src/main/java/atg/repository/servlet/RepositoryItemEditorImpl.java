/*
 * Checks that an item's required properties have values and reports each empty one as a form
 * exception to the error handler held by the form data.
 */
package atg.repository.servlet;

import atg.beans.DynamicPropertyDescriptor;
import atg.droplet.DropletFormException;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;

import java.util.Collection;
import java.util.Map;

/**
 * The item editor of a form, recording its errors in the form data's error handler.
 */
public class RepositoryItemEditorImpl implements RepositoryItemEditor
{
  /** the error code of a missing required value */
  public static final String MISSING_REQUIRED_VALUE = "missingRequiredValue";

  RepositoryFormData mFormData;

  public RepositoryItemEditorImpl(RepositoryFormData pFormData) {
    mFormData = pFormData;
  }

  public RepositoryFormData getFormData() {
    return mFormData;
  }

  public void checkForRequiredProperties(RepositoryItem pItem) throws RepositoryException {
    if (pItem == null)
      return;
    RepositoryItemDescriptor desc = pItem.getItemDescriptor();
    for (DynamicPropertyDescriptor pd : desc.getPropertyDescriptors()) {
      // The id property is skipped even when it is marked required.
      if (!pd.isRequired() || desc.isIdProperty(pd.getName()))
        continue;
      Object value = pItem.getPropertyValue(pd.getName());
      // Empty means null, a string of only whitespace, or an empty collection or map; zero and
      // false count as values.
      boolean empty = value == null
        || (value instanceof String && ((String)value).trim().length() == 0)
        || (value instanceof Collection && ((Collection<?>)value).isEmpty())
        || (value instanceof Map && ((Map<?, ?>)value).isEmpty());
      // Without form data or an error handler, empty properties are not reported anywhere.
      if (empty && mFormData != null && mFormData.getErrorHandler() != null) {
        String name = pd.getDisplayName() != null ? pd.getDisplayName() : pd.getName();
        // The message uses the display name when there is one; the property name and the
        // missingRequiredValue code are attached to the exception as well.
        mFormData.getErrorHandler().addFormException(
          new DropletFormException("A value is required for " + name, pd.getName(), MISSING_REQUIRED_VALUE));
      }
    }
  }
}
