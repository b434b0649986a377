/*
 * Offers the fixed button type names as tags for a choice list, and writes the chosen value as a
 * quoted Java string.
 */
package atg.ui.common.propeditor;

import java.beans.PropertyEditorSupport;

/**
 * A property editor that provides an enumeration of button types
 */
public class FormRadioGroupButtonTypeEditor extends PropertyEditorSupport {

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/FormRadioGroupButtonTypeEditor.java#2 $" +
    "$Change: 768621 $";

  /**
   * FormRadioGroup uses the first entry as its default button type.
   */
  public static final String[] sButtonTypes = { "CheckBox", "ToggleButton", "RadioButton" };

  public String[] getTags() {
    return sButtonTypes;
  }

  public String getJavaInitializationString() {
    return "\"" + (String) getValue() + "\"";
  }

}
