/*
 * Builds an RQLQueryForEach droplet invocation through seven pages, each of which writes one
 * droplet parameter with setTheParameter. The first page picks a repository component and stores
 * its path as "repository". The second page reads that parameter when shown and asks the project's
 * component client to call getItemDescriptorNames on that component. It fills a combo box with the
 * result and stores the choice as "itemDescriptor". Later pages store the RQL text as "queryRQL",
 * the output text as "output", and the checkbox-driven "outputStart", "outputEnd" and "empty"
 * parameters. Page order matters, because the item descriptor list depends on the repository
 * chosen earlier.
 */
package atg.ui.bizui.wizard;

import atg.droplet.DropletInvocation;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevComboBox;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;
import atg.ui.common.UIUtilities;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.ComponentPicker;
import atg.ui.component.model.ComponentTreeObject;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;
import atg.ui.document.wizard.ComponentDropletInvocation;
import atg.ui.document.wizard.DropletWizard;
import atg.ui.document.wizard.rql.RQLDropletWizard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JTextArea;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

//-----------------------------------------
// CLASS
//-----------------------------------------

/**
 * A wizard for creating a new RQLQueryForEachDroplet by prompting the user to
 * enter the relevant parameters.
 *
 * <P>The pages of this wizard set the following input parameters:</P>
 * <TABLE BORDER="1" CELLPADDING="3" CELLSPACING="0">
 * <TR>
 * <TH ALIGN="left">Page</TH>
 * <TH ALIGN="left">Input Parameter</TH></TR>
 * <TR><TD ALIGN="left">Select Repository</TD><TD ALIGN="left">repository</TD></TR>
 * <TR><TD ALIGN="left">Select Item Descriptor</TD><TD ALIGN="left">itemDescriptor</TD></TR>
 * <TR><TD ALIGN="left">Enter RQL Query</TD><TD ALIGN="left">queryRQL</TD></TR>
 * <TR><TD ALIGN="left">Output</TD><TD ALIGN="left">output</TD></TR>
 * <TR><TD ALIGN="left">Output start (optional)</TD><TD ALIGN="left">outputStart</TD></TR>
 * <TR><TD ALIGN="left">Output end (optional)</TD><TD ALIGN="left">outputEnd</TD></TR>
 * <TR><TD ALIGN="left">Empty (optional)</TD><TD ALIGN="left">empty</TD></TR>
 * </TABLE>
 */
//-----------------------------------------
public class RQLQueryForEachDropletWizard extends RQLDropletWizard 
  implements DocumentConstraintConstants {

  //-----------------------------------------
  // MEMBER VARIABLES
  //-----------------------------------------
  // Class version string
  public static String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";

  /**
   * Passed to ComponentPicker as the filter for the repository selection dialog.
   */
  RepositoryParamFilter FILTER = new RepositoryParamFilter();
  /**
   * Prefix for every resource key used here. For example, WIZARD_STEM + "Title" gives
   * "rqlQueryForEachWizardTitle".
   */
  static final String WIZARD_STEM = "rqlQueryForEachWizard";

  //-----------------------------------------
  // CONSTRUCTOR
  //-----------------------------------------
  public RQLQueryForEachDropletWizard() {

    super();
    setTitle(DevApp.getResourceString(WIZARD_STEM + "Title"));

  } // RQLQueryForEachDropletWizard

  //----------------------------------------
  // PUBLIC METHODS
  //-----------------------------------------
  public void addPages() {

    // The invocation is created before any page is built, because the OutputPage constructor
    // already calls setTheParameter for "output".
    setInvocation(new ComponentDropletInvocation(getComponentTreeObject()));

    // Add each page to this wizard
    addPage(new SelectRepositoryPage("Page1"));

    // Add each page to this wizard
    addPage(new SelectItemDescriptorPage("Page2"));

    // Add each page to this wizard
    addPage(new EnterRQLQueryPage("Page3"));

    // Add each page to this wizard
    addPage(new OutputPage("Page4"));

    // Add each page to this wizard
    addPage(new OutputBeginPage("Page5"));

    // Add each page to this wizard
    addPage(new OutputEndPage("Page6"));

    // Add each page to this wizard
    addPage(new EmptyPage("Page7"));

  } // addPages

  //-----------------------------------------
  // PAGES
  //-----------------------------------------
  /**
   * The first page: Select Repository
   *
   */
  class SelectRepositoryPage 
    extends DropletWizard.DropletWizardPage {

    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";
    /**
     * Stays false until a non-empty repository path has been picked. Nothing on this page sets it
     * back to false.
     */
    boolean validPage = false;

    public SelectRepositoryPage (String title) {

      super(RQLQueryForEachDropletWizard.this, WIZARD_STEM, title, 1, true);
      
      DefaultDocumentConstraints defcon =
	((DocumentLayout) getLayout()).getDefaultDocumentConstraints();

      // Leaves three default spacer heights above the prompt label.
      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*3);
      
      add(new DevLabel(DevApp.getResourceString(WIZARD_STEM + "SelectRepository")), 
        defcon.getConstraintsForOnRight(
        DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0), DEFAULT_WIZARD_INDENT_SIZE.width));
      defcon.nextRow();
      
      defcon.getConstraintsForVerticalSpace(
        DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      // Shows the chosen repository path. It starts empty and is updated only by the picker
      // listener below.
      DevLabel lab = new DevLabel();
      lab.setBackground(getBackground());
      lab.setBorder(BorderFactory.createLoweredBevelBorder());
      // The label fills the remaining width, with a minimum of the entry height plus 10, and a
      // fixed entry height. The "..." button next to it is fixed to the entry height in both
      // directions.
      add(lab, defcon.getConstraintsForOnRight(
        DocumentConstraints.size(
        SIZE_FILL | SIZE_MINIMUM, DEFAULT_WIZARD_ENTRY_SIZE.height+10, SIZE_FIXED, DEFAULT_WIZARD_ENTRY_SIZE.height),
        DEFAULT_WIZARD_INDENT_SIZE.width));
      JButton myButton = new DevButton("...", SwingConstants.LEFT);
      add(myButton, defcon.getConstraintsForOnRight(
        DocumentConstraints.size(SIZE_FIXED, DEFAULT_WIZARD_ENTRY_SIZE.height, SIZE_FIXED, DEFAULT_WIZARD_ENTRY_SIZE.height),
        10));
  
      defcon.nextRow();
	  defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*3);

      // Local copies that the anonymous listener below captures.
      final JLabel mylabel = lab;

      final JButton mybutton = myButton;
      ActionListener buttpick = new ActionListener() {
  
       public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";
  
        public void actionPerformed(ActionEvent e) {
          // Opens the picker over the button's frame, in the repositories category, using FILTER.
          // A null result, such as a cancelled dialog, or an empty path leaves the label, the
          // parameter and validPage untouched.
          ComponentTreeObject cto = ComponentPicker.getComponentInCategory(
           UIUtilities.getFrameAncestor(mybutton), 
           DevApp.getResourceString(WIZARD_STEM + "SelectRepository"), mProjectModel, 
           FILTER, null, DevApp.getResourceString(WIZARD_STEM + "Repositories"));
          if (cto != null) {
            String repositoryPath = cto.getPathname();
            if (repositoryPath.length() > 0) {
              mylabel.setText(repositoryPath);
              setTheParameter("repository", repositoryPath, false);
              validPage = true;
              // Next is enabled only after a usable path has been stored, which matches the value
              // validatePage returns.
              enableNext(true);
              }
            }
          }
        };
        
      mybutton.addActionListener(buttpick);

    } // SelectRepositoryPage

    public boolean validatePage(boolean pFinish){
      return validPage;
    }
  } // SelectRepositoryPage
  
  /**
   * The second page: Select Item Descriptor
   *
   */
  class SelectItemDescriptorPage 
    extends DropletWizard.DropletWizardPage {
    public static final String CLASS_VERSION =
	"$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";

    /**
     * Not editable, so the user can only pick from the names loaded in pageShown.
     */
    DevComboBox mDescriptorsComboBox = new DevComboBox();



    public SelectItemDescriptorPage (String title) {
      super(RQLQueryForEachDropletWizard.this, WIZARD_STEM, title, 1, true);
    
      mDescriptorsComboBox.setEditable(false);
      add(mDescriptorsComboBox);
    }

    /**
     * Calls getItemDescriptorNames, with no arguments, on the component at the chosen repository
     * path and replaces the combo box contents with those names, keeping the selected name if it
     * is still among them. With no repository parameter nothing is added.
     * Any exception is printed and the list keeps what it had.
     */
    public void pageShown() {

      // getItemDescriptorNames takes no arguments
      Class[] paramTypes = new Class[0];
      Object[] args      = new Object[0];

      // -- Get the list of Item Descriptors for the specific Repository
      DropletInvocation.Parameter param =
	    getInvocation().getParameter("repository");

      if (param != null) {
        try {
          // param.getValue() is the repository path stored by the first page. The method is
          // invoked by name with no arguments, and its result is cast to a String array.
          String[] descriptorNames =
 	        (String[]) mProjectModel.getComponentClient().
  	      invokeComponentMethod(param.getValue(),
  	      "getItemDescriptorNames", paramTypes, args, false);
 
          	Object selected = mDescriptorsComboBox.getSelectedItem();
          	mDescriptorsComboBox.removeAllItems();
          	for (int index = 0; index < descriptorNames.length; index++)
 	           mDescriptorsComboBox.addItem(descriptorNames[index]);
          	if (selected != null)
          	  mDescriptorsComboBox.setSelectedItem(selected);

        } catch (Exception e) {
	    	e.printStackTrace();
        }
      }

    } // pageShown

    /**
     * Stores whatever the combo box currently selects as "itemDescriptor" and always returns true,
     * so this page never blocks moving on.
     */
    public boolean validatePage(boolean pFinish){

      String itemDescriptor = mDescriptorsComboBox.getSelectedString();
      setTheParameter("itemDescriptor", itemDescriptor, false);
      return true;
    }

  } // SelectItemDescriptorPage

  /**
   * The third page: Enter RQL Query
   *
   */
  class EnterRQLQueryPage 
    extends DropletWizard.DropletWizardPage {
    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";

    /**
     * Holds the query text. Its document drives both the Next button and the "queryRQL" value.
     */
    DevTextArea rqlStatementTextArea = new DevTextArea();

    public EnterRQLQueryPage (String title) {

      super(RQLQueryForEachDropletWizard.this, WIZARD_STEM, title, 1, true);

      //---------------------
      // First row

      addMaxSizeCmp(rqlStatementTextArea);
      setFirstField(rqlStatementTextArea);

      Document doc = rqlStatementTextArea.getDocument();
      // Next follows whether the text is empty: typing the first character enables it, and
      // deleting the last one disables it again. changedUpdate reports attribute changes only,
      // which do not alter the length, so it is ignored.
      doc.addDocumentListener(
        new DocumentListener() {
          // Class version string
          public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";

          public void insertUpdate(DocumentEvent e) {
	    		enableNext(doc.getLength() > 0);
          }

          public void removeUpdate(DocumentEvent e) {
	    		enableNext(doc.getLength() > 0);
          }

          public void changedUpdate(DocumentEvent e) {
          }
        }
      );

    } // EnterRQLQueryPage

    /**
     * Reads the whole document from offset 0 to its length. For example, a 12-character query is
     * read with getText(0, 12) and stored as "queryRQL". An empty area, or a BadLocationException,
     * leaves the parameter unset and returns false.
     */
    public boolean validatePage(boolean pFinish){

      boolean validPage = false;
      try {
        int length = rqlStatementTextArea.getDocument().getLength();
        if (length > 0) {
          String rqlStatement = rqlStatementTextArea.getDocument().getText(0, length);
          setTheParameter("queryRQL",
                              rqlStatement,
                              false);
          validPage = true;
        }
      } catch (BadLocationException ble) {
        ble.printStackTrace();
      }

      return validPage;
    }


  } // EnterRQLQueryPage

  /**
   * Fourth page: Output
   *
   */
  class OutputPage 
    extends DropletWizard.DropletWizardPage {


    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";

    public OutputPage (String title) {

      super(RQLQueryForEachDropletWizard.this, WIZARD_STEM, title, 1, true);

      String strParam = "output";

      JTextArea area = new DevTextArea();
      // The listener is attached before setText, so the insertion of the default text is also a
      // document event that it receives.
      area.getDocument().addDocumentListener(
        new ParamTextListener(RQLQueryForEachDropletWizard.this, strParam, true));
      area.setText(getOutputParamDefault());

      // The insert-value button listener is given the same parameter name and text area. The
      // button sits below the area, with 40 passed as the spacing argument.
      InsertValueButtonListener mylistener =
      new InsertValueButtonListener(RQLQueryForEachDropletWizard.this, strParam,
      null, "", area);
      JButton myTitleButton = new DevButton("defaultInsertValueButtonText",
      "defaultWizardInsertValueIcon",
      50);
      myTitleButton.addActionListener(mylistener);

      addMaxSizeCmpWithPreferredSizeCmpBelow(area,myTitleButton, 40);

      // Stores the default immediately, so "output" has a value even if this page is never edited.
      setTheParameter(strParam, getOutputParamDefault(), false);

      setFirstField(area);
    
    } // OutputPage

  } // OutputPage

  /**
   * Fifth page: Output Start
   *
   */
  class OutputBeginPage 
    extends DropletWizard.DropletWizardPage {

    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";

    public OutputBeginPage (String title) {

      super(RQLQueryForEachDropletWizard.this, WIZARD_STEM, title, 1, false);

      // This checkbox, together with the text area, controls whether the parameter is included.
      JCheckBox myCheck = new DevCheckBox(WIZARD_STEM + "IncludeParameter");
      // The heading key is built from the page title. For "Page5" it becomes
      // "rqlQueryForEachWizardTextPage5".
      addHeadingText(WIZARD_STEM + "Text" + title, myCheck);

      String strParam = "outputStart";

      JTextArea area = new DevTextArea();
      addMaxSizeCmp(area);
      // The same listener receives both document edits and checkbox actions, so it sees changes to
      // the text and to the include choice.
      CheckboxOutputListener mylistener = new CheckboxOutputListener(
      RQLQueryForEachDropletWizard.this, strParam, myCheck, area);
      area.getDocument().addDocumentListener(mylistener);
      myCheck.addActionListener(mylistener);

      setFirstField(area);

    } // OutputBeginPage

  } // OutputBeginPage

  /**
   * Sixth page: Output End
   *
   */
  class OutputEndPage 
    extends DropletWizard.DropletWizardPage {

    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";
 
    public OutputEndPage (String title) {

      super(RQLQueryForEachDropletWizard.this, WIZARD_STEM, title, 1, false);

      JCheckBox myCheck = new DevCheckBox(WIZARD_STEM + "IncludeParameter");
      // For "Page6" the heading key becomes "rqlQueryForEachWizardTextPage6".
      addHeadingText(WIZARD_STEM + "Text" + title, myCheck);

      // Same checkbox and text pattern as the start page, but it writes "outputEnd".
      String strParam = "outputEnd";

      JTextArea area = new DevTextArea();
      addMaxSizeCmp(area);
      CheckboxOutputListener mylistener = new CheckboxOutputListener(
      RQLQueryForEachDropletWizard.this, strParam, myCheck, area);
      // Registered as both a document listener and an action listener, as on the previous page.
      area.getDocument().addDocumentListener(mylistener);
      myCheck.addActionListener(mylistener);

      setFirstField(area);
    
    } // OutputEndPage

  } // OutputEndPage

  /**
   * Seventh page: Empty
   *
   */
  class EmptyPage 
    extends DropletWizard.DropletWizardPage {

    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/RQLQueryForEachDropletWizard.java#3 $$Change: 788278 $";
  
    public EmptyPage (String title) {

      super(RQLQueryForEachDropletWizard.this, WIZARD_STEM, title, 1, false);

      JCheckBox myCheck = new DevCheckBox(WIZARD_STEM + "IncludeParameter");
      // For "Page7" the heading key becomes "rqlQueryForEachWizardTextPage7".
      addHeadingText(WIZARD_STEM + "Text" + title, myCheck);

      // Same checkbox and text pattern as the previous two pages, but it writes "empty".
      String strParam = "empty";

      JTextArea area = new DevTextArea();
      addMaxSizeCmp(area);
      CheckboxOutputListener mylistener = new CheckboxOutputListener(
      RQLQueryForEachDropletWizard.this, strParam, myCheck, area);
      area.getDocument().addDocumentListener(mylistener);
      myCheck.addActionListener(mylistener);

      // The text area, not the checkbox, is set as the first field.
      setFirstField(area);

    } // EmptyPage

  } // EmptyPage


} // RQLQueryForEachDropletWizard
