/*
 * Builds an eight-page wizard that fills in one shared TableRange droplet invocation. addPages
 * creates a component-based invocation first and then the pages in a fixed order. Each page
 * constructor registers its own parameters on that invocation and attaches listeners that rewrite
 * them as the user edits. Page 1 picks the array through a picker button, and page 2 sets howMany,
 * numColumns and output. Pages 3 to 7 each pair a checkbox with a text area for one optional
 * output parameter. Page 8 turns a sort panel selection into sortProperties.
 */
package atg.ui.document.wizard;

import atg.droplet.DropletInvocation;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevLabel;
import atg.ui.common.DevTextArea;
import atg.ui.common.NumericField;
import atg.ui.common.SortOrderElement;
import atg.ui.common.SortPanel;
import atg.ui.common.wizard.ButtonInvokePickerListener;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.ArrayParamFilter;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;
import atg.ui.document.sgmleditor.DynamoPageEditorFrame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/** Specialized DropletWizard to handle dynamo's TableRange droplet.
 */
public class TableRangeDropletWizard 
  extends DropletWizard 
  implements DocumentConstraintConstants
{

  public static String CLASS_VERSION = "$Id: //product/DAS/version/10.2/Java/atg/ui/document/wizard/TableRangeDropletWizard.java#2 $$Change: 768621 $";

  /**
   * Resource texts read once when the class loads and used as starting content for the text areas
   * on pages 2 to 6. Page 2 appends its text after the output default, and page 4 places its text
   * before the generated Switch fragments.
   */
  static final String TABLERANGE_WIZARD_FIELD_TEXT_PAGE_2 = DevApp.getResourceString("tableRangeWizardDefaultPage2");
  static final String TABLERANGE_WIZARD_FIELD_TEXT_PAGE_3 = DevApp.getResourceString("tableRangeWizardDefaultPage3");
  static final String TABLERANGE_WIZARD_FIELD_TEXT_PAGE_4 = DevApp.getResourceString("tableRangeWizardDefaultPage4");
  static final String TABLERANGE_WIZARD_FIELD_TEXT_PAGE_5 = DevApp.getResourceString("tableRangeWizardDefaultPage5");
  static final String TABLERANGE_WIZARD_FIELD_TEXT_PAGE_6 = DevApp.getResourceString("tableRangeWizardDefaultPage6");
  /**
   * Shared stem passed as the first argument to every page's superclass constructor.
   */
  static final String WIZARD_STEM = "tableRangeWizard";

  /**
   * One filter instance per wizard, given to page 1's picker listener in two argument positions.
   */
  ArrayParamFilter ARRAY_FILTER = new ArrayParamFilter();  

  /**
   * Only sets the title here; the pages and the invocation are created later in addPages.
   */
  public TableRangeDropletWizard () {
    super();
    setTitle(DevApp.getResourceString("tableRangeWizardTitle"));
  }

  /**  Create the wizard pages.
   */
  public void addPages() {

    // Set up the default invocation
    DropletInvocation invocation = new ComponentDropletInvocation (getComponentTreeObject ());
    // Must run before any page is constructed, because every page constructor calls
    // getInvocation() to put its parameters and attach its listeners.
    setInvocation (invocation);

    // The order of the addPage calls is the page order. Each title also forms a resource key on
    // pages 2 to 7; for example, "Page3" gives "tableRangeWizardTextPage3".
    ArrayPage mArrayPage = new ArrayPage("Page1");
    addPage(mArrayPage);

    OutputPage mOutputPage = new OutputPage("Page2");
    addPage(mOutputPage);

    OutputBeginPage mOutputBeginPage = new OutputBeginPage("Page3");
    addPage(mOutputBeginPage);

    OutputEndPage mOutputEndPage = new OutputEndPage("Page4");
    addPage(mOutputEndPage);

    RowStartPage mRowStartPage = new RowStartPage("Page5");
    addPage(mRowStartPage);

    RowEndPage mRowEndPage = new RowEndPage("Page6");
    addPage(mRowEndPage);

    EmptyPage mEmptyPage = new EmptyPage("Page7");
    addPage(mEmptyPage);

    SortingPage mSortingPage = new SortingPage("Page8");
    addPage(mSortingPage);

  }  // addPages()



  /*   Page 1
   */
  class ArrayPage 
    extends DropletWizard.DropletWizardPage
  {  // ArrayPage

    //
    // Constructor
    //  
    public ArrayPage(String title) {
      super (WIZARD_STEM, title, 1, true);
      
      // Hook the button to a picker for the array parameter
      String strParam = "array";
      // The picker is bound to the "array" parameter of the shared invocation and to the page's
      // project model and current element. It gets its display component later, through
      // setComponent.
      ButtonInvokePickerListener butt = new ButtonInvokePickerListener (mProjectModel, 
								       mCurrentElement, 
								       getInvocation (),
								       strParam, 
								       ARRAY_FILTER, 
								       ARRAY_FILTER,
								       "",
								       null,
								       null, false);
      // Add the parameter
      getInvocation ().putParameter (strParam, new DropletInvocation.Parameter ("", false));

      // Set up a label w/ a button next to it
      DocumentLayout    dl       = (DocumentLayout)getLayout ();
      DefaultDocumentConstraints defcon   = dl.getDefaultDocumentConstraints ();
      // Leaves twice the standard spacer height above the label-and-button row.
      defcon.getConstraintsForVerticalSpace (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*2);
      DevLabel          lab      = new DevLabel ();
      lab.setBackground(getBackground());
      lab.setBorder(BorderFactory.createLoweredBevelBorder());
      // Both widgets take their size from the entry height. With a height of 20, the label fills
      // the row with a minimum width of 30 and a fixed height of 20, and the button is fixed at 20
      // by 20, placed with an offset of 10.
      int widthAndHeight = DEFAULT_WIZARD_ENTRY_SIZE.height;
      add (lab, defcon.getConstraintsForOnRight (DocumentConstraints.size (SIZE_FILL | SIZE_MINIMUM, widthAndHeight + 10, SIZE_FIXED, widthAndHeight), 0));
      JButton myButton = new DevButton("...", SwingConstants.LEFT);
      add (myButton, defcon.getConstraintsForOnRight (DocumentConstraints.size (SIZE_FIXED, widthAndHeight, SIZE_FIXED, widthAndHeight), 10));

      // Make the button-field magic happen
      butt.setComponent (lab);
      // The picker listener was given the label just above, so by the time a click reaches it, it
      // already holds the component beside the button.
      myButton.addActionListener(butt);
      
    }  // constructor
  }  // ArrayPage



  /**  Page 2
   */ 
  class OutputPage 
    extends DropletWizard.DropletWizardPage
  {  // OutputPage
    
    public OutputPage(String title) {
      super (WIZARD_STEM, title, 1, false);
      DocumentLayout layout = (DocumentLayout)getLayout();
      DefaultDocumentConstraints defcon = layout.getDefaultDocumentConstraints();
      defcon.nextRow();      
      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      // Two four-column numeric fields for howMany and numColumns, each labelled from its own
      // resource key.
      JTextField jtf = (JTextField) new NumericField (4);
      addLabelledComponent(DevApp.getResourceString("pccTargetingDisplay"), "", jtf, 
			 0, 30);
      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      defcon.nextRow();
      JTextField jtf2 = (JTextField) new NumericField (4);
      addLabelledComponent(DevApp.getResourceString("pccTargetingDisplayCols"), "", jtf2, 
			 0, 30);
      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      defcon.nextRow();
      // A five-line heading read from "tableRangeWizardText" plus the title, so here the key is
      // "tableRangeWizardTextPage2".
      addMultiLineLabelField (DevApp.getResourceString("tableRangeWizardText" + title), 5);
      defcon.nextRow();
      
      // Stuff for updating the invocation parameters
      // The parameters this page is responsible for
      String strParam1 = "howMany";
      String strParam2 = "numColumns";
      String strParam3 = "output";

      // Set up some default parameter values     
      setTheParameter (strParam1, "1", false);
      setTheParameter (strParam2, "1", false);      
      
      // Every edit to a field rewrites its parameter. The boolean matches the one given to
      // DropletInvocation.Parameter for the same name: false for the numeric values and true for
      // output.
      jtf.getDocument ().addDocumentListener (        
        new ParamTextListener (strParam1, false));
        
      jtf2.getDocument ().addDocumentListener (        
        new ParamTextListener (strParam2, false));
              
      JTextArea area1 = new DevTextArea();
      // The listener is attached before setText below, so the default text and the later append
      // both go through it into the output parameter.
      area1.getDocument ().addDocumentListener (
        new ParamTextListener (strParam3, true));
      
      // Adding the OutputParamDefault so
      // we don't get output param with a null value
      area1.setText (getOutputParamDefault());
              
      // The insert button is tied to the output parameter and to area1. It is laid out below the
      // area, which takes the maximum size, with 40 as the last layout argument.
      InsertValueButtonListener mylistener = 
        new InsertValueButtonListener (strParam3, null, "", area1);
      JButton myTitleButton = new DevButton("defaultInsertValueButtonText","defaultWizardInsertValueIcon",50);
      myTitleButton.addActionListener (mylistener);
      addMaxSizeCmpWithPreferredSizeCmpBelow (area1, myTitleButton, 40);
      // Registers output with the default value and the output flag set, independent of the
      // listener.
      getInvocation ().putParameter (strParam3, new DropletInvocation.Parameter (getOutputParamDefault (), true));
         
      setFirstField (jtf);
      // Runs after the document listener is attached, so the appended resource text also ends up
      // in the output parameter.
      area1.append("\n" + TABLERANGE_WIZARD_FIELD_TEXT_PAGE_2);  
    } // OutputPage
  }





  /* Page 3
   */  
  class OutputBeginPage 
    extends DropletWizard.DropletWizardPage
  {  // OutputBeginPage
    
    /**
     * A single CheckboxOutputListener listens to both the text area and the checkbox, so typing
     * and toggling both update outputStart.
     */
    public OutputBeginPage(String title) {
      super (WIZARD_STEM, title, 1, false);
      JCheckBox myCheck = new DevCheckBox ("tableRangeDropletWizardIncludeParameter");
      addHeadingText ("tableRangeWizardText" + title, myCheck);
      String strParam = "outputStart";
      JTextArea area = new DevTextArea();
      addMaxSizeCmp (area);
      CheckboxOutputListener mylistener = 
        new CheckboxOutputListener (strParam, myCheck, area);
      area.getDocument().addDocumentListener (mylistener);
      myCheck.addActionListener (mylistener);
      setFirstField (area);

      // Seeded after the listener is attached, so this text passes through it like a user edit.
      area.setText(TABLERANGE_WIZARD_FIELD_TEXT_PAGE_3);
    }
  }





  /* Page 4
   */  
  class OutputEndPage 
    extends DropletWizard.DropletWizardPage
  {  // OutputEndPage
    
    public OutputEndPage(String title) {
      super (WIZARD_STEM, title, 1, false);
      JCheckBox myCheck = new DevCheckBox ("tableRangeDropletWizardIncludeParameter");
      addHeadingText ("tableRangeWizardText" + title, myCheck);
      String strParam = "outputEnd";
      JTextArea area = new DevTextArea();
      addMaxSizeCmp (area);
      CheckboxOutputListener mylistener = 
        new CheckboxOutputListener (strParam, myCheck, area);
      area.getDocument().addDocumentListener (mylistener);
      myCheck.addActionListener (mylistener);
      setFirstField (area);

      String strName, strText1, strText2;
      // The current document's name becomes the link target of both generated links, so Previous
      // and Next reload the same page with a new start parameter.
      DynamoPageEditorFrame dpef = getPageEditorFrame();
      strName=dpef.getDocumentName();
      // The first fragment switches on hasPrev; when true, it links with start set to prevStart
      // and labels the link with prevHowMany. The second fragment does the same with hasNext,
      // nextStart and nextHowMany.
      strText1="    <droplet bean=\"/atg/dynamo/droplet/Switch\">\n"
	+"      <param name=\"value\" value=\"param:hasPrev\">\n"
	+"      <oparam name=\"true\">\n"
	+"        <a href=\""+strName+"\">\n"
        +"          <param name=\"start\" value=\"param:prevStart\">\n"
	+"            Previous <valueof param=\"prevHowMany\"></valueof>\n"
	+"        </a>\n"
	+"      </oparam>\n"
	+"    </droplet>";
      strText2="    <droplet bean=\"/atg/dynamo/droplet/Switch\">\n"
	+"      <param name=\"value\" value=\"param:hasNext\">\n"
	+"      <oparam name=\"true\">\n"
	+"        <a href=\""+strName+"\">\n"
        +"          <param name=\"start\" value=\"param:nextStart\">\n"
	+"            Next <valueof param=\"nextHowMany\"></valueof>\n"
	+"        </a>\n"
	+"      </oparam>\n"
	+"    </droplet>";
      
      // The area gets the resource text first, then each fragment on its own line.
      area.setText(TABLERANGE_WIZARD_FIELD_TEXT_PAGE_4 
		   + "\n" 
		   + strText1 
		   + "\n" 
		   + strText2);
    }
  }







  /*  Page 5
   */
  class RowStartPage 
    extends DropletWizard.DropletWizardPage
  {  // RowStartPage
    
    /**
     * Same checkbox-and-area pattern as the output start page, bound to outputRowStart.
     */
    public RowStartPage(String title) {
      super (WIZARD_STEM, title, 1, false);
      JCheckBox myCheck = new DevCheckBox ("tableRangeDropletWizardIncludeParameter");
      addHeadingText ("tableRangeWizardText" + title, myCheck);
      String strParam = "outputRowStart";
      JTextArea area = new DevTextArea();
      addMaxSizeCmp (area);
      CheckboxOutputListener mylistener = 
        new CheckboxOutputListener (strParam, myCheck, area);
      area.getDocument().addDocumentListener (mylistener);
      myCheck.addActionListener (mylistener);
      setFirstField (area);

      area.setText(TABLERANGE_WIZARD_FIELD_TEXT_PAGE_5);
    }
  }







  /*  Page 6
   */
  class RowEndPage 
    extends DropletWizard.DropletWizardPage
  {  // End RowEndPage
    
    /**
     * Same pattern, bound to outputRowEnd.
     */
    public RowEndPage(String title) {
      super (WIZARD_STEM, title, 1, false);
      JCheckBox myCheck = new DevCheckBox ("tableRangeDropletWizardIncludeParameter");
      addHeadingText ("tableRangeWizardText" + title, myCheck);
      String strParam = "outputRowEnd";
      JTextArea area = new DevTextArea();
      addMaxSizeCmp (area);
      CheckboxOutputListener mylistener = 
        new CheckboxOutputListener (strParam, myCheck, area);
      area.getDocument().addDocumentListener (mylistener);
      myCheck.addActionListener (mylistener);
      setFirstField (area);

      area.setText(TABLERANGE_WIZARD_FIELD_TEXT_PAGE_6);	  
    }
  }
 


  
  
  /*  Page 7
   */
  class EmptyPage 
    extends DropletWizard.DropletWizardPage
  {  // EmptyPage
    
    /**
     * Same pattern, bound to empty; unlike pages 3 to 6, the area starts with no seeded text.
     */
    public EmptyPage(String title) {
      super (WIZARD_STEM, title, 1, false);
      JCheckBox myCheck = new DevCheckBox ("tableRangeDropletWizardIncludeParameter");
      addHeadingText ("tableRangeWizardText" + title, myCheck);
      String strParam = "empty";
      JTextArea area = new DevTextArea();
      addMaxSizeCmp (area);
      CheckboxOutputListener mylistener = 
        new CheckboxOutputListener (strParam, myCheck, area);
      area.getDocument().addDocumentListener (mylistener);
      myCheck.addActionListener (mylistener);
      setFirstField (area);
    }
  }




  /*  Page 8
   */
  class SortingPage 
    extends DropletWizard.DropletWizardPage
  {  // SortingPage
    
    //
    // Constructor
    //  
    public SortingPage(String title) {
      super (WIZARD_STEM, title, 1, true);
      
      SortPanel sp = new SortPanel();
      DocumentLayout    dl       = (DocumentLayout)getLayout ();
      DefaultDocumentConstraints defcon   = dl.getDefaultDocumentConstraints ();
      // The sort panel fills the page in both directions.
      add (sp, defcon.getConstraintsForOnRight (DocumentConstraints.size (SIZE_FILL, 0, SIZE_FILL, 0), 0));

      // Registered on the shared invocation so that its property changes reach the sort panel's
      // left list model. The listener is given this page, the names "output" and "element", and
      // the current element.
      getInvocation ().addPropertyChangeListener(new 
	ListPropertyChangeListener(sp.getLeftListModel(),
				   this, 
				   "output",
				   "element",
				   mCurrentElement,
				   getInvocation()));
      // Skip this page by default
      setSkipPage(true);  


      // A final copy so that the anonymous listener below can capture the panel.
      final SortPanel fsp = sp;

      // Every change rebuilds the whole string from the current selection rather than editing the
      // previous value.
      ChangeListener spcl = new ChangeListener () {
          public void stateChanged(ChangeEvent e) {
            // Rebuild the sort string on a sort order change
            SortOrderElement[] soea = fsp.getSelectedOrderElements();
            String strParamString = new String("");
            // Each entry is written as a sign, then the name: "+" when getOrder() is true and "-"
            // otherwise. Selecting name ascending and price descending gives "+name, -price".
            for (int iCount=0;iCount<soea.length;iCount++) {
              if (soea[iCount].getOrder()) 
                strParamString += "+";
              else if (!soea[iCount].getOrder()) 
                strParamString += "-";
              strParamString += soea[iCount].getName();              
              // The separator goes only between entries, so there is no trailing comma. An empty
              // selection stores "".
              if (iCount<soea.length-1) strParamString += ", ";


            }

            // Store it as the sortProperties parameter
            getInvocation().putParameter("sortProperties", new DropletInvocation.Parameter(strParamString, false));
          }
      };
      // This page writes sortProperties only when the panel fires a change.
      sp.addChangeListener(spcl);
      
    }  // end of constructor
  }  // end of SortingPage 

} // end of TableRangeDropletWizard
