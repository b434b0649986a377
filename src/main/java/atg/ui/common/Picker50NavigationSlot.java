/*
 * Holds a Picker50's navigation parts and an optional name row. setPicker links the slot to its
 * dialog. From then on, every edit of the name field asks the picker's validatePicker(false) and
 * enables or disables its OK button with the answer. The name field is created on first use, and
 * setFieldLabel adds the labelled row only once.
 */
package atg.ui.common;

import atg.ui.common.model.ProjectModel;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * The part of a Picker50 that the user navigates in, with the name field below it (labelled
 * by setFieldLabel). While the name is being typed the picker validates it (validatePicker(false))
 * and enables its OK button accordingly; mTextFieldDirty tells whether the user typed the name.
 */
public class Picker50NavigationSlot extends JPanel
{
  /** True once the user typed in the name field */
  protected boolean mTextFieldDirty;

  JTextField mField;
  DevLabel mFieldLabel;
  ProjectModel mModel;
  Picker50 mPicker;

  public ProjectModel getProjectModel() { return mModel; }
  public void setProjectModel(ProjectModel pModel) { mModel = pModel; }

  /** The picker this slot is part of */
  public void setPicker(Picker50 pPicker) { mPicker = pPicker; }

  /** The object the picker starts from, or null */
  public Object getParentObject()
  {
    return (mPicker == null) ? null : mPicker.getParentObject();
  }

  /** The name field */
  public JTextField getField()
  {
    if (mField == null) {
      mField = new JTextField();
      // The listener is attached once, when the field is created, so every later insertion,
      // removal or attribute change in its text revalidates.
      mField.getDocument().addDocumentListener(new DocumentListener() {
          public void insertUpdate(DocumentEvent pEvent) { changed(); }
          public void removeUpdate(DocumentEvent pEvent) { changed(); }
          public void changedUpdate(DocumentEvent pEvent) { changed(); }
        });
    }
    return mField;
  }

  void changed()
  {
    // Without a picker, edits change nothing.
    if (mPicker != null)
      mPicker.getOkButton().setEnabled(mPicker.validatePicker(false));
  }

  /** Puts the name field, labelled pLabel, below the slot's other parts */
  public void setFieldLabel(String pLabel)
  {
    // Later calls only change the label text.
    if (mFieldLabel == null) {
      JPanel row = new JPanel(new BorderLayout(5, 0));
      mFieldLabel = new DevLabel();
      row.add(mFieldLabel, BorderLayout.WEST);
      row.add(getField(), BorderLayout.CENTER);
      add(row, BorderLayout.SOUTH);
    }
    mFieldLabel.setText(pLabel);
  }
}
