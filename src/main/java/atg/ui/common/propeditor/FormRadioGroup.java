package atg.ui.common.propeditor;

import atg.beans.DynamicPropertyDescriptor;

import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.Beans;
import java.beans.PropertyEditor;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JToggleButton;

/**
 * A radio group that fits into a FormPropertyEditor.  It recognizes
 * DynamicPropertyDescriptor and builds itself for that particular object type.
 */
public class FormRadioGroup extends JPanel
  implements FormComponent
{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/common/propeditor/FormRadioGroup.java#2 $" +
    "$Change: 768621 $";

  public static final String DEFAULT_NULL_VALUE = "<null>";
  private String mNullValue = DEFAULT_NULL_VALUE;
  /**
   * Defaults to entry 0 of the editor's list, "CheckBox".
   */
  private String mButtonType = FormRadioGroupButtonTypeEditor.sButtonTypes[0];
  private String mPropertyName;
  private transient PropertyEditor mPropertyEditor;
  private DynamicPropertyDescriptor mDescriptor;
  private boolean mAllowNull;
  private boolean mReadOnly = false;
  private transient ButtonGroup mButtonGroup;
  private transient AbstractButton mSelectedButton;
  private transient AbstractButton mNullButton;
  private int mColumns = 2;
  private int mRows = 0;
  private int mHorizontalGap = 6;
  private int mVerticalGap = 6;

  public FormRadioGroup() {
    super();
    init();
  }

  /**
   * Set the radio/check button used to interact with users.
   * Defaults to "CheckBox".  Usable values are "CheckBox" (for JCheckBox),
   * "ToggleButton" (JToggleButton) or "RadioButton" (JRadioButton). Use of
   * any other string will result in a JRadioButton.
   */
  public void setButtonType(String pButtonType) {
    // Null becomes "", which createButton turns into a JRadioButton.
    mButtonType = (pButtonType == null) ? "" : pButtonType;
    init();
  }

  /**
   * Get the radio/check button used to interact with users.
   * Usable values are "CheckBox" (for JCheckBox),
   * "ToggleButton" (JToggleButton) or "RadioButton" (JRadioButton).
   */
  public String getButtonType() {
    return mButtonType;
  }

  /**
   * Set the text displayed in the radio group to represent a null property value.
   */
  public void setNullValue(String pNullValue) {
    // pNullValue must be non-null. Buttons are rebuilt only when the text actually changes.
    if (!pNullValue.equals(mNullValue)) {
      mNullValue = pNullValue;
      init();
    }
  }

  /**
   * Get the text displayed in the radio group to represent a null property
   * value.
   */
  public String getNullValue() {
    return mNullValue;
  }

  /**
   * Set the maximum number of columns on this control.
   * If this is greater than 1, the radio/check buttons will
   * be laid out from left to right.  If it is 0 or less, the
   * radio/check buttons will be laid out from top to bottom.
   */
  public void setColumns(int pColumns) {
    // Afterwards exactly one of rows and columns is nonzero, as GridLayout needs. For example
    // setColumns(3) gives a 0x3 grid with rows added as needed, and setColumns(0) from no rows
    // gives two rows.
    if (pColumns <= 0) {
      mRows = (mRows > 0) ? mRows : 2;
      mColumns = 0;
    }
    else {
      mColumns = pColumns;
      mRows = 0;
    }
    init();
  }

  /**
   * Get the maximum number of columns on this control.
   * If this is greater than 1, the radio/check buttons will
   * be laid out from left to right.  If it is 0 or less, the
   * radio/check buttons will be laid out from top to bottom.
   */
  public int getColumns() {
    return mColumns;
  }

  /**
   * Set the maximum number of rows on this control.
   * If this is greater than 1, the radio/check buttons will
   * be laid out from top to bottom.  If it is 0 or less, the
   * radio/check buttons will be laid out from left to right.
   */
  public void setRows(int pRows) {
    // Like setColumns, this leaves exactly one of rows and columns nonzero.
    if (pRows <= 0) {
      mColumns = (mRows > 0) ? mRows : 2;
      mRows = 0;
    }
    else if (pRows > 0) {
      mRows = pRows;
      mColumns = 0;
    }
    init();
  }

  /**
   * Get the maximum number of rows on this control.
   * If this is greater than 1, the radio/check buttons will
   * be laid out from top to bottom.  If it is 0 or less, the
   * radio/check buttons will be laid out from left to right.
   */
  public int getRows() {
    return mRows;
  }

  /**
   * Sets the horizontal gap between radio/check buttons.
   */
  public void setHorizontalGap(int pHorizontalGap) {
    mHorizontalGap = pHorizontalGap;
    init();
  }

  /**
   * Gets the horizontal gap between radio/check buttons.
   */
  public int getHorizontalGap() {
    return mHorizontalGap;
  }

  /**
   * Sets the vertical gap between radio/check buttons.
   */
  public void setVerticalGap(int pVerticalGap) {
    mVerticalGap = pVerticalGap;
    init();
  }

  /**
   * Gets the vertical gap between radio/check buttons.
   */
  public int getVerticalGap() {
    return mVerticalGap;
  }

  // Overridden beans

  public void setFont(Font pFont) {
    // Existing buttons get the font here; buttons added later get it in addButton.
    super.setFont(pFont);
    if (mButtonGroup != null) {
      Enumeration e = mButtonGroup.getElements();
      while (e.hasMoreElements()) {
        AbstractButton ab = (AbstractButton) e.nextElement();
        ab.setFont(pFont);
      }
    }
  }

  /**
   * Type names match case-insensitively. Non-opaque buttons let the panel background show through.
   */
  protected AbstractButton createButton(String pButtonText) {
    String buttonType = getButtonType();
    AbstractButton button = null;
    if (buttonType.equalsIgnoreCase("CheckBox")) {
      button = new JCheckBox(pButtonText);
    }
    else if (buttonType.equalsIgnoreCase("ToggleButton")) {
      button = new JToggleButton(pButtonText);
    }
    else {
      button = new JRadioButton(pButtonText);
    }
    button.setOpaque(false);
    button.addActionListener( new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        AbstractButton source = (AbstractButton)e.getSource();
        if (source.isSelected()) {
          mSelectedButton = source;
        }
        // Null old and new values make the change always reach listeners, since equal non-null
        // values would be dropped.
        firePropertyChange("", null, null);
      }
    });
    return button;
  }

  protected AbstractButton addButton(AbstractButton pButton) {
    pButton.setFont(getFont());
    mButtonGroup.add(pButton);
    add(pButton);
    return pButton;
  }

  protected AbstractButton getSelectedButton() {
    return mSelectedButton;
  }

  protected AbstractButton getNullButton() {
    return mNullButton;
  }

  protected ButtonGroup getButtonGroup() {
    return mButtonGroup;
  }

  protected PropertyEditor getPropertyEditor() {
    return mPropertyEditor;
  }

  protected void init() {
    removeAll();
    // Rows 0 means "as many as needed". The same holds for columns.
    setLayout(new GridLayout(mRows, mColumns, mHorizontalGap, mVerticalGap));    
    // A fresh group each rebuild keeps removed buttons out of the exclusive selection.
    mButtonGroup = new ButtonGroup();
    if (getAllowNull()) {
      mNullButton = createButton(getNullValue());
      addButton(mNullButton);
    }

    // Five placeholder buttons stand in until an editor is known or while at design time.
    if (Beans.isDesignTime() || getPropertyEditor() == null) {
      // If we're in design mode or have not chosen a type yet,
      // show generic test options
      for (int ii = 0; ii < 5; ii++) {
        addButton(createButton("Option " + ii));
      }
    }
    else {
      // Not at design time: use the property editor's string tags
      // as the buttons of the radio group
      PropertyEditor pe = getPropertyEditor();
      if (pe != null) {
        String tags[] = mPropertyEditor.getTags();
        if (tags != null) {
          for (int i=0; i< tags.length; i++) {
            addButton(createButton(tags[i]));
          }
        }
      }
    }

  }

  //-------------------------------------
  // Satisfying FormComponent
  //-------------------------------------

  public void setValue(Object pValue) {
    // A null value with nulls disallowed, or with no null button, changes nothing.
    if (pValue == null) {
      if (getAllowNull() && getNullButton() != null) {
        getNullButton().setSelected(true);
        mSelectedButton = getNullButton();
      }
    }
    else {
      // A non-null value needs the descriptor set first. If no button text equals the converted
      // string, including when it is null, the selection stays as it was.
      String val = PropertyUtils.convertToString(pValue, getPropertyEditor(), mDescriptor.getPropertyType());
      Enumeration e = mButtonGroup.getElements();
      while (e.hasMoreElements()) {
        AbstractButton ab = (AbstractButton) e.nextElement();
        if (ab.getText().equals(val)) {
          ab.setSelected(true);
          mSelectedButton = ab;
          break;
        }
      }
    }
  }

  /**
   * Null is returned both for no selection and for the null button.
   */
  public Object getValue() {
    if (getSelectedButton() != null && getSelectedButton() != getNullButton()) {
      return PropertyUtils.convertFromString(
        getSelectedButton().getText(),
        getPropertyEditor(),
        getDynamicPropertyDescriptor().getPropertyType());
    }
    else {
      return null;
    }
  }

  public String getPropertyName() {
    return mPropertyName;
  }

  public void setPropertyName(String pName) {
    mPropertyName = pName;
  }

  /**
   * Must be non-null. This replaces any name given to setPropertyName and uses a locale editor for
   * the tags.
   */
  public void setDynamicPropertyDescriptor(DynamicPropertyDescriptor pDescriptor) {
    mDescriptor = pDescriptor;
    mPropertyName = mDescriptor.getName();
    mPropertyEditor = mDescriptor.createLocalePropertyEditor();
    init();
  }

  public DynamicPropertyDescriptor getDynamicPropertyDescriptor() {
    return mDescriptor;
  }

  public void setAllowNull(boolean pAllowNull) {
    // Buttons are rebuilt only when the flag changes.
    if (pAllowNull != mAllowNull) {
      mAllowNull = pAllowNull;
      init();
    }
  }

  public boolean getAllowNull() {
    return mAllowNull;
  }

  /**
   * Subclasses can fire property change events - bean developers can
   * monitor FormRadioGroup as if it were a bound bean property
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
