/*
 * Builds a three-page wizard that fills in the parameters of a RepositoryLookup droplet
 * invocation. addPages first installs a ComponentDropletInvocation built from the component tree
 * object, then adds the repository, output and checkbox pages in that order. The pages share that
 * single invocation: their listeners write the values the user enters into it under the droplet's
 * parameter names. The invocation must be set before any page is built, because the OutputPage
 * constructor reads and writes it through getInvocation().
 */
package atg.ui.bizui.wizard;

import atg.droplet.DropletInvocation;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevTextArea;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;
import atg.ui.document.wizard.ComponentDropletInvocation;

import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;

/**
 * A RepositoryLookupDropletWizard is a component wizard that creates the
 * specified component and collects the parameters of a RepositoryLookup
 * droplet invocation.
 */

public class RepositoryLookupDropletWizard extends TargetingDropletWizard
      implements DocumentConstraintConstants
{
  //-------------------------------------
  // member variables
  //-------------------------------------

  /** Class version string */
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RepositoryLookupDropletWizard.java#2 $$Change: 768647 $";

  /**
   * Help identifier handed to the repository chooser on the first page.
   */
  static final String HELP_PICKER = "RepositoryLookupWizardHelpID";

  /**
   * Resolved through getResourceString once, when the class is initialised, so the chooser
   * receives display text rather than a key.
   */
  static final String REPOSITORYLOOKUP_WIZARD_TITLE_PAGE_1 =
    DevApp.getResourceString ("RepositoryLookupWizardTitlePage1");
  static final String REPOSITORYLOOKUP_WIZARD_TEXT_PAGE_1 =
    DevApp.getResourceString ("RepositoryLookupWizardTextPage1");

  /**
   * Unlike the page-1 constants, these three stay unresolved strings and go straight to
   * DevCheckBox as its first argument.
   */
  static final String TARGETING_WIZARD_TRIGGER_EVENT = "TargetingTriggerEventText";
  static final String TARGETING_WIZARD_TRIGGER_TYPE = "TargetingTriggerEventTypeText";
  static final String TARGETING_WIZARD_TRIGGER_VIEW_ITEM = "TargetingTriggerViewItemEvent";

  /**
   * Stem passed to the output and checkbox page constructors; the repository page uses the
   * two-argument constructor instead.
   */
  static final String WIZARD_STEM = "RepositoryLookupWizard";

  //-------------------------------------

  /**
   * Constructor
   * sets the title
   */

  public RepositoryLookupDropletWizard()
  {
    setTitle( DevApp.getResourceString("RepositoryLookupWizardTitle") );
  }

  //-------------------------------------

  /**
   * Call the setInvocation with a ComponentDropletInvocation object so that
   * the user can see the created component.
   */

  public void addPages()
  {
    // Must run before the addPage calls below, since OutputPage's constructor calls
    // getInvocation() and stores a parameter in it.
    setInvocation(new ComponentDropletInvocation(getComponentTreeObject()));

    //Select Repository page
    addPage (new RepositoryPage("Page1"));

    //oparam page
    addPage(new OutputPage("Page2"));

    //CheckBoxPage page
    addPage(new CheckBoxPage("Page3"));
  }

  // -------------------------------------
  // Select Repository page.
  // Lets the user choose the repository parameter.
  //-------------------------------------

  class RepositoryPage extends TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RepositoryLookupDropletWizard.java#2 $$Change: 768647 $";

    public RepositoryPage(String title)
    {
      super(title, true);

      // Binds the chooser to the "repository" parameter of the shared invocation, using the
      // resolved page-1 title and text and the help identifier.
      addRepositoryChooser ("repository",
                            REPOSITORYLOOKUP_WIZARD_TITLE_PAGE_1,
                            REPOSITORYLOOKUP_WIZARD_TEXT_PAGE_1,
                            HELP_PICKER);
    }

    /** The page is always valid.
     */
    public boolean validatePage(boolean pFinish)
    { return true;
    }
  }

  //----------------------------------------
  //Output page.
  //-------------------------------------

  class OutputPage extends TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RepositoryLookupDropletWizard.java#2 $$Change: 768647 $";

    /**
     * The text area is tied to the "output" parameter, and an insert-value button is placed under
     * it.
     */
    public OutputPage(String strTitle)
    {
      super(WIZARD_STEM, strTitle, 1, true);

      //Setup output paramter
      String strParam2 = "output";

      JTextArea area1= new DevTextArea();

      // The listener is attached before setText so that loading the default text already goes
      // through it and reaches the invocation.
      area1.getDocument().addDocumentListener
        (new ParamTextListener
          (RepositoryLookupDropletWizard.this, strParam2, true));

      // Prefills the area with the wizard's default output value, which the user can edit or add
      // to with the insert button.
      area1.setText (RepositoryLookupDropletWizard.this.getOutputParamDefault());

      //listener for the insert button.
      InsertValueButtonListener mylistener =
        new InsertValueButtonListener
          (RepositoryLookupDropletWizard.this, strParam2, null, "", area1);

      //Setup the insert value button
      JButton myTitleButton = new DevButton
         ("defaultInsertValueButtonText",
          "defaultWizardInsertValueIcon",
          50);

      myTitleButton.addActionListener(mylistener);

      // The text area takes the spare space and the button keeps its preferred size below it; the
      // 40 is passed through to the layout helper.
      addMaxSizeCmpWithPreferredSizeCmpBelow
        (area1, myTitleButton, 40);

      //----------------------------------------
      //Initialize the default output parameter
      RepositoryLookupDropletWizard.this.getInvocation().putParameter
        (strParam2, new DropletInvocation.Parameter (RepositoryLookupDropletWizard.this.getOutputParamDefault(), true));

      //set area1 to have focus by default (for the keyboard)
      setFirstField (area1);
    } //end OutputPage ()
  } //end OutputPage

  //----------------------------------
  //checkbox Page. Contains three checkboxes. Each of which
  //correspond to a parameter on the droplet
  //----------------------------------

  class CheckBoxPage extends TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RepositoryLookupDropletWizard.java#2 $$Change: 768647 $";

    public CheckBoxPage(String strTitle)
    {
      // The page is built with a document layout whose default constraints place each checkbox on
      // its own row.
      super(WIZARD_STEM, strTitle, 1, true);

      DefaultDocumentConstraints defcon =
              ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      // Leaves three spacer heights of blank space above the first checkbox; later checkboxes get
      // one spacer height each.
      defcon.getConstraintsForVerticalSpace
              (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*3);

      // The third constructor argument is true for all three checkboxes.
      JCheckBox check1= new DevCheckBox (TARGETING_WIZARD_TRIGGER_EVENT, null, true);
      add(check1, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0),DEFAULT_WIZARD_INDENT_SIZE.width));

      defcon.getConstraintsForVerticalSpace
              (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      JCheckBox check2= new DevCheckBox (TARGETING_WIZARD_TRIGGER_TYPE, null, true);
      // Each checkbox after the first starts a new row, so the three stack vertically at the
      // standard wizard indent.
      defcon.nextRow();
      add(check2, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0),DEFAULT_WIZARD_INDENT_SIZE.width));

      defcon.getConstraintsForVerticalSpace
              (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      JCheckBox check3= new DevCheckBox (TARGETING_WIZARD_TRIGGER_VIEW_ITEM, null, true);
      defcon.nextRow();
      add(check3, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0),DEFAULT_WIZARD_INDENT_SIZE.width));

      // Each checkbox gets its own CheckBoxListener, which is given a droplet parameter name
      // ("fireContentEvent" here), false, and the strings "true" and "false".
      ActionListener boolean1listener = new CheckBoxListener("fireContentEvent",
						       false,
						       "true",
						       "false");
      check1.addActionListener(boolean1listener);

      // Same pattern for the second checkbox, tied to "fireContentTypeEvent".
      ActionListener boolean2listener = new CheckBoxListener("fireContentTypeEvent",
						       false,
						       "true",
						       "false");
      check2.addActionListener(boolean2listener);

      // Same pattern for the third checkbox, tied to "fireViewItemEvent".
      ActionListener boolean3listener = new CheckBoxListener("fireViewItemEvent",
						       false,
						       "true",
						       "false");
      check3.addActionListener(boolean3listener);
    }//end CheckBoxPage
  }
} //end class RepositoryLookupDropletWizard
