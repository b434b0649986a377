/*
 * Converts between property values and text, using the given editor or else the one
 * PropertyEditorManager registers for the type, and plain text when neither applies.
 */
package atg.ui.common.propeditor;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;

/**
 * Converts property values to and from the text shown in property sheets and
 * forms, through a property editor.
 */
public class PropertyUtils
{
  /**
   * The text for pValue: through pEditor if given, else through the editor
   * registered for pType, else the elements of an array separated by commas,
   * else toString(). A null value gives null.
   */
  public static String convertToString(Object pValue, PropertyEditor pEditor, Class pType)
  {
    if (pValue == null)
      return null;
    // Strings are returned as they are and never pass through an editor.
    if (pValue instanceof String)
      return (String) pValue;
    PropertyEditor editor = (pEditor != null) ? pEditor : findEditor(pType);
    if (editor != null) {
      try {
        // This replaces whatever value the editor held. When the editor rejects the value or gives
        // null text, the array form or toString is used instead.
        editor.setValue(pValue);
        String text = editor.getAsText();
        if (text != null)
          return text;
      }
      catch (IllegalArgumentException exc) {
      }
    }
    if (pValue.getClass().isArray())
      return atg.ui.common.UIUtilities.convertArrayToString(pValue);
    return pValue.toString();
  }

  /**
   * The value that pText stands for: through pEditor if given, else through
   * the editor registered for pType. Empty text gives null for any type but
   * String.
   * @exception IllegalArgumentException if the text is no valid value of the type
   */
  public static Object convertFromString(String pText, PropertyEditor pEditor, Class pType)
  {
    // String types, or no type and no editor at all, keep the text unchanged, including null and
    // empty text.
    if (pType == String.class || (pType == null && pEditor == null))
      return pText;
    // For any other type, empty text means no value; for example "" with Integer gives null rather
    // than an exception.
    if (pText == null || pText.length() == 0)
      return null;
    PropertyEditor editor = (pEditor != null) ? pEditor : findEditor(pType);
    // With no editor registered for the type, the text itself is returned, so the result need not
    // be an instance of pType.
    if (editor == null)
      return pText;
    // An IllegalArgumentException from setAsText is not caught here and reaches the caller.
    editor.setAsText(pText);
    return editor.getValue();
  }

  static PropertyEditor findEditor(Class pType)
  {
    if (pType == null)
      return null;
    return PropertyEditorManager.findEditor(pType);
  }
}
