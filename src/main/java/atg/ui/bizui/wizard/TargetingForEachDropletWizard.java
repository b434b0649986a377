/*
 * Builds a multi-page wizard that fills in the parameters of a droplet invocation wrapping the
 * current component-tree object. The wizard creates the invocation before it builds the pages,
 * because page constructors immediately call getInvocation() and write defaults or register
 * listeners on it. Each page then writes into that shared invocation. The first page sets the
 * "targeter" bean path, and the output pages set "output", "outputStart", "outputEnd" and "empty".
 * The checkbox page sets the three fire*Event flags, and the sorting page sets "sortProperties".
 * The sorting page also reads back the "output" parameter through a property-change listener to
 * populate its list of sortable elements.
 */
package atg.ui.bizui.wizard;

import atg.droplet.DropletInvocation;
import atg.targeting.Targeter;
import atg.ui.bizui.TargeterSelectionPanel;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevTextArea;
import atg.ui.common.SortOrderElement;
import atg.ui.common.SortPanel;
import atg.ui.common.wizard.DefaultWizardPage;
import atg.ui.component.model.ComponentTypeFilter;
import atg.ui.document.DefaultDocumentConstraints;
import atg.ui.document.DocumentConstraintConstants;
import atg.ui.document.DocumentConstraints;
import atg.ui.document.DocumentLayout;
import atg.ui.document.wizard.ComponentDropletInvocation;
import atg.ui.document.wizard.DropletWizard;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class TargetingForEachDropletWizard
extends TargetingDropletWizard
  implements DocumentConstraintConstants
{
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

  //-------------------------------------
  // statics
  //-------------------------------------
  static final String TARGETING_WIZARD_TRIGGER_EVENT = "TargetingTriggerEventText";
  /**
   * Resource keys used as checkbox labels on CheckBoxPage, together with
   * TARGETING_WIZARD_TRIGGER_EVENT above.
   */
  static final String TARGETING_WIZARD_TRIGGER_TYPE = "TargetingTriggerEventTypeText";
  static final String TARGETING_WIZARD_TRIGGER_VIEW_ITEM = "TargetingTriggerViewItemEvent";
  /**
   * Passed as the first superclass argument by every page class below.
   */
  static final String WIZARD_STEM = "TargetingForEachWizard";

  //--------------------------------------------------
  // constructors
  //--------------------------------------------------
  public TargetingForEachDropletWizard() {
    super();
    // The title comes from the resource bundle, so the visible text is changed there rather than
    // here.
    setTitle(DevApp.getResourceString("TargetingForEachWizardTitle"));
  }

  //--------------------------------------------------
  // add pages
  //--------------------------------------------------
  public void addPages() {
    // initialize the invocation according to the object we're wrapping
    setInvocation(new ComponentDropletInvocation(getComponentTreeObject()));

    // add each one of the pages
    addPage(new TargetingServicePage("Page1"));
    // Pages are added in this order, and the title strings double as resource-key suffixes on the
    // include-checkbox pages, e.g. OutputBeginPage built with "Page3" looks up heading key
    // "TargetingForEachWizardTextPage3".
    addPage(new OutputPage("Page2"));
    addPage(new OutputBeginPage("Page3"));
    addPage(new OutputEndPage("Page4"));
    addPage(new EmptyPage("Page5"));
    addPage(new CheckBoxPage("Page6"));
    addPage(new SortingPage("Page7"));
  }


  //--------------------------------------------------
  // classes
  //--------------------------------------------------
  class TargetingServicePage
  extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

    /**
     * Created in the constructor and read later by validatePage, so validation depends on the
     * constructor having run.
     */
    TargeterSelectionPanel tsp = null;
    public TargetingServicePage(String title) {
      super(WIZARD_STEM, title, 1, true);

      DefaultDocumentConstraints defcon =
          ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      // Reserves a vertical spacer row before the selection panel is placed.
      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      // Only components assignable to Targeter are offered for selection in the project model.
      tsp = new TargeterSelectionPanel(mProjectModel, TARGETERS, new ComponentTypeFilter(Targeter.class), true);
      // update the wizard buttons when the targeter selection changes
      tsp.addChangeListener(new ChangeListener() {
        public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";
        @Override
        public void stateChanged(ChangeEvent e)
        {
          // Re-evaluates the wizard buttons whenever the selection changes, so navigation reflects
          // whether a targeter is currently chosen.
          updateButtons();
        }
      });

      // The panel is laid out to fill both width and height of the page.
      add(tsp, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL,0,SIZE_FILL,0), 0));
    } // end TargetingServicePage()

    /**
     * Validate the page.
     *
     * @param pFinish - boolean indicating this is last page - ignored here
     * @return true if page is valid
     */
    public boolean validatePage(boolean pFinish) {
      String strTarget = null;

      boolean bRet = true;

      // Returns null when no Targeter is selected, which makes the page invalid and leaves the
      // targeter parameter untouched.
      strTarget = tsp.getSelectedViewObjectPath(Targeter.class);
      if (strTarget != null)
      {
        // Prefixes the component path, e.g. "/x/Targeter1" becomes "bean:/x/Targeter1".
        strTarget = "bean:"+strTarget;
        getInvocation().putParameter("targeter", new DropletInvocation.Parameter(strTarget, false));
      } // end if

      else
        bRet = false;

      // A false result does not remove a targeter parameter written by an earlier successful
      // validation.
      return bRet;
    }  // end validatePage()
  } // end class TargetingServicePage

  class OutputPage
  extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

    public OutputPage(String strTitle) {
      super(WIZARD_STEM, strTitle, 1, true);
      // Name of the invocation parameter that this page's text area and insert-value button both
      // write to.
      String strParam = "output";

      // add the output text area
      JTextArea area = new DevTextArea();
      // The listener is attached before setText, so inserting the default text also passes through
      // it.
      area.getDocument().addDocumentListener(new ParamTextListener(strParam, true));
      area.setText(getOutputParamDefault());
      // The button inserts a value into this same text area for the "output" parameter.
      DropletWizard.InsertValueButtonListener mylistener = new InsertValueButtonListener(strParam, null, "", area);
      JButton myTitleButton = new DevButton("defaultInsertValueButtonText",
                               "defaultWizardInsertValueIcon", 50);
      myTitleButton.addActionListener(mylistener);
      addMaxSizeCmpWithPreferredSizeCmpBelow (area,myTitleButton,40);
      // Seeds the parameter with the default even if the user never edits the area; SortingPage
      // listens for changes to "output" on this invocation.
      getInvocation().putParameter(strParam, new DropletInvocation.Parameter(getOutputParamDefault(), true));
      setFirstField(area);
    }
  } // end class OutputPage

  class OutputBeginPage
  extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

    public OutputBeginPage(String strTitle) {
      // Unlike the first, second, sixth and seventh pages, this page passes false as the last
      // superclass argument.
      super(WIZARD_STEM, strTitle, 1, false);

      // add the include checkbox for this panel
      JCheckBox myCheck = new DevCheckBox("pccTargetingForEachWizardIncludeText");
      // Heading key is built from the page title, e.g. "TargetingForEachWizardTextPage3", and the
      // include checkbox sits with the heading.
      addHeadingText("TargetingForEachWizardText" + strTitle, myCheck);

      String strParam = "outputStart";

      // add the output text area
      JTextArea area = new DevTextArea();
      addMaxSizeCmp(area);

      // one listener on both the checkbox and the text area
      DropletWizard.CheckboxOutputListener mylistener = new CheckboxOutputListener(strParam, myCheck, area);
      area.getDocument().addDocumentListener(mylistener);
      myCheck.addActionListener(mylistener);
      setFirstField(area);
    }
  } // end class OutputBeginPage

  class OutputEndPage
  extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

    public OutputEndPage(String strTitle) {
      super(WIZARD_STEM, strTitle, 1, false);

      // add the include checkbox for this panel
      JCheckBox myCheck = new DevCheckBox("pccTargetingForEachWizardIncludeText");
      // Heading key for the "Page4" title is "TargetingForEachWizardTextPage4".
      addHeadingText("TargetingForEachWizardText" + strTitle, myCheck);

      String strParam = "outputEnd";

      // add the output text area
      JTextArea area = new DevTextArea();
      addMaxSizeCmp(area);

      // one listener on both the checkbox and the text area
      DropletWizard.CheckboxOutputListener mylistener = new CheckboxOutputListener(strParam, myCheck, area);
      area.getDocument().addDocumentListener(mylistener);
      myCheck.addActionListener(mylistener);
      setFirstField(area);
    }
  } // end class OutputEndPage

  class EmptyPage
  extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

    public EmptyPage(String strTitle) {
      super(WIZARD_STEM, strTitle, 1, false);

      // add the include checkbox for this panel
      JCheckBox myCheck = new DevCheckBox("pccTargetingForEachWizardIncludeText");
      // Heading key for the "Page5" title is "TargetingForEachWizardTextPage5".
      addHeadingText("TargetingForEachWizardText" + strTitle, myCheck);

      String strParam = "empty";

      // add the output text area
      JTextArea area = new DevTextArea();
      addMaxSizeCmp(area);

      // one listener on both the checkbox and the text area
      DropletWizard.CheckboxOutputListener mylistener = new CheckboxOutputListener(strParam, myCheck, area);
      area.getDocument().addDocumentListener(mylistener);
      myCheck.addActionListener(mylistener);
      setFirstField(area);
    }
  } // end class EmptyPage

  class CheckBoxPage
  extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

    public CheckBoxPage( String pTitle)
    {
      super(WIZARD_STEM,pTitle, 1, true);

      DefaultDocumentConstraints defcon =
          ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      // The spacer before the first checkbox is twice the height of the spacers between the later
      // rows.
      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*2);

      JCheckBox check1 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_EVENT, null, true);
      add(check1, defcon.getConstraintsForOnRight(
                      DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0), DEFAULT_WIZARD_INDENT_SIZE.width));

      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      JCheckBox check2 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_TYPE, null, true);
      // Moves to a new layout row so each checkbox sits on its own line at the same indent.
      defcon.nextRow();
      add(check2, defcon.getConstraintsForOnRight(
                      DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0), DEFAULT_WIZARD_INDENT_SIZE.width));

      defcon.getConstraintsForVerticalSpace(DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      JCheckBox check3 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_VIEW_ITEM, null, true);
      defcon.nextRow();
      add(check3, defcon.getConstraintsForOnRight(
                      DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0), DEFAULT_WIZARD_INDENT_SIZE.width));

      // Each checkbox drives one flag parameter: check1 writes fireContentEvent, check2
      // fireContentTypeEvent, check3 fireViewItemEvent, using the strings "true" and "false".
      check1.addActionListener(new CheckBoxListener("fireContentEvent", false,
                                      "true", "false"));
      check2.addActionListener(new CheckBoxListener("fireContentTypeEvent", false,
                                      "true", "false"));
      check3.addActionListener(new CheckBoxListener("fireViewItemEvent", false,
                                      "true", "false"));

    }
  } // end class CheckBoxPage

  class SortingPage
  extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

    public SortingPage(String strTitle) {
      super(WIZARD_STEM, strTitle, 1, true);

      // Declared final because the anonymous change listener below reads it when building the sort
      // string.
      final SortPanel sp = new SortPanel();
      DefaultDocumentConstraints defcon =
          ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      // The sort panel fills the page in both directions.
      add(sp, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL,0,SIZE_FILL,0), 0));

      // fill the sort panel's list from the invocation's "output" parameter
      getInvocation().addPropertyChangeListener(
                      new ListPropertyChangeListener(sp.getLeftListModel(), this,
                                     "output", "element", mCurrentElement,
                                     getInvocation()));

      // this page may be skipped
      setSkipPage(true);

      // build the sortProperties parameter from the selected sort order
      ChangeListener spcl = new ChangeListener() {
        public final static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingForEachDropletWizard.java#2 $$Change: 768647 $";

        public void stateChanged(ChangeEvent e) {
          // Rebuilds the whole parameter from the current selection on every change, so earlier
          // values are replaced, not appended to.
          SortOrderElement[] soea = sp.getSelectedOrderElements();
          String strParamString = new String("");
          for (int iCount = 0; iCount < soea.length; iCount++) {
            // Ascending order (getOrder true) gets "+" and descending gets "-", e.g. price
            // ascending then date descending yields "+price, -date".
            if (soea[iCount].getOrder())
              strParamString = strParamString + "+";
            else if (!soea[iCount].getOrder())
              strParamString = strParamString + "-";
            strParamString = strParamString + soea[iCount].getName();
            // The separator is added only between elements, so a single element yields "+price"
            // and an empty selection yields "".
            if (iCount < soea.length - 1)
              strParamString = strParamString + ", ";
          }
          // Overwrites "sortProperties" on the shared invocation each time the sort panel reports
          // a change.
          getInvocation().putParameter("sortProperties", new DropletInvocation.Parameter(strParamString, false));
        }
      };
      sp.addChangeListener(spcl);
    } // end SortingPage()


  } // end class SortingPage

} // end class TargetingForEachDropletWizard
