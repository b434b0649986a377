/*
 * Builds a preferences page that lists the registered fonts in sorted order, previews the selected
 * one and lets the user replace it through a font chooser. A font chosen in the dialog is written
 * back to the registry and marks the page dirty. On save, a dirty page refreshes the component
 * tree of every frame, and an unchanged page saves nothing.
 */
package atg.ui.hub;

import atg.ui.common.DefaultPreferencesPage;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevFontChooserDialog;
import atg.ui.common.DevLabel;
import atg.ui.common.DevList;
import atg.ui.common.FontUtilities;
import atg.ui.common.HeightPanel;
import atg.ui.common.RegisteredFont;
import atg.ui.common.UIUtilities;
import atg.ui.common.VerticalBarLayout;
import atg.ui.component.ComponentFormatException;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Arrays;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class HubFontPreferencesPage extends DefaultPreferencesPage
  implements ActionListener, ListSelectionListener {

  /**
   * Create the page.
   */

  public void createPage() {
    
    // Label on top, list with its button column in the center, font preview at the bottom.
    setLayout(new BorderLayout());

    add(new DevLabel(DevApp.getResourceString("hubFontPrefsRegisteredFonts")),
                     BorderLayout.NORTH);

    Object[] fonts = FontUtilities.getRegisteredFonts();
    
    // Sorting uses the elements' natural ordering, so the registered font objects must be mutually
    // Comparable or this throws ClassCastException.
    Arrays.sort(fonts);

    mRegisteredFonts = new DevList(fonts);

    JPanel centerPanel = new JPanel(new BorderLayout());

    centerPanel.add(UIUtilities.createScrollPane(mRegisteredFonts),
                   BorderLayout.CENTER);
    
    mFontChooserButton = new DevButton();
    // Disabled until a list entry is selected; valueChanged enables it.
    mFontChooserButton.setEnabled(false);
    mFontChooserButton.setText(DevApp.getResourceString("hubFontPrefsBrowse"));
    mFontChooserButton.addActionListener(new ActionListener() {

      /**
       * Listen.
       */

      public void actionPerformed(ActionEvent pActionEvent) {

        // The busy state is ended in the finally block so it is cleared even if the chooser dialog
        // throws.
        UIUtilities.startBusyOperation(HubFontPreferencesPage.this);

        try{
        Object obj = mRegisteredFonts.getSelectedValue();

        // Also skips the case of no selection, where getSelectedValue returns null.
        if (obj instanceof RegisteredFont) {

          RegisteredFont registeredFont = (RegisteredFont)obj;
          Font newFont = DevFontChooserDialog.chooseFont(registeredFont);
          // A null result from the chooser is taken as no choice and leaves the font, preview and
          // dirty flag unchanged.
          if (newFont != null) {
            // Marks the page so savePreferences refreshes the open frames.
            mDirty = true;
            registeredFont.reset(newFont);
            // Stores the updated font back through FontUtilities after resetting it in place.
            FontUtilities.putRegisteredFont(registeredFont);
            mPreviewFont.setFont(newFont);
            mPreviewFont.setText(registeredFont.getPreviewName());
          }
        }
        } finally {
        UIUtilities.endBusyOperation(HubFontPreferencesPage.this);
        }
      }
    });

    mResetDefaultsButton = new DevButton();
    mResetDefaultsButton.setEnabled(false);
    mResetDefaultsButton.setText(DevApp.getResourceString("hubFontPrefsResetDefaults"));
    mResetDefaultsButton.addActionListener(new ActionListener() {

      /**
       * Listen.
       */

      public void actionPerformed(ActionEvent pActionEvent) {
      }
    });

    JPanel buttonPanel = new JPanel(new VerticalBarLayout(VerticalBarLayout.TOP, 5));
    buttonPanel.setBorder(UIUtilities.createGeneralPaneBorder());
    buttonPanel.add(mFontChooserButton);
    buttonPanel.add(mResetDefaultsButton);

    centerPanel.add(buttonPanel, BorderLayout.EAST);

    add(centerPanel, BorderLayout.CENTER);

    HeightPanel previewPanel = new HeightPanel(40);
    previewPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 5, 5));

    mPreviewFont = new DevLabel();
    mPreviewFont.setOpaque(true);
    mPreviewFont.setBackground(Color.white);
    mPreviewFont.setHorizontalAlignment(SwingConstants.CENTER);

    previewPanel.add(mPreviewFont, BorderLayout.CENTER);

    add(previewPanel, BorderLayout.SOUTH);

    // The listener is added before the first entry is selected so that this selection runs
    // valueChanged, enabling the browse button and filling the preview.
    mRegisteredFonts.addListSelectionListener(this);

    mRegisteredFonts.setSelectedIndex(0);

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

    Object source = pEvent.getSource();

    if (source == mRegisteredFonts) {

      // The browse button is enabled only while an entry is selected.
      mFontChooserButton.setEnabled(!mRegisteredFonts.isSelectionEmpty());

      Object obj = mRegisteredFonts.getSelectedValue();

      if (obj instanceof RegisteredFont) {

        RegisteredFont registeredFont = (RegisteredFont)obj;

        // The preview shows the plain variant of the registered font.
        mPreviewFont.setFont(registeredFont.getPlainFont(false));
        mPreviewFont.setText(registeredFont.getPreviewName());
      }
    }
    
    return;
  }

  /**
   * Return the title.
   */

  public String getTitle() {
    return DevApp.getResourceString("hubFontPrefs");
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

    // Only fonts changed through the chooser require work; otherwise saving is a no-op.
    if (!mDirty)
      return;

    try {

      // Updates the component tree of every frame the application has created, so windows already
      // shown are refreshed after the font change.
      Frame[] frames = Frame.getFrames();
      for (int i = 0; i < frames.length; i++) {
        UIUtilities.updateComponentTreeUI(frames[i]);
      }
    } catch (Exception exc) {
      // Failures are printed and swallowed, so a refresh error never makes savePreferences throw.
      exc.printStackTrace();
    }

    return;
  }

  /**
   * The registered fonts.
   */

  DevList mRegisteredFonts;

  /**
   * So I can change the registered font.
   */

  DevButton mFontChooserButton;

  /**
   * Reset.
   */

  DevButton mResetDefaultsButton;

  /**
   * Preview font sample
   */

  DevLabel mPreviewFont;

  /**
   * Set when we change a font.
   */

  private boolean mDirty;

  /**
   * Return the class and version id.
   */

  public static String CLASS_VERSION =
    "$Id: //product/DAS/version/10.2/Java/atg/ui/hub/HubFontPreferencesPage.java#2 $$Change: 768621 $";
}
