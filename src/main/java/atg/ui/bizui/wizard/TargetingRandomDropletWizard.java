/*
 * Builds a multi-page wizard that fills in the parameters of a random-targeting droplet
 * invocation. addPages first installs a component-based invocation and then adds six pages in a
 * fixed order. Each page writes into that shared invocation as the user edits its controls. The
 * first page stores the chosen targeter as a "bean:" path. The second stores howMany and output,
 * the next three store the optional outputStart, outputEnd and empty sections behind a checkbox,
 * and the last stores three event flags. A sorting page that turns a chosen sort order into a
 * sortProperties string is also defined here.
 */
package atg.ui.bizui.wizard;

import atg.droplet.DropletInvocation;
import atg.targeting.Targeter;
import atg.ui.bizui.TargeterSelectionPanel;
import atg.ui.common.DevApp;
import atg.ui.common.DevButton;
import atg.ui.common.DevCheckBox;
import atg.ui.common.DevTextArea;
import atg.ui.common.NumericField;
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
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

//-----------------------------------------------------------------------------

public class TargetingRandomDropletWizard
  extends TargetingDropletWizard
  implements DocumentConstraintConstants
{
 public static String CLASS_VERSION =
  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
  //-------------------------------------

  // keys

  static final String TARGETING_WIZARD_TRIGGER_EVENT = "TargetingTriggerEventText";
  static final String TARGETING_WIZARD_TRIGGER_TYPE = "TargetingTriggerEventTypeText";
  static final String TARGETING_WIZARD_TRIGGER_VIEW_ITEM = "TargetingTriggerViewItemEvent";
  /**
   * Stem passed to every page constructor and used as the prefix of text keys built as stem +
   * "Text" + page title, so the page titled "Page3" reads the key
   * "TargetingRandomWizardTextPage3".
   */
  static final String WIZARD_STEM = "TargetingRandomWizard";

  // ----------------------------------------
  // Constructors.
  //-----------------------------------------
  public TargetingRandomDropletWizard()
  {
    super();
   
    // The title text comes from the resource bundle through DevApp, not from a literal.
    setTitle(DevApp.getResourceString("TargetingRandomWizardTitle"));
  }


  //-----------------------------------------------------------------------------

  public void addPages()
  {
    // Always do this -- the targeting droplet base is a component droplet

    setInvocation(new ComponentDropletInvocation(getComponentTreeObject()));

    // add the pages

    addPage(new TargetingServicePage("Page1"));
    // The invocation has to be set before these pages are constructed, because their constructors
    // call getInvocation() to store defaults and attach listeners. Each page title also picks that
    // page's text resource through the stem key.
    addPage(new OutputPage("Page2"));
    addPage(new OutputBeginPage("Page3"));
    addPage(new OutputEndPage("Page4"));
    addPage(new EmptyPage("Page5"));
    addPage(new CheckBoxPage("Page6"));
    
  }
  
  //-------------------------------------------------------------------------

  class TargetingServicePage
      extends TargetingDropletWizard.TargetingDropletWizardPage
  {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
    //-------------------------------------

    TargeterSelectionPanel tsp = null;
    
    //-------------------------------------
    
    public TargetingServicePage(String title)
    {
      super(WIZARD_STEM, title, 1, true);

      DefaultDocumentConstraints defcon =
          (((DocumentLayout) getLayout()).getDefaultDocumentConstraints());
    
      defcon.getConstraintsForVerticalSpace(
            DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height
          );
      
      // The panel lists project components and filters them to those of the Targeter type.
      tsp = new TargeterSelectionPanel(mProjectModel, TARGETERS, new ComponentTypeFilter(Targeter.class), true);
      // Any change of selection triggers updateButtons, so the wizard buttons are recomputed
      // against the new choice.
      tsp.addChangeListener(new ChangeListener()
      {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
        
        public void stateChanged(ChangeEvent e)
        {
          updateButtons();
        }
      });
      
      // The panel takes a fill size in both directions, so it stretches to the whole page area.
      add(tsp, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL,0, SIZE_FILL,0), 0));
    }
    
   //-------------------------------------

    public boolean validatePage(boolean pFinish)
    {
      boolean bRet = true;
      // Null here means no Targeter-typed component is selected, and that is the only case in
      // which the page fails validation.
      String strTarget = tsp.getSelectedViewObjectPath(Targeter.class);

      if (strTarget != null)
      {
        // A selected path such as "/a/B" is stored as "bean:/a/B".
        strTarget = "bean:" + strTarget;
      
        getInvocation().putParameter(
          "targeter",
          new DropletInvocation.Parameter(strTarget, false)
          );
      
      }
      else
      {
        // Nothing is removed on failure, so a targeter stored by an earlier successful validation
        // stays in the invocation.
        bRet = false;
      }

      return bRet;
    }
  }



  //-------------------------------------------------------------------------

  class OutputPage
      extends TargetingDropletWizard.TargetingDropletWizardPage
  {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
    //-------------------------------------
    
    public OutputPage(String title)
    {
      super(WIZARD_STEM, title, 1, false);

      DefaultDocumentConstraints defcon =
          (((DocumentLayout) getLayout()).getDefaultDocumentConstraints());
    
      defcon.nextRow();

      defcon.getConstraintsForVerticalSpace(
            DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      // This numeric field feeds the howMany parameter through the document listener attached
      // below.
      JTextField jtf = new NumericField(4);

      // The label and default-text strings are both resource keys resolved through DevApp.
      addLabelledComponent(
	DevApp.getResourceString("pccTargetingRandomDisplayFirst"),
	DevApp.getResourceString("pccTargetingRandomItemsDefault"),
	jtf,
	0,
	30);

      defcon.getConstraintsForVerticalSpace(
            DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
          
       defcon.nextRow();

       // For this page the descriptive text key resolves to "TargetingRandomWizardTextPage2".
       addMultiLineLabelField(DevApp.getResourceString(WIZARD_STEM + "Text" + title), 5);

       defcon.nextRow();

      
      String strParam1 = "howMany";
      String strParam2 = "output";
    
      // The howMany default of "1" is written before the listener is attached, so the invocation
      // holds a value even if the user never types in the field.
      setTheParameter(strParam1, "1", false);
      jtf.getDocument().addDocumentListener(
	new ParamTextListener(strParam1, false)
        );

      JTextArea area1 = new DevTextArea();

      // The output text is tracked with the flag true, while howMany above uses false.
      area1.getDocument().addDocumentListener(
	new DropletWizard.ParamTextListener(strParam2, true)
        );

      // The default text is set only after the listener is registered, so the listener sees this
      // initial content as a document change.
      area1.setText(getOutputParamDefault());
      
      // The insert-value button targets the output parameter and writes into area1.
      InsertValueButtonListener mylistener = new InsertValueButtonListener(
	strParam2,
	null,
	"",
	area1
	);

      JButton myTitleButton =  new DevButton(
	"defaultInsertValueButtonText",
	"defaultWizardInsertValueIcon",
	50
	);

      myTitleButton.addActionListener(mylistener);

      addMaxSizeCmpWithPreferredSizeCmpBelow(
	area1,
	myTitleButton,
	40
	);

      // The default output is also stored directly in the invocation, alongside the text area's
      // listener.
      getInvocation().putParameter(
	strParam2,
	new DropletInvocation.Parameter(getOutputParamDefault(), true)
	);
      

      setFirstField(jtf);
    }
  }


  //-------------------------------------------------------------------------

  class OutputBeginPage
      extends TargetingDropletWizard.TargetingDropletWizardPage
  {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
    //-------------------------------------

    public OutputBeginPage(String title)
    {
      super(WIZARD_STEM, title, 1, false);

      // outputStart is the parameter this page controls. The end and empty pages repeat the same
      // pattern with outputEnd and empty.
      String strParam = "outputStart";

      JCheckBox myCheck = new DevCheckBox("pccTargetingRandomWizardIncludeText");
      addHeadingText(WIZARD_STEM + "Text" + title, myCheck);
      
      JTextArea area = new DevTextArea();
      
      addMaxSizeCmp(area);
      
      // A single listener is registered both for text edits and for checkbox clicks, so either
      // action updates the outputStart parameter from the checkbox state and the area text.
      CheckboxOutputListener mylistener =
	new DropletWizard.CheckboxOutputListener(strParam, myCheck, area);

      area.getDocument().addDocumentListener (mylistener);

      myCheck.addActionListener (mylistener);

      setFirstField(area);
    }
  }


  //-------------------------------------------------------------------------

  class OutputEndPage
      extends TargetingDropletWizard.TargetingDropletWizardPage
  {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
    //-------------------------------------

    public OutputEndPage(String title)
    {
      super(WIZARD_STEM, title, 1, false);

      String strParam = "outputEnd";

      JCheckBox myCheck = new DevCheckBox("pccTargetingRandomWizardIncludeText");
      addHeadingText(WIZARD_STEM + "Text" + title, myCheck);
      
      JTextArea area = new DevTextArea();
      
      addMaxSizeCmp(area);
      
      // The same shared listener arrangement applies here, keyed to the outputEnd parameter.
      CheckboxOutputListener mylistener =
	new DropletWizard.CheckboxOutputListener(strParam, myCheck, area);

      area.getDocument().addDocumentListener (mylistener);

      myCheck.addActionListener (mylistener);

      setFirstField(area);
    }
  }

  //-------------------------------------------------------------------------

  class EmptyPage
      extends TargetingDropletWizard.TargetingDropletWizardPage
  {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
    //-------------------------------------

    public EmptyPage(String title)
    {
      super(WIZARD_STEM, title, 1, false);

      String strParam = "empty";

      // This checkbox label uses the pccTargetingForEachWizardIncludeText key, while the two
      // output pages use pccTargetingRandomWizardIncludeText.
      JCheckBox myCheck = new DevCheckBox("pccTargetingForEachWizardIncludeText");
      addHeadingText(WIZARD_STEM + "Text" + title, myCheck);
      
      JTextArea area = new DevTextArea();
      
      addMaxSizeCmp(area);
      
      // The listener binds the empty parameter to this checkbox and text area.
      CheckboxOutputListener mylistener =
	new DropletWizard.CheckboxOutputListener(strParam, myCheck, area);

      area.getDocument().addDocumentListener (mylistener);

      myCheck.addActionListener (mylistener);

      setFirstField(area);
    }
  }


  //-------------------------------------------------------------------------

  class CheckBoxPage
      extends TargetingDropletWizard.TargetingDropletWizardPage
  {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
    //-------------------------------------

    public CheckBoxPage(String title)
    {
      super(WIZARD_STEM, title, 1, true);

      DefaultDocumentConstraints defcon =
          (((DocumentLayout) getLayout()).getDefaultDocumentConstraints());

      // Three spacer heights are placed above the first checkbox, and one spacer height is placed
      // between the later ones.
      defcon.getConstraintsForVerticalSpace(
            DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*3);

      JCheckBox check1 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_EVENT, null, true);

      add(check1, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL,0, SIZE_NATURAL,0), DEFAULT_WIZARD_INDENT_SIZE.width));

      defcon.getConstraintsForVerticalSpace(
            DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
          
      JCheckBox check2 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_TYPE, null, true);
    
      // nextRow before each add stacks the checkboxes vertically, each indented by the default
      // wizard indent width.
      defcon.nextRow();
      add(check2, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL,0, SIZE_NATURAL,0), DEFAULT_WIZARD_INDENT_SIZE.width));

      defcon.getConstraintsForVerticalSpace(
              DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
          
      JCheckBox check3 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_VIEW_ITEM, null, true);
    
      defcon.nextRow();
      add(check3, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_NATURAL,0, SIZE_NATURAL,0), DEFAULT_WIZARD_INDENT_SIZE.width));

      
    // add listeners
      
      check1.addActionListener(new CheckBoxListener(
	"fireContentEvent",
	false,
	"true",
	"false"));

	// Each checkbox listener receives a droplet parameter name (fireContentEvent,
	// fireContentTypeEvent or fireViewItemEvent) together with the strings "true" and "false".
	check2.addActionListener(new CheckBoxListener(
	"fireContentTypeEvent",
	false,
	"true",
	"false"));

      check3.addActionListener(new CheckBoxListener(
	"fireViewItemEvent",
	false,
	"true",
	"false"));
    }
  }
  
  //-------------------------------------------------------------------------
  // Not currently added to the wizard.
  //-------------------------------------------------------------------------

  class SortingPage
      extends TargetingDropletWizard.TargetingDropletWizardPage      
  {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";

    public SortingPage(String title)
    {
      super(WIZARD_STEM, title, 1, true);
      
      SortPanel sp = new SortPanel();
      
      DefaultDocumentConstraints defcon =
          (((DocumentLayout) getLayout()).getDefaultDocumentConstraints());
    
      // The sort panel fills the page in both directions.
      add(sp, defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL,0, SIZE_FILL,0), 0));
    
      // The listener watches the invocation and feeds the panel's left list model, using the
      // "output" parameter, the "element" name and the base class's mCurrentElement.
      getInvocation().addPropertyChangeListener(
	new ListPropertyChangeListener (
	  sp.getLeftListModel(),
	  this,
	  "output",
	  "element",
	  mCurrentElement,
	  getInvocation() ));

      // The page is flagged to be skipped, in addition to never being passed to addPages.
      setSkipPage(true);

      ChangeListener spcl = new ChangeListener()
      {
 public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRandomDropletWizard.java#2 $$Change: 768647 $";
        
        public void stateChanged(ChangeEvent e)
        {
          // The whole parameter string is rebuilt from the current selection on every panel
          // change.
          SortOrderElement soea[] = sp.getSelectedOrderElements();

          String strParamString = new String("");

          for (int iCount = 0; iCount < soea.length; ++iCount)
          {
	    // The order flag is a boolean, so every element gets exactly one prefix: "+" for true and
	    // "-" for false.
	    if (soea[iCount].getOrder() == true)
	    {
	      strParamString += "+";
	    }
	    else if (soea[iCount].getOrder() == false)
	    {
	      strParamString += "-";
	    }

	    strParamString += soea[iCount].getName();

	    // A separator follows every element except the last. For example, name with true and price
	    // with false yields "+name, -price".
	    if (iCount < soea.length - 1)
	    {
	      strParamString += ", ";
	    }
          }

          // An empty selection stores an empty string rather than removing the sortProperties
          // parameter.
          getInvocation().putParameter(
	    "sortProperties",
	    new DropletInvocation.Parameter(strParamString, false)
	    );    
        }
      };

      sp.addChangeListener(spcl);
    }
  }
}
