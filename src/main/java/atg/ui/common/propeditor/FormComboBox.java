package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.Beans;
import java.beans.PropertyEditor;

import javax.swing.JComboBox;

/**
 * A combo box that fits into a FormPropertyEditor.  It recognizes
 * DynamicPropertyDescriptor and builds itself for that particular object type.
 */
public class FormComboBox extends JComboBox
  implements FormComponent
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/FormComboBox.java#2 $" +
    "$Change: 768621 $";

  /**
   * Text of the extra first entry that stands for a null value when nulls are allowed.
   */
  public static final String DEFAULT_NULL_VALUE = "<null>";
  private String mNullValue = DEFAULT_NULL_VALUE;
  private String mPropertyName;
  private transient PropertyEditor mPropertyEditor;
  private transient DynamicPropertyDescriptor mDynamicPropertyDescriptor;
  private transient Class mType;
  private boolean mAllowNull;
  private boolean mReadOnly = false;

  public FormComboBox() {
    super();
    init();
  }

  /**
   * Set the text displayed in the combobox to represent a null property value.
   * Passing null restores the default text.
   */
  public void setNullValue(String pNullValue) {
    // init() rebuilds the list because the null entry carries this text. The selection falls back
    // to the first entry.
    mNullValue = pNullValue == null ? DEFAULT_NULL_VALUE : pNullValue;
    init();
  }

  /**
   * Get the text displayed in the combobox to represent a null property
   * value.
   */
  public String getNullValue() {
    return mNullValue;
  }

  public PropertyEditor getPropertyEditor() {
    return mPropertyEditor;
  }

  /**
   * Rebuilds the entries in this order: the null entry first when nulls are allowed, then either
   * six placeholders "Option 0" to "Option 5" or the editor's tags. Null tags leave only the null
   * entry.
   */
  protected void init() {
    removeAllItems();
    if (getAllowNull()) {
      String nullValue = getNullValue();
      addItem(nullValue == null ? DEFAULT_NULL_VALUE : nullValue);
    }

    if (Beans.isDesignTime() || mPropertyEditor == null) {
      // If we're in design mode or have not chosen a type yet,
      // show generic test options
      for (int ii = 0; ii < 6; ii++) {
        addItem("Option " + ii);
      }
    }
    else {
      if (mPropertyEditor != null) {
        String tags[] = mPropertyEditor.getTags();
        if (tags != null) {
          for (int i=0; i< tags.length; i++) {
            addItem(tags[i]);
          }
        }
      }
    }

  }

  //-------------------------------------
  // Satisfying FormComponent
  //-------------------------------------

  public void setValue(Object pValue) {
    // A null value with nulls disallowed selects index 0. On an empty list JComboBox throws
    // IllegalArgumentException.
    if (pValue == null) {
      if (getAllowNull()) {
        setSelectedItem(mNullValue);
      }
      else {
        setSelectedIndex(0);
      }
    }
    else {
      // A non-null value needs the descriptor set first. A string that matches no entry leaves the
      // selection unchanged.
      String val = PropertyUtils.convertToString(pValue, mPropertyEditor,
         mDynamicPropertyDescriptor.getPropertyType());
      if (val != null) {
        setSelectedItem(val);
      }
      else {
        setSelectedItem(pValue);
      }
    }
  }

  public Object getValue() {
    // The cast holds because init() adds only strings.
    String valStr = (String) getSelectedItem();
    if (getAllowNull() && valStr != null && valStr.equals(mNullValue)) {
      return null;
    }
    else {
      return PropertyUtils.convertFromString(valStr, mPropertyEditor,
        mDynamicPropertyDescriptor.getPropertyType());
    }
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  /**
   * Each call registers one more listener. Every selection change then fires one event per
   * registration.
   */
  public void setPropertyName(String pName) {
    mPropertyName = pName;
    addItemListener(new ItemListener() {
      public void itemStateChanged(ItemEvent e) {
        firePropertyChange("", null, null);
      }
    });
  }

  /**
   * The descriptor must be non-null. The entries are rebuilt from its UI editor's tags.
   */
  public void setDynamicPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) {
    mDynamicPropertyDescriptor = pDescriptor;
    mPropertyEditor = pDescriptor.getUIPropertyEditor();
    init();
  }

  public void setAllowNull(boolean pAllowNull) {
    mAllowNull = pAllowNull;
    init();
  }

  public boolean getAllowNull() {
    return mAllowNull;
  }

  /**
   * Subclasses can fire property change events - bean developers can
   * monitor FormComboBox as if it were a bound bean property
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
