/*
 * Edits the document editor settings held in the application's developer preferences. createPage
 * builds the controls, loadPreferences fills them from the preferences, and savePreferences writes
 * them back, so createPage must run before either of the others. Saving checks the tab width first
 * and writes nothing when it is invalid.
 */
package atg.ui.document;

import atg.ui.common.DefaultPreferencesPage;
import atg.ui.common.DevApp;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevLabel;
import atg.ui.common.DeveloperPreferences;
import atg.ui.common.NumericField;
import atg.ui.component.ComponentFormatException;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The document editor's preferences: tab width, line wrap, auto indent and the command of an
 * external editor.
 */
public class DocEditorPreferencesPage extends DefaultPreferencesPage {

  NumericField mTabWidth;
  DevCheckBox mLineWrap;
  DevCheckBox mAutoIndent;
  JTextField mInvocation;

  public void createPage() {
    JPanel tabPanel = new JPanel(new BorderLayout(5, 0));
    mTabWidth = new NumericField(3, 2);
    tabPanel.add(new DevLabel(DevApp.getResourceString("docEditorPrefsTabWidth")), BorderLayout.WEST);
    tabPanel.add(mTabWidth, BorderLayout.CENTER);
    addControl(tabPanel);
    mLineWrap = new DevCheckBox("docEditorPrefsLineWrap");
    addControl(mLineWrap);
    mAutoIndent = new DevCheckBox("docEditorPrefsAutoIndent");
    addControl(mAutoIndent);
    addControl(new DevLabel(DevApp.getResourceString("docEditorPrefsInvocation")), 0, 5, 0);
    mInvocation = new JTextField(30);
    addControl(mInvocation);
  }

  public String getTitle() {
    return DevApp.getResourceString("docEditorPrefsTitle");
  }

  public void loadPreferences() {
    DeveloperPreferences prefs = DevApp.getDeveloperPreferences();
    mTabWidth.setValue(prefs.getDocumentEditorTabWidth());
    mLineWrap.setSelected(prefs.isLineWrap());
    mAutoIndent.setSelected(prefs.isAutoIndent());
    String invocation = prefs.getEditorInvocation();
    // A missing invocation shows as an empty field, so the field never receives null.
    mInvocation.setText(invocation == null ? "" : invocation);
  }

  /**
   * @exception ComponentFormatException if the tab width is not a number from 1 up
   */
  public void savePreferences() throws ComponentFormatException {
    long width;
    try {
      // Text that is not a number becomes 0, so it fails the same range check as an explicit 0.
      width = mTabWidth.getValue();
    }
    catch (NumberFormatException exc) {
      width = 0;
    }
    // The check runs before any preference is set, so a bad width leaves all four settings
    // unchanged; focus moves to the field so the user can correct it.
    if (width < 1) {
      mTabWidth.requestFocus();
      throw new ComponentFormatException(DevApp.getResourceString("docEditorPrefsTabWidthError"));
    }
    DeveloperPreferences prefs = DevApp.getDeveloperPreferences();
    prefs.setEditorTabWidth((int) width);
    prefs.setLineWrap(mLineWrap.isSelected());
    prefs.setAutoIndent(mAutoIndent.isSelected());
    // The command is stored trimmed, so spaces around it are dropped; an empty field stores an
    // empty string rather than null.
    prefs.setEditorInvocation(mInvocation.getText().trim());
  }
}
