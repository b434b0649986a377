package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevTextField;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

/**
 * A text field that fits into a FormPropertyEditor.  It recognizes
 * DynamicPropertyDescriptor and builds itself for that particular object type.
 * It can be used directly and does not follow any object model.
 */
public class FormTextField extends DevTextField
  implements FormComponent
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/FormTextField.java#2 $" +
    "$Change: 768621 $";

  String mPropertyName;
  PropertyEditor mPropertyEditor;
  DynamicPropertyDescriptor mDynamicPropertyDescriptor;
  boolean mAllowNull = true;
  boolean mReadOnly = false;

  public FormTextField() {
    super();
  }

  //-------------------------------------
  // Satisfying FormComponent
  //-------------------------------------

  public void setValue(Object pValue) {
    // Without a descriptor, the value's own string form is shown; a null value clears the field.
    String text = (pValue == null) ? null : pValue.toString();
     if (mDynamicPropertyDescriptor != null) {
       text = PropertyUtils.convertToString(pValue, 
        mDynamicPropertyDescriptor.getUIPropertyEditor(), 
        mDynamicPropertyDescriptor.getPropertyType());
    }
    setText(text);
  }

  /**
   * Converts through the descriptor's UI editor when set; otherwise the text is returned as is.
   */
  public Object getValue() {
    if (mDynamicPropertyDescriptor != null) {
      return PropertyUtils.convertFromString(getText(),
        mDynamicPropertyDescriptor.getUIPropertyEditor(),
        mDynamicPropertyDescriptor.getPropertyType());
    }
    else {
      return getText();
    }
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public void setPropertyName(String pName) {
    mPropertyName = pName;
    // Each call adds another listener. Events fire on key release, after the typed character
    // reaches the text.
    addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        firePropertyChange("", null, null);
      }
    });
  }

  public void setDynamicPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) {
    mDynamicPropertyDescriptor = pDescriptor;
    // A null descriptor is accepted. It turns conversion off but leaves the previous editor in
    // place.
    if (pDescriptor != null)
      mPropertyEditor  = mDynamicPropertyDescriptor.getUIPropertyEditor();
  }

  public void setAllowNull(boolean pAllowNull) {
    mAllowNull = pAllowNull;
  }

  public boolean getAllowNull() {
    return mAllowNull;
  }

  /**
   * Subclasses can fire property change events - bean developers can
   * monitor FormTextField as if it were a bound bean property
   */
  public void firePropertyChange(String pName, Object oldValue, Object newValue) {
    super.firePropertyChange(pName, oldValue, newValue);
  }

  public void setReadOnly(boolean pReadOnly) {
    mReadOnly = pReadOnly;
  }

  public boolean isReadOnly() {
    return mReadOnly;
  }

}
