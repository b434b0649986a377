/*
 * Shows and edits the preferred maximum size of the Recent Document Roots list as a preferences
 * page. createPage builds a numeric field beside a two-line label, loadPreferences fills that
 * field from the developer preferences, and savePreferences validates it and writes it back. Both
 * load and save use the field created in createPage, so createPage must run before either of them.
 */
package atg.ui.document;

import atg.ui.common.DefaultPreferencesPage;
import atg.ui.common.DevApp;
import atg.ui.common.DevLabel;
import atg.ui.common.NumericField;
import atg.ui.component.ComponentFormatException;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class DocPickerPreferencesPage extends DefaultPreferencesPage {

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/DocPickerPreferencesPage.java#2 $" + "$Change: 768621 $";
  /**
   * Stays null until createPage assigns it.
   */
  NumericField mMruMaxSizeField;

  public DocPickerPreferencesPage() {
  }

  public void createPage() {
    JPanel panel = new JPanel(new BorderLayout());
    mMruMaxSizeField = new NumericField(4, 2);
    DevLabel line1 = new DevLabel("Maximum number of document roots to");
    DevLabel line2 = new DevLabel("keep in the Recent Document Roots list.");

    JPanel labelPanel = new JPanel(new BorderLayout());
    labelPanel.add(line1, BorderLayout.NORTH);
    labelPanel.add(line2, BorderLayout.SOUTH);
    // The field sits at the left edge and the stacked label lines take the remaining width.
    panel.add(mMruMaxSizeField, BorderLayout.WEST);
    panel.add(labelPanel, BorderLayout.CENTER);
    addControl(panel);
  }

  public String getTitle() {
    return DevApp.getResourceString("docPickerPrefsTitle");
  }

  /**
   *  Shows the stored maximum size, or 5 when none is set.
   */
  public void loadPreferences() {
    int size = DevApp.getDeveloperPreferences().getMruMaxSize();
    // A stored size of zero or below counts as unset.
    if (size > 0) {
      mMruMaxSizeField.setValue(size);
    }
    else {
      mMruMaxSizeField.setValue(5);
    }
  }

  /**
   *  Stores the maximum size; rejects values that are not positive numbers.
   */
  public void savePreferences() throws ComponentFormatException {
    int size = 0;
    try {
      size = (int)mMruMaxSizeField.getValue();
    }
    catch (NumberFormatException e) {
      // Focus goes back to the field before the exception propagates, so the user lands on the
      // value to correct.
      mMruMaxSizeField.requestFocus();
      throw new ComponentFormatException(DevApp.getResourceString("docPickerPrefsMaxSizeError"));
    }
    // A parsed zero or negative value is rejected the same way as unparsable text; for example, 0
    // stores nothing and throws.
    if (size > 0) {
      DevApp.getDeveloperPreferences().setMruMaxSize(size);
    }
    else {
      mMruMaxSizeField.requestFocus();
      throw new ComponentFormatException(DevApp.getResourceString("docPickerPrefsMaxSizeError"));
    }
  }
}
