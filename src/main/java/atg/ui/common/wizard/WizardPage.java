package atg.ui.common.wizard;

import java.awt.Component;

/**
 * The generic interface to define a page of the wizard panel.
 */
public interface WizardPage
{
  //--------------------------------
  /**
   * Class version string
   */
 
  public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/wizard/WizardPage.java#2 $$Change: 768621 $";

  //--------------------------------------
  /**
   * Get the title of the page.
   * @return the string title of the page
   */
  public String getTitle();

  //--------------------------------------
  /**
   * Validate the information on this page so it may advance to another page.
   * @param pFinish flag specifying whether this page is the last page.
   * @return true if the user may advance, false if not
   */
  public boolean validatePage(boolean pFinish);
  
  /**
   * The content panel calls this every time the page becomes selected, before pageShown. It is not
   * called only the first time, so implementations must tolerate repeated calls.
   */
  public void init();

  //--------------------------------------
  /**
   * Get the string form of the result of the operation on this page.
   * @return the string form of the result of the operation on this page.
   */
  public String render();

  /*
   * Help key to display the this pages help file.
   */
  public String getHelpID();

  //--------------------------------------
  /**
   * Method called when a page is to be dispalyed.
   */
  public void pageShown();


  /**
   * sets the compoent to get the focus when the page is shown.
   */    
  public void setFirstField(Component pFirstField);
  /**
   * Returns the component to get the focus when the page is shown.
   * @return The conpoent to get the focus when the page is shown.  
   */
  public Component getFirstField();

    /**
     * Get whether this page is skipped or not.
     */
    public boolean    getSkipPage();
    /**
     * Set this page to be skipping or not.
     */
    public void    setSkipPage(boolean    pSkip);
  //--------------------------------------

}
//----------------------------------------
