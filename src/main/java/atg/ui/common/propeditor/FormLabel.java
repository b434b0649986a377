/*
 * Shows a property value as read-only label text, optionally passed through a MessageFormat
 * pattern. The value given to setValue is cast to String, and getValue returns the displayed text
 * rather than the original value. It always reports itself as read-only and ignores setReadOnly.
 */
package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevLabel;

import java.beans.PropertyEditor;
import java.text.MessageFormat;

/**
 * This component fits into FormPropertyEditor and displays data
 */
public class FormLabel extends DevLabel
  implements FormComponent
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/FormLabel.java#2 $" +
    "$Change: 768621 $";

  String mPropertyName;
  PropertyEditor mPropertyEditor;
  DynamicPropertyDescriptor mDynamicPropertyDescriptor;
  boolean mAllowNull = true;
  String mFormatString;


  public FormLabel() {
    super();
  }

  //-------------------------------------
  // Satisfying FormComponent
  //-------------------------------------

  public void setValue(Object pValue) {
    String text;
    if (pValue == null) {
      // A null value shows a single space instead of empty text.
      text = new String(" ");
    }
    else {
      // A null or empty pattern shows the value unchanged.
      if ((mFormatString == null) || (mFormatString.length() <= 0)) {
        text = (String)pValue;
      } else {
        // The value fills the {0} slot, so the pattern "Size: {0}" with "12" shows "Size: 12".
        text = MessageFormat.format(mFormatString,(String)pValue);
      }
    }
    setText(text);
  }

  public Object getValue() {
    // This returns the formatted text, so a null value comes back as " ".
    return getText();
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public void setPropertyName(String pName) {
    mPropertyName = pName;
  }

  public void setDynamicPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) {
    mDynamicPropertyDescriptor = pDescriptor;
    // A null descriptor leaves the previous editor in place.
    if (pDescriptor != null)
      mPropertyEditor  = mDynamicPropertyDescriptor.getUIPropertyEditor();
  }

  public void setAllowNull(boolean pAllowNull) {
    mAllowNull = pAllowNull;
  }

  public boolean getAllowNull() {
    return mAllowNull;
  }

  public boolean isReadOnly() {
    return true;
  }

  public void setReadOnly(boolean pReadOnly) {}

  public void setFormatString(String pFormatString) {
    mFormatString = pFormatString;
  }

}
