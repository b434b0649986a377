package atg.eclipse.project.wizard;

import atg.eclipse.project.Messages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 *  A test page that does nothing
 */
public class TestPage extends WizardPage
{
  public static String CLASS_VERSION =
    "$Id: //product/Eclipse/version/10.2/plugins/atg.project/src/atg/eclipse/project/wizard/TestPage.java#1 $$Change: 735822 $";

  /**
   * The name of this page.
   */
  public final static String  sPageName = Messages.TestPage_TestPage;

  /**
   * Constructor
   *
   * @param pPageName - name of the page
   */
  public TestPage(String pPageName)
  {
    // The page name is only an identifier. The title and description shown come from Messages.
    // createControl only sets an empty panel as the page control, so the page has nothing to fill
    // in.
    super(pPageName);

    //set page title
    setTitle(Messages.TestPage_ATGTestWizard);

    //set page description
    setDescription(Messages.TestPage_ClickFinishButtonToRunYourTestCode);
  }

  //----------------------------------------

  /**
   * Display the dialog
   *
   * @param pParent - the parent composite to contain the controls of this page
   */
  public void createControl(Composite pParent)
  {
    // Create a panel to hold the widgets for this page
    Composite controlPanel = new Composite(pParent, SWT.NULL);

    // It's been created, tell the parent
    setControl(controlPanel);
  }

  //----------------------------------------

}
