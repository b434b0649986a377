package atg.ui.targeting.common.wizard;

import atg.ui.common.DevTextArea;
import atg.ui.common.wizard.DefaultWizardPage50;

import javax.swing.SwingUtilities;

/**
 * This wizard page allows the user to enter description information.
 *
 * @version $Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/wizard/DescriptionWizardPage.java#2 $$Change: 768647 $
 */

public class DescriptionWizardPage
  extends DefaultWizardPage50
{
  //-------------------------------------
  /** Class version string */
  public static String CLASS_VERSION
    = "$Id: //product/DPS/version/10.2/Java/atg/ui/targeting/common/wizard/DescriptionWizardPage.java#2 $$Change: 768647 $"; // $NON-NLS$

  //-------------------------------------
  /** text area for user to enter the description */
  private DevTextArea mDescription;

  //-------------------------------------
  /**
   * Constructor
   */
  public DescriptionWizardPage()
  {
    super("descriptionPage"); // $NON-NLS$
  }//-- DescriptionWizardPage()

  //-------------------------------------
  /**
   * Associate the text area to the wizard's description text area
   * @param pDescription description text area.
   */
  public void setTextArea(DevTextArea pDescription)
  {
    mDescription = pDescription;
    // The text area is kept, and its font set, only when this method is called; getDescription
    // returns null until then.
    mDescription.setFont("defaultFont");
  }//-- setTextArea(DevTextArea)

  //-------------------------------------
  /**
   * Access the description entered by the user.
   * @return the text entered by the user.
   */
  public String getDescription()
  {
    return (mDescription != null) ? mDescription.getText() : null;
  }//-- getDescription()

  //-------------------------------------
  /**
   * When the page is shown, make sure the text field has focus.
   */
  public void pageShown()
  {
    // Selecting all the text means typing replaces any earlier description. setTextArea must have
    // been called first, or this throws.
    mDescription.selectAll();

    // Set initial keyboard focus.
    SwingUtilities.invokeLater(
      new Runnable() {
       // Focus is requested from a later event on the Swing event thread, after the current
       // showing of the page has finished.
       public void run(){
         mDescription.requestFocus();}; });

    // Show this as the default button.
    mWizard50.getRootPane().setDefaultButton(mContentPanel.getNextButton());

    // Update button enabled status.
    mContentPanel.updateButtons();
  }//-- pageShown()
}//-- class DescriptionWizardPage
