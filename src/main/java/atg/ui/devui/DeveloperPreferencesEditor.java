/*
 * Preferences dialog for the developer tools, titled from a resource string and filled by addPages
 * with four pages: general developer settings, hub fonts, browser and document editor.
 */
package atg.ui.devui;

import atg.ui.common.BrowserPreferencesPage;
import atg.ui.common.DevApp;
import atg.ui.common.HelpAction;
import atg.ui.common.PreferencesEditor;
import atg.ui.common.UIUtilities;
import atg.ui.document.DocEditorPreferencesPage;
import atg.ui.hub.HubFontPreferencesPage;

import java.awt.Frame;

public class DeveloperPreferencesEditor extends PreferencesEditor{
  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/devui/DeveloperPreferencesEditor.java#2 $$Change: 768621 $";
  
  static final String DEVELOPER_PREFS_TITLE =
    DevApp.getResourceString("devPrefsTitle");

  public DeveloperPreferencesEditor(Frame pFrame) {
    super(pFrame);
    setTitle(DEVELOPER_PREFS_TITLE);
  }

  //---------------------------------------------------------------------------

  public static void editPreferences(Frame pFrame) {
    // The dialog is built for pFrame, has current values loaded into its pages, is sized by pack
    // and positioned, and only then shown, so the pages open already holding the stored settings.
    DeveloperPreferencesEditor pe = new DeveloperPreferencesEditor(pFrame);
    pe.loadPreferences();
    pe.pack();
    UIUtilities.positionDialog(pe);
    pe.show();
  }

  //---------------------------------------------------------------------------

  public void addPages() {
    addPage(new GeneralDeveloperPreferencesPage());
    addPage(new HubFontPreferencesPage());
    addPage(new BrowserPreferencesPage());
    addPage(new DocEditorPreferencesPage());
  }
  
  //---------------------------------------------------------------------------

  public HelpAction getHelpAction(){
    // Help for this dialog is looked up by this topic key.
    return new HelpAction("developerPreferencesEditorHelpID");
  }

  //---------------------------------------------------------------------------
}
