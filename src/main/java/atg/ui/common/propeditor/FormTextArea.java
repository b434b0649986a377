package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;
import atg.ui.common.DevTextArea;

import java.awt.Color;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.beans.PropertyEditor;

import javax.swing.BorderFactory;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

/**
 * A text area that fits into a FormPropertyEditor.  It can be used
 * directly and does not follow any object model.
 */
public class FormTextArea extends DevTextArea
  implements FormComponent
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/FormTextArea.java#2 $" +
    "$Change: 768621 $";

  private String mPropertyName;
  private DynamicPropertyDescriptor mDescriptor;
  private PropertyEditor mPropertyEditor;
  private boolean mAllowNull = false;
  private boolean mEmptyIsNull = false;
  private boolean mReadOnly = false;

  public FormTextArea() {
    super();
    Border bevel = BorderFactory.createBevelBorder(BevelBorder.LOWERED);
    Border line = BorderFactory.createLineBorder(Color.black);
    setBorder(BorderFactory.createCompoundBorder(bevel, line));
  }

  public boolean isManagingFocus() {
    // Ensures that the tab key works on a FormPropertyEditor
    return false;
  }

  //-------------------------------------
  // Satisfying FormComponent
  //-------------------------------------

  public void setValue(Object pValue) {
    // Values must be Strings or null; any other type throws ClassCastException.
    setText((String)pValue);
  }

  /**
   * With a descriptor, text converts through its UI editor and emptyIsNull is ignored.
   */
  public Object getValue() {
    if (mDescriptor != null) {
      return PropertyUtils.convertFromString(getText(),
        mDescriptor.getUIPropertyEditor(),
        mDescriptor.getPropertyType());
    }
    else {
      String value = getText();
      // Whitespace counts as empty here, so "  " returns null.
      if (getEmptyIsNull() && (value == null || value.trim().length() == 0)) {
        return null;
      }
      else {
        return value;
      }
    }
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public void setPropertyName(String pName) {
    mPropertyName = pName;
    // Each call adds another listener. The event fires on key release, after the typed character
    // reaches the text.
    addKeyListener(new KeyAdapter() {
      public void keyReleased(KeyEvent e) {
        firePropertyChange("", null, null);
      }
    });
  }

  /**
   * Must be non-null.
   */
  public void setDynamicPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) {
    mDescriptor = pDescriptor;
    mPropertyEditor  = mDescriptor.createLocalePropertyEditor();
  }

  /**
   * Set wether or not to return null instead of "" when the text box is empty
   */
  public void setEmptyIsNull(boolean pEmptyIsNull) {
    mEmptyIsNull = pEmptyIsNull;
  }

  /**
   * Get wether or not to return null instead of "" when the text box is empty
   */
  public boolean getEmptyIsNull() {
    return mEmptyIsNull;
  }

  public void setAllowNull(boolean pAllowNull) {
    mAllowNull = pAllowNull;
  }

  public boolean getAllowNull() {
    return mAllowNull;
  }

  /**
   * Subclasses can fire property change events - bean developers can
   * monitor FormTextArea as if it were a bound bean property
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
