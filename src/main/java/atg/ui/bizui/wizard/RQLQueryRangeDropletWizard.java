package atg.ui.bizui.wizard;

import atg.droplet.DropletInvocation;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevComboBox;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;
import atg.ui.common.NumericField;
import atg.ui.common.UIUtilities;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.ComponentPicker;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;
import atg.ui.document.wizard.ComponentDropletInvocation;
import atg.ui.document.wizard.rql.RQLDropletWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

/**
 An RQLQueryRangeDropletWizard is a component wizard that creates the
 specified component and collects the parameters of an RQLQueryRange
 droplet invocation.
 */
public class RQLQueryRangeDropletWizard extends RQLDropletWizard
      implements DocumentConstraintConstants
{

  //-------------------------------------
  // member variables
  //-------------------------------------

  /** Class version string */
  public static String
    CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

   /**
    * This filter is handed to the component picker in SelectRepositoryPage to limit which
    * components can be chosen.
    */
   RQLDropletWizard.RepositoryParamFilter
    FILTER =  new RepositoryParamFilter ();
  /**
   * Every page passes this stem to its superclass constructor.
   */
  static final String WIZARD_STEM = "rqlQueryRangeWizard";

  //-------------------------------------

  /**
   * Constructor
   * sets the title
   */

  public RQLQueryRangeDropletWizard()
  {
    setTitle( DevApp.getResourceString("rqlQueryRangeWizardTitle") );
  }

  //-------------------------------------

  /**
   * Call the setInvocation with a ComponentDropletInvocation object so that
   * the user can see the created component.
   */

  public void addPages()
  {
    // The invocation must exist before any page is built, because OutputPage writes the howMany
    // and output parameters into it from its constructor.
    setInvocation
      (new ComponentDropletInvocation(getComponentTreeObject()));

    //Select Repository page
    addPage(new SelectRepositoryPage("Page1"));

    //ItemDescriptor page
    addPage(new SelectItemDescriptorPage("Page2"));

    //RQL query page
    addPage(new EnterRQLQueryPage("Page3"));

    //oparam page
    addPage(new OutputPage("Page4"));

    //outputStart page
    addPage(new OutputBeginPage("Page5"));

    //outputEnd page
    addPage(new OutputEndPage("Page6"));

    //empty page
    addPage(new EmptyPage("Page7"));
  }

  //-------------------------------------
  //Select the repository page displays a text box and a button beside it
  //showing an ellipsis. On pressing this button the Component picker appears.
  //A component name can be selected and on the OK button being pressed in the
  //component picker the text box is updated otherwise no change is made.
  //Once the text box is non-blank the Next button is enabled.
  //-------------------------------------

  class SelectRepositoryPage extends DropletWizardPage
  {
    //Class version string
    public static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

    /**
     * This starts false and is set only when the picker returns a non-empty path. Nothing resets
     * it, so a cancelled later pick keeps the earlier choice and leaves Next enabled.
     */
    boolean validPage= false;
    public SelectRepositoryPage(String title)
    {
      super (RQLQueryRangeDropletWizard.this,
                               WIZARD_STEM, title, 1, true);

      DefaultDocumentConstraints  defcon =
        ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();

      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*3);

      add (new DevLabel (DevApp.getResourceString("rqlQueryForEachWizardSelectRepository")),
           defcon.getConstraintsForOnRight (DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0),DEFAULT_WIZARD_INDENT_SIZE.width));

      defcon.nextRow();
      defcon.getConstraintsForVerticalSpace (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      // A label rather than a text field, so the path can only be set through the picker. The
      // lowered bevel makes it look like an entry field.
      DevLabel lab = new DevLabel();
      lab.setBackground(getBackground());
      lab.setBorder(BorderFactory.createLoweredBevelBorder());

      add (lab,
           defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL | SIZE_MINIMUM, DEFAULT_WIZARD_ENTRY_SIZE.height+10, SIZE_FIXED, DEFAULT_WIZARD_ENTRY_SIZE.height), DEFAULT_WIZARD_INDENT_SIZE.width));

      JButton myButton = new DevButton ("...", SwingConstants.LEFT);

      add (myButton,
           defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FIXED, DEFAULT_WIZARD_ENTRY_SIZE.height, SIZE_FIXED, DEFAULT_WIZARD_ENTRY_SIZE.height), 10));

      defcon.nextRow();
      defcon.getConstraintsForVerticalSpace (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*3);

      // These are final copies so the anonymous listener below can capture them.
      final JLabel mylabel = lab;
      final JButton mybutton = myButton;

      //Make the component picker appear when user presses the Elispses button.
      ActionListener buttpick = new ActionListener() {
        //Class version string
        public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

        public void actionPerformed(ActionEvent e) {
          ComponentTreeObject cto =
             ComponentPicker.
              getComponentInCategory
              (UIUtilities.getFrameAncestor(mybutton),
                DevApp.getResourceString("rqlQueryForEachWizardSelectRepository"),
                mProjectModel,
                FILTER,
                null,
                DevApp.getResourceString("rqlQueryForEachWizardRepositories"));

          // A null pick or an empty pathname leaves the label, the repository parameter and the
          // page state unchanged.
          if (cto!=null) {
            String repositoryPath = cto.getPathname();
            if (repositoryPath.length()>0) {
              mylabel.setText(repositoryPath);
              setTheParameter("repository",repositoryPath,false);
              validPage=true;
              RQLQueryRangeDropletWizard.this.enableNext(true);
            }
          }
        }
      };
      myButton.addActionListener (buttpick);
    } //end SelectRepositoryPage()

    /**
     * The page is valid once a repository has been picked.
     */
    public boolean validatePage(boolean pFinish) {
      return validPage;
    }
  } //end SelectRepositoryPage class

  //----------------------------------------

  class SelectItemDescriptorPage extends DropletWizardPage
  {
    //Class version string
    public static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";
    
    /**
     * Not editable, so only names returned by the repository can be chosen.
     */
    DevComboBox mDescriptorsComboBox = new DevComboBox();

    public SelectItemDescriptorPage(String title)
    {
      super (RQLQueryRangeDropletWizard.this,
                               WIZARD_STEM, title, 1, true);

      mDescriptorsComboBox.setEditable (false);
      add (mDescriptorsComboBox);
    }

    //Called every time the page is displayed or re-displayed.
    //This method retrieves the descriptor names from the intsiated
    //component and puts the names in the descriptor combo box.
    public void pageShown()
    {
      // These empty arrays describe a call to a method that takes no arguments.
      Class[] paramTypes = new Class[0];
      Object[] args = new Object[0];
      String [] descriptorNames = null;
      // The parameter is null until a repository has been picked. In that case the combo box keeps
      // whatever it last held.
      DropletInvocation.Parameter param =
        RQLQueryRangeDropletWizard.this.getInvocation().getParameter("repository");

      if (param != null)
      {
        try
        {
          // The method is called on the component at the chosen repository path. A failure before
          // removeAllItems keeps the previous list. Any exception is only printed, so the page is
          // still shown.
          descriptorNames =
            (String[])
            mProjectModel.getComponentClient().invokeComponentMethod
              (param.getValue(), "getItemDescriptorNames", paramTypes, args, false);

          //drop the names added the last time the page was shown
          mDescriptorsComboBox.removeAllItems();

          for (int index = 0; index < descriptorNames.length; ++index)
          {
            mDescriptorsComboBox.addItem(descriptorNames [index]);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      } //end (param != null)
    } //end pageShown()

    /**
     * Doesn't conform very strictly with the API of the superclass,
     * sets fields in the <CODE>TheWizard</CODE>
     */
    public boolean validatePage(boolean pFinish)
    {
      // Validation never blocks here. Whatever is currently selected, even nothing, becomes
      // itemDescriptor.
      String itemDescriptor = mDescriptorsComboBox.getSelectedString();
      setTheParameter("itemDescriptor", itemDescriptor, false);
      return true;
    }
  } //end SelectItemDescriptorPage class

  // -------------------------------------
  // RQL Query Page displays a text area for the user
  // to enter the RQL query statement for the RQLQueryRange.
  //
  //When the user enters text here the Next button is enabled and
  // validatePage stores the statement in the queryRQL parameter.
  // -------------------------------------

  class EnterRQLQueryPage extends DropletWizardPage
  {
    //Class version string
    public static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

    public EnterRQLQueryPage(String title)
    {
      super(RQLQueryRangeDropletWizard.this, WIZARD_STEM, title, 1, true);

      //Create the text area for user input
      addMaxSizeCmp(rqlStatementTextArea);

      //Put the cursor in the text field
      setFirstField(rqlStatementTextArea);

      // Add a DocumentListener that will enable/disable the Next button
      // based on whether the rql statement field is empty.
      Document doc = rqlStatementTextArea.getDocument();
      doc.addDocumentListener(new DocumentListener() {
        //Class version string
        public static final String CLASS_VERSION =
          "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

        public void insertUpdate(DocumentEvent e) {
          // Next follows emptiness on every insert and remove. Whitespace alone counts as text.
          RQLQueryRangeDropletWizard.this.enableNext(doc.getLength() > 0);
        }

        public void removeUpdate(DocumentEvent e) {
          RQLQueryRangeDropletWizard.this.enableNext(doc.getLength() > 0);
        }

        // changedUpdate reports attribute changes only, which never change the length.
        public void changedUpdate(DocumentEvent e) {
          // ignore
        }
      });
    }

    /**
     * Doesn't conform very strictly with the API of the superclass,
     * sets fields in the <CODE>TheWizard</CODE>
     */

    public boolean validatePage(boolean pFinish)
    {
      boolean validPage = false;

      try {
        int length = rqlStatementTextArea.getDocument().getLength();

        // Only a non-empty statement is stored. An empty area leaves queryRQL as it was and keeps
        // the page invalid.
        if (length > 0)         {
          String rqlStatement = rqlStatementTextArea.getDocument().getText(0, length);
          setTheParameter("queryRQL",rqlStatement, false);
          validPage = true;
        }
      } catch (BadLocationException ble) {
        ble.printStackTrace();
      }

      return validPage;
    }

    /**
     * This initialiser runs as soon as super(...) returns and before the rest of the constructor
     * body, so the area exists when addMaxSizeCmp and setFirstField use it, even though it is
     * declared below.
     */
    DevTextArea rqlStatementTextArea = new DevTextArea();
  } //end EnterRQLQueryPage class

  //----------------------------------------
  //OutputPage page.
  //-------------------------------------

  class OutputPage extends DropletWizardPage
  {
    //Class version string
    public static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

    public OutputPage(String strTitle)
    {
      super(RQLQueryRangeDropletWizard.this, WIZARD_STEM, strTitle, 1, false);

      DefaultDocumentConstraints defcon =
        ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();

      defcon.nextRow();
      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      //Setup up parameter 1 howMany
      String strParam1 = "howMany";
      JTextField jtf = new NumericField(4);
      addLabelledComponent
        (DevApp.getResourceString("pccTargetingDisplay"), "", jtf, 0, 30);

      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      defcon.nextRow();
      // The resource key is built from the page title. For example, "Page4" gives
      // "rqlQueryRangeWizardTextPage4".
      addMultiLineLabelField (DevApp.getResourceString("rqlQueryRangeWizardText"+strTitle),5);

      defcon.nextRow();

      //Setup output paramter
      String strParam2 = "output";

      // howMany is seeded with "1" before the text listener is attached, and the field starts
      // empty. The parameter keeps 1 until the user types a value.
      setTheParameter(strParam1, "1", false);

      //Documentlistener used to put contents of jtf to parameter strParam1;
      jtf.getDocument().addDocumentListener
        (new ParamTextListener
          (RQLQueryRangeDropletWizard.this, strParam1, false));

      JTextArea area1= new DevTextArea();

      // The listener is attached before setText, so the default text also reaches the output
      // parameter through it. putParameter below then stores the same default explicitly.
      area1.getDocument().addDocumentListener
        (new ParamTextListener
          (RQLQueryRangeDropletWizard.this, strParam2, true));
      area1.setText(RQLQueryRangeDropletWizard.this.getOutputParamDefault());

      //listener for the insert button.
      InsertValueButtonListener mylistener =
        new InsertValueButtonListener
          (RQLQueryRangeDropletWizard.this, strParam2, null, "", area1);

      //Setup the insert value button
      JButton myTitleButton = new DevButton
         ("defaultInsertValueButtonText",
          "defaultWizardInsertValueIcon",
          50);

      myTitleButton.addActionListener(mylistener);

      //add the text area and the button
      addMaxSizeCmpWithPreferredSizeCmpBelow
        (area1, myTitleButton, 40);

      //----------------------------------------

      //Initialize the default output parameter
      RQLQueryRangeDropletWizard.this.getInvocation().putParameter
        (strParam2, new DropletInvocation.Parameter (RQLQueryRangeDropletWizard.this.getOutputParamDefault(), true));

      //set jtf to have focus by default (for the keyboard)
      setFirstField (jtf);
    } //end OutputPage ()
  } //end OutputPage

  //----------------------------------
  //Output Begin Page. Have a checkbox that, when checked,
  //enables the parameter outputStart to be displayed on the textarea that
  //appears below.
  //----------------------------------

  class OutputBeginPage extends DropletWizardPage
  {
    //Class version string
    public static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

    public OutputBeginPage(String strTitle)
    {
      super(RQLQueryRangeDropletWizard.this,
            WIZARD_STEM, strTitle, 1, false);

      JCheckBox myCheck = new DevCheckBox("sqlQueryRangeDropletWizardIncludeParam");

      // The heading key follows the same pattern. "Page5" gives "rqlQueryRangeWizardTextPage5".
      addHeadingText("rqlQueryRangeWizardText"+strTitle, myCheck);

      String strParam = "outputStart";
      JTextArea area = new DevTextArea();

      //Add USEFUL MAX SIZE to area.
      addMaxSizeCmp (area);

      //listener for checkbox
      CheckboxOutputListener mylistener =
        new CheckboxOutputListener
          (RQLQueryRangeDropletWizard.this, strParam, myCheck, area);

      //Documentlistener used to put contents of area to parameter strParam;
      area.getDocument().addDocumentListener(mylistener);

      //Enter listener (action) for the checkbox
      myCheck.addActionListener(mylistener);

      //put the cursor in the text area
      setFirstField( area );
    }
  }

  //----------------------------------
  class OutputEndPage extends DropletWizardPage
  {
    //Class version string
    public static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

    public OutputEndPage (String strTitle)
    {
      super (RQLQueryRangeDropletWizard.this, WIZARD_STEM, strTitle, 1, false);

      JCheckBox myCheck = new DevCheckBox("sqlQueryRangeDropletWizardIncludeParam");

      addHeadingText("rqlQueryRangeWizardText"+strTitle, myCheck);

      String strParam = "outputEnd";
      JTextArea area = new DevTextArea();

      //Add USEFUL MAX SIZE to area.
      addMaxSizeCmp (area);

      //listener for checkbox
      CheckboxOutputListener mylistener =
        new CheckboxOutputListener
          (RQLQueryRangeDropletWizard.this, strParam, myCheck, area);

      //Documentlistener used to put contents of area to parameter strParam;
      area.getDocument().addDocumentListener(mylistener);

      //Enter listener (action) for the checkbox
      myCheck.addActionListener(mylistener);

      //put the cursor in the text area
      setFirstField(area);
    }
  }

  //Empty page
  //----------------------------------

  class EmptyPage extends DropletWizardPage
  {
    //Class version string
    public static final String CLASS_VERSION =
      "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryRangeDropletWizard.java#3 $$Change: 788278 $";

    public EmptyPage(String strTitle)
    {
      super(RQLQueryRangeDropletWizard.this,
                               WIZARD_STEM, strTitle, 1, true);

      // No default text is set, so empty is written only once the user types or inserts a value.
      String strParam = "empty";
      JTextArea area = new DevTextArea();

      //Documentlistener used to put contents of area to parameter strParam;
      area.getDocument().addDocumentListener
        (new ParamTextListener
          (RQLQueryRangeDropletWizard.this, strParam, true));


      InsertValueButtonListener mylistener =
        new InsertValueButtonListener
          (RQLQueryRangeDropletWizard.this, strParam, null, "", area);

      JButton myTitleButton = new DevButton
         ("defaultInsertValueButtonText",
          "defaultWizardInsertValueIcon",
          50);

      myTitleButton.addActionListener (mylistener);

      addMaxSizeCmpWithPreferredSizeCmpBelow
        (area, myTitleButton, 40);

      //put the cursor in the text area
      setFirstField(area);
    }
  }
} //end class RQLQueryRangeDropletWizard
