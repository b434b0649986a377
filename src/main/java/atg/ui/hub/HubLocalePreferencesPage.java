/*
 * Builds a preferences page listing every locale the runtime reports as available, preselects the
 * current client locale, and on save makes the selected locale the client locale. Each locale is
 * wrapped in DisplayLocale so the list shows its display name; the list keeps the same order as
 * the locale array, which the preselection loop relies on.
 */
package atg.ui.hub;

import atg.ui.common.DefaultPreferencesPage;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.LocaleUtilities;
import atg.ui.common.UIUtilities;
import atg.ui.common.VerticalBarLayout;
import atg.ui.component.ComponentFormatException;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.DefaultListModel;
import javax.swing.JPanel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HubLocalePreferencesPage extends DefaultPreferencesPage
  implements ActionListener, ListSelectionListener {

  /**
   * Create the page.
   */

  public void createPage() {

    setLayout(new BorderLayout());

    add(new DevLabel(DevApp.getResourceString("hubLocalePrefsAvailableLocales")),
                     BorderLayout.NORTH);

    Locale[] locales = Locale.getAvailableLocales();

    DefaultListModel listModel = new DefaultListModel();
    for (int i = 0; i < locales.length; i++) { 
      // One element is added per locale in array order, so list index i always holds locales[i].
      listModel.addElement(new DisplayLocale(locales[i]));
    }

    mLocales = new DevList();
    mLocales.setModel(listModel);

    JPanel centerPanel = new JPanel(new BorderLayout());

    centerPanel.add(UIUtilities.createScrollPane(mLocales),
                   BorderLayout.CENTER);
    
    mResetDefaultButton = new DevButton();
    mResetDefaultButton.setEnabled(false);
    mResetDefaultButton.setText(DevApp.getResourceString("hubLocalePrefsResetDefault"));
    mResetDefaultButton.addActionListener(new ActionListener() {

      /**
       * Listen.
       */

      public void actionPerformed(ActionEvent pActionEvent) {
      }
    });

    JPanel buttonPanel = new JPanel(new VerticalBarLayout(VerticalBarLayout.TOP, 5));
    buttonPanel.setBorder(UIUtilities.createGeneralPaneBorder());
    buttonPanel.add(mResetDefaultButton);

    centerPanel.add(buttonPanel, BorderLayout.EAST);

    add(centerPanel, BorderLayout.CENTER);

    // valueChanged does nothing, so selection changes take effect only when savePreferences runs.
    mLocales.addListSelectionListener(this);

    Locale clientLocale = LocaleUtilities.getClientLocale();

    // Selects the entry whose locale equals the client locale, using the matching array index; if
    // none matches, nothing is selected and savePreferences returns early.
    for (int i = 0; i < locales.length; i++) {
      if (clientLocale.equals(locales[i])) {
        mLocales.setSelectedIndex(i);
      }
    }

    return;
  }

  /**
   * Don't add anything.
   */

  public void addGlue() { }

  /**
   * Listen.
   */

  public void actionPerformed(ActionEvent pEvent) {

    Object source = pEvent.getSource(); 
    
    return;
  }

  /**
   * Listen.
   */

  public void valueChanged(ListSelectionEvent pEvent) {

    return;
  }

  /**
   * Return the title.
   */

  public String getTitle() {
    return DevApp.getResourceString("hubLocalePrefs");
  }

  /**
   * Load the preferences.
   */

  public void loadPreferences() {

    return;
  }

  /**
   * Save the preferences.
   */

  public void savePreferences()
    throws ComponentFormatException {

    // The cast holds because the model contains only DisplayLocale objects; getSelectedValue
    // returns null when nothing is selected.
    DisplayLocale displayLocale = (DisplayLocale)mLocales.getSelectedValue();

    // Nothing selected, e.g. the client locale is not an available locale.
    if (displayLocale == null)
      return;

    LocaleUtilities.setClientLocale(displayLocale.getLocale());

    return;
  }

  /**
   * Wraps a Locale so the list can show it by its display name while savePreferences can still
   * read the Locale back.
   */
  class DisplayLocale {
    
    Locale mLocale;

    public DisplayLocale(Locale pLocale) {
      mLocale = pLocale;
    }

    public Locale getLocale() {
      return mLocale;
    }

    public String toString() {
      // getDisplayName() names the locale in the JVM's default locale, e.g. Locale.FRANCE appears
      // as "French (France)" under an English default.
      return mLocale.getDisplayName();
    }
  }

  /**
   * The available locales.
   */

  DevList mLocales;

  /**
   * Reset.
   */

  DevButton mResetDefaultButton;

  /**
   * Return the class and version id.
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/HubLocalePreferencesPage.java#2 $$Change: 768621 $";
}
