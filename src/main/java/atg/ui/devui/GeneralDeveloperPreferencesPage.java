/*
 * General page of the developer preferences dialog, holding an expert check box, a Java
 * look-and-feel check box and two radio buttons that choose between documents by filename and by
 * title. createPage builds the controls, loadPreferences copies stored values into them and
 * savePreferences writes them back, so createPage has to run before either of the other two. The
 * expert flag is kept in the developer preferences, the other two settings in the general
 * preferences.
 */
package atg.ui.devui;

import atg.ui.common.DefaultPreferencesPage;
import atg.ui.common.DevApp;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevLabel;
import atg.ui.common.DevRadioButton;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;

public class GeneralDeveloperPreferencesPage extends DefaultPreferencesPage{

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/devui/GeneralDeveloperPreferencesPage.java#2 $$Change: 768621 $";
  
  JCheckBox mExpertCheckBox;
  JCheckBox mJavaLAFCheckBox;
  JRadioButton mDocsByFilename;
  JRadioButton mDocsByTitle;

  //---------------------------------------------------------------------------
  
  public GeneralDeveloperPreferencesPage() {
    super();
  }

  //---------------------------------------------------------------------------

  public void createPage() {
    mExpertCheckBox = new DevCheckBox("generalDeveloperPrefsExpert");
    addControl(mExpertCheckBox);

    mJavaLAFCheckBox = new DevCheckBox("generalDeveloperPrefsJavaLAF");
    addControl(mJavaLAFCheckBox);

    addControl(new DevLabel(DevApp.getResourceString("generalDeveloperPrefsDocOrganization")), 0, 5, 0);

    // One ButtonGroup makes the two radio buttons exclusive, so selecting one clears the other.
    ButtonGroup bg = new ButtonGroup();

    mDocsByFilename = new DevRadioButton("generalDeveloperPrefsDocsByFilename");
    bg.add(mDocsByFilename);
    addControl(mDocsByFilename, 20, 0, 0);

    mDocsByTitle = new DevRadioButton("generalDeveloperPrefsDocsByTitle");
    bg.add(mDocsByTitle);
    addControl(mDocsByTitle, 20, 0, 0);

  }
  
  //---------------------------------------------------------------------------

  public String getTitle(){
    return DevApp.getResourceString("generalDeveloperPrefsTitle");
  }

  //---------------------------------------------------------------------------

  public void loadPreferences(){
    mExpertCheckBox.setSelected(DevApp.getDeveloperPreferences().isExpert());
    mJavaLAFCheckBox.setSelected(DevApp.getPreferences().getUseJavaLAF());
    // One button is always selected on load: title when the flag is true, filename otherwise.
    if (DevApp.getPreferences().getDocumentsByTitle())
      mDocsByTitle.setSelected(true);
    else
      mDocsByFilename.setSelected(true);
  }

  //---------------------------------------------------------------------------

  public void savePreferences(){
    DevApp.getDeveloperPreferences().setExpert(mExpertCheckBox.isSelected());
    DevApp.getPreferences().setUseJavaLAF(mJavaLAFCheckBox.isSelected());
    // Only the title button is read; a selected filename button is stored as false.
    DevApp.getPreferences().setDocumentsByTitle(mDocsByTitle.isSelected());
  }  

  //---------------------------------------------------------------------------
}
