/*
 * Table cell editor, built on DetailCellEditor, that shows the value as text in a borderless field
 * filling the cell. Text is converted to and from values with the inherited convertToString and
 * convertFromString. stopCellEditing parses the text and stores the result with setValue before
 * letting the superclass end the edit. setEditedValue refreshes the text when the value is set
 * from elsewhere.
 */
package atg.ui.common.propeditor;

import atg.ui.common.DevTextField;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.EventObject;

import javax.swing.JTable;

/**
 * Edits a property value as text, converted by the property's editor; a
 * "..." button opens a detail editor where one fits the property. Text that
 * is no valid value keeps the edit going.
 */
public class ObjectCellEditor extends DetailCellEditor
{
  DevTextField mTextField = new DevTextField();
  boolean mEmptyIsNull;

  public ObjectCellEditor()
  {
    setLayout(new BorderLayout());
    mTextField.setBorder(null);
    add(mTextField, BorderLayout.CENTER);
    // The field's action event, such as Enter, commits the edit through the same path as the
    // table.
    mTextField.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          stopCellEditing();
        }
      });
  }

  /** Whether empty text stands for null (else for the empty value of the type) */
  public void setEmptyIsNull(boolean pEmptyIsNull)
  {
    mEmptyIsNull = pEmptyIsNull;
  }

  public Component getTableCellEditorComponent(JTable pTable, Object pValue, boolean pIsSelected,
                                               int pRow, int pColumn)
  {
    Component c = super.getTableCellEditorComponent(pTable, pValue, pIsSelected, pRow, pColumn);
    mTextField.setFont(pTable.getFont());
    String text = convertToString(pValue);
    // A value with no text form shows as an empty field.
    mTextField.setText(text == null ? "" : text);
    return c;
  }

  public boolean startCellEditing(EventObject pEvent)
  {
    mTextField.requestFocus();
    return true;
  }

  public boolean stopCellEditing()
  {
    String text = mTextField.getText();
    try {
      // With mEmptyIsNull off, empty text goes to convertFromString like any other text.
      if (mEmptyIsNull && text.length() == 0)
        setValue(null);
      else
        setValue(convertFromString(text));
    }
    catch (IllegalArgumentException exc) {
      Toolkit.getDefaultToolkit().beep();
      // Returning false keeps the editor open with its text unchanged, so the user can correct it.
      return false;
    }
    return super.stopCellEditing();
  }

  protected void setEditedValue(Object pValue)
  {
    String text = convertToString(pValue);
    mTextField.setText(text == null ? "" : text);
  }
}
