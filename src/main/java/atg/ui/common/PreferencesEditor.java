/*
 * Builds a modal preferences dialog from DefaultPreferencesPage tabs supplied by the subclass's
 * addPages. The dialog keeps the pages in mPages in the order they were added, and loadPreferences
 * and savePreferences visit them in that order. OK closes only after every page has saved; Cancel
 * disposes without touching the pages.
 */
package atg.ui.common;

import atg.ui.component.ComponentFormatException;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * A modal dialog with a tab for each preferences page. OK saves every page and closes; a page
 * that refuses its values keeps the dialog open on that page. Cancel closes without saving.
 */
public abstract class PreferencesEditor extends JDialog
{
  JTabbedPane mTabs = new JTabbedPane();
  List mPages = new ArrayList();

  public PreferencesEditor(Frame pFrame)
  {
    super(pFrame, true);
    getContentPane().setLayout(new BorderLayout());
    getContentPane().add(mTabs, BorderLayout.CENTER);
    // addPages and getHelpAction are called from this constructor, before a subclass's own fields
    // are initialized, so overrides must not rely on them.
    addPages();

    JPanel buttons = new JPanel(new HorizontalBarLayout(HorizontalBarLayout.RIGHT, 5));
    buttons.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
    DevButton ok = new DevButton(DevApp.getResourceString("okText"), DevButton.CENTER);
    ok.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          if (savePreferences())
            dispose();
        }
      });
    DevButton cancel = new DevButton(DevApp.getResourceString("cancelText"), DevButton.CENTER);
    cancel.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent pEvent) {
          dispose();
        }
      });
    buttons.add(ok);
    buttons.add(cancel);
    HelpAction help = getHelpAction();
    if (help != null)
      buttons.add(new DevButton(help));
    getContentPane().add(buttons, BorderLayout.SOUTH);
    getRootPane().setDefaultButton(ok);
  }

  /** Adds the pages with addPage */
  public abstract void addPages();

  /** The action of the Help button, or null for none */
  public HelpAction getHelpAction()
  {
    return null;
  }

  /** Builds pPage and adds its tab */
  public void addPage(DefaultPreferencesPage pPage)
  {
    // Each page builds its fields first, then glue is added after them, and only then does the
    // page become a tab.
    pPage.createPage();
    pPage.addGlue();
    mPages.add(pPage);
    mTabs.addTab(pPage.getTitle(), pPage);
  }

  /** Shows the stored preferences on every page */
  public void loadPreferences()
  {
    // The constructor doesn't call this; a caller runs it to fill the pages with stored values
    // before showing the dialog.
    for (int i = 0; i < mPages.size(); i++)
      ((DefaultPreferencesPage) mPages.get(i)).loadPreferences();
  }

  /**
   * Saves every page.
   * @return false if a page refused its values; the user is told why and taken to it
   */
  public boolean savePreferences()
  {
    // Stops at the first page that throws. With pages A, B and C and B refusing, A is already
    // saved, C isn't attempted, and B's tab is selected and the error shown.
    for (int i = 0; i < mPages.size(); i++) {
      DefaultPreferencesPage page = (DefaultPreferencesPage) mPages.get(i);
      try {
        page.savePreferences();
      }
      catch (ComponentFormatException exc) {
        mTabs.setSelectedComponent(page);
        DevOptionPane.showMessageDialog(this, exc.getMessage(),
                                        DevApp.getResourceString("errorDialogTitle"),
                                        JOptionPane.ERROR_MESSAGE);
        return false;
      }
    }
    return true;
  }
}
