package atg.ui.common.wizard;

/**
 * The generic interface to define a page of the wizard panel.
 */
public interface WizardPage50 extends WizardPage
{
    //--------------------------------
    /**
     * Class version string
     */
 
    public static String CLASS_VERSION =
        "$Id: //product/DAS/version/10.2/Java/atg/ui/common/wizard/WizardPage50.java#2 $$Change: 768621 $";

    //--------------------------------------
    /**
     * Get the wizard object that owns this page.
     */
    public Wizard50 getWizard();
    
    //--------------------------------------
    /**
     * Set the wizard object that owns this page.
     */
    public void setWizard(Wizard50 pWizard);
    
    //--------------------------------------
    /**
     * Get the content panel object associated with this page.
     * @return the content panel.
     */
    public Wizard50ContentPanel getContentPanel();
    
    //--------------------------------------
    /**
     * Set the content panel associated with this page.
     * @param pPanel the content panel object.
     */
    public void setContentPanel(Wizard50ContentPanel pPanel);
    
    //--------------------------------------
}
//----------------------------------------
