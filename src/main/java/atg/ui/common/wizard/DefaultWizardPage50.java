package atg.ui.common.wizard;

import atg.service.modules.Template;
import atg.ui.common.DevApp;
import atg.ui.common.FontUtilities;
import atg.ui.common.model.ProjectModel;
import atg.xcl.XclContext;
import atg.xcl.XclObject;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Hashtable;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/****************************************************************************

 * Convenience class implementing the default set of valus for a
 * wizard page object.

 ***************************************************************************/

public abstract class DefaultWizardPage50 extends JPanel
  implements WizardPage50, XclObject {

/****************************************************************************
 * Version string for this class.
 ***************************************************************************/

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/common/wizard/DefaultWizardPage50.java#2 $$Change: 768621 $";

/****************************************************************************
 * Default size of wizard entries.
 ***************************************************************************/

  public static final Dimension DEFAULT_WIZARD_ENTRY_SIZE = DevApp.getResourceSize("defaultWizardEntrySize");

/****************************************************************************
 * Title of the wizard page.  Defaults to null.
 ***************************************************************************/

  protected String mTitle = null;

  /**
   * Focus target when the page is shown; null means no focus is requested.
   */
  private Component mFirstComponent = null;

  private String mHelpID;

  // if set to true then this page is to be skipped, either in next or previous
  private boolean mSkipPage = false;

/****************************************************************************
 * Container Wizard50 of this wizard page object.
 ***************************************************************************/

  public Wizard50 mWizard50 = null;

/****************************************************************************
 * Container Wizard50ContentPanel of this wizard page object.
 ***************************************************************************/

  public Wizard50ContentPanel mContentPanel = null;


/****************************************************************************
 * The global context in which this page will operate.
 ***************************************************************************/

  XclContext mContext;

/****************************************************************************
 * Creates a new wizard page with an empty title.
 ***************************************************************************/

  public DefaultWizardPage50 ()
  {
    // Passing false makes the panel not double-buffered.
    super(false);
  }

/****************************************************************************
 * Creates a new wizard page with the given title.
 ***************************************************************************/

  public DefaultWizardPage50 (String pTitle)
  {
    super(false);

    setTitle(pTitle);
  }

  public void setTitleLabel (JLabel pLabel)
  {
    // Only the font is set; the label's text is left alone and the label is not kept.
    pLabel.setFont(FontUtilities.getLargeRegisteredFont("defaultFont", Font.BOLD));
  }

  public void setTitleTextArea (JTextArea pTextArea)
  {
    pTextArea.setFont(FontUtilities.getRegisteredFont("defaultFont"));
  }

  public String getHelpID() {

    return mHelpID;
  }

  public void setHelpID(String  pHelpID) {
    mHelpID = pHelpID;
  }



  /*****************************************************************************
   * Save the global context in which this page operates.
   ****************************************************************************/

  public void  setContext(XclContext pContext) {

    mContext = pContext;

  }


/****************************************************************************
 * Returns the content panel's template.
 ***************************************************************************/

  public Template getTemplate ()
  {
    // mContentPanel must be set first, or this and getProjectModel throw a NullPointerException.
    return mContentPanel.getTemplate();
  }

/****************************************************************************
 * Returns the content panel's ProjectModel.
 ***************************************************************************/

  public ProjectModel getProjectModel ()
  {
    return mContentPanel.getProjectModel();
  }

/****************************************************************************
 * Get a singleton property for this page.
 ***************************************************************************/

  static Hashtable mProperties =  new Hashtable();

  /**
   * The table is static, so every page and every wizard shares one set of keys. Hashtable throws
   * on a null key or value.
   */
  public static Object getProperty (String pKey)
  {
      return mProperties.get(pKey);
  }

/****************************************************************************
 * Set a singleton property for this page.
 ***************************************************************************/

  public void setProperty (String pKey, Object pProperty)
  {
      // Although an instance method, it writes into the static table shared by all pages.
      mProperties.put(pKey, pProperty);
  }
/****************************************************************************
 * Returns the title of the wizard page.
 ***************************************************************************/

  public String getTitle ()
  {
    return mTitle;
  }

/****************************************************************************
 * Sets the title of the wizard page.
 ***************************************************************************/

  public void setTitle (String pTitle)
  {
    mTitle = pTitle;
  }

/****************************************************************************
 * Returns true if the panel is valid.  This should be overriden when necessary
 * to avoid the wizard moving to the next page even when the data on this
 * page is invalid.
 *
 * @param pFinish  true if this is the end of the wizard and so being finished
 *                 (when invalid this is used to warn the user); false when the
 *                 user is moving to the next page (when invalid the wizard just
 *                 doesn't open the next page.)
 ***************************************************************************/

  public boolean validatePage (boolean pFinish)
  {
    // Accepts by default, so the wizard may always move on or finish.
    return true;
  }

/****************************************************************************
 * Initializes the wizard page.  Does nothing by default.
 ***************************************************************************/

  public void init ()
  {
  }

/****************************************************************************
 * Renders the page and returns the result.  Returns an empty string by
 * default.
 ***************************************************************************/

  public String render ()
  {
    return "";
  }

/****************************************************************************
 * Called when the page is shown -- focuses the first field, makes the next
 * button the default button and updates the buttons.
 ***************************************************************************/

  public void pageShown ()
  {
    // Focus is requested later on the event thread, after the events already queued from showing
    // the page.
    if (mFirstComponent != null)
      SwingUtilities.invokeLater(
        new Runnable() {
          public void run ()
          {
             mFirstComponent.requestFocus();
          }
        }
      );


    // mWizard50 and mContentPanel must both be set before the page is shown. Enter then triggers
    // Next.
    mWizard50.getRootPane().setDefaultButton(mContentPanel.getNextButton());

    mContentPanel.updateButtons();
  }

  public void setFirstField(Component pComponent)
  {
    mFirstComponent = pComponent;
  }

  public Component getFirstField()
  {
    return mFirstComponent;
  }

  /**
   * Only stored here; this class never reads the flag itself.
   */
  public boolean getSkipPage() {
    return mSkipPage;
  }

  public void setSkipPage(boolean pSkipPage) {
    mSkipPage  = pSkipPage;

  }



/****************************************************************************
 * Returns this page's container Wizard50.
 ***************************************************************************/

  public Wizard50 getWizard ()
  {
    return mWizard50;
  }

/****************************************************************************
 * Sets this page's container Wizard50.
 ***************************************************************************/

  public void setWizard (Wizard50 pWizard)
  {
    mWizard50 = pWizard;
  }

/****************************************************************************
 * Returns this page's container Wizard50ContentPanel.
 ***************************************************************************/

  public Wizard50ContentPanel getContentPanel ()
  {
    return mContentPanel;
  }

/****************************************************************************
 * Sets this page's container Wizard50ContentPanel.
 ***************************************************************************/

  public void setContentPanel (Wizard50ContentPanel pPanel)
  {
    mContentPanel = pPanel;
  }

}
