/*
 * Builds a five-step wizard whose pages fill in the parameters of one droplet invocation for the
 * TargetingFirst droplet. addPages creates that shared invocation first and then the pages. Each
 * page constructor lays out its widgets and attaches listeners that write parameters into the
 * invocation as the user edits. The targeter page is different: it writes its parameter only when
 * validatePage runs, and fails validation if no targeter is chosen. Inner pages reach the
 * invocation, project model and current element through TargetingFirstDropletWizard.this.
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

/*
 * This class displays a wizard that walks users through the creation
 * of a &lt;dsp:droplet&gt; tag for the TargetingFirst droplet.
 **/
public class TargetingFirstDropletWizard extends TargetingDropletWizard
  implements DocumentConstraintConstants {
  /**
   * The id used to track versions of this file.
   */
  public static String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";

  /**
   * Prefix for resource keys, also passed to every page constructor; the title key becomes
   * "TargetingFirstWizardTitle" and page text keys append "Text" plus the page title, e.g.
   * "TargetingFirstWizardTextPage2".
   */
  static final String WIZARD_STEM="TargetingFirstWizard";
  /**
   * Resource keys handed to DevCheckBox for the three event checkboxes on CheckBoxPage.
   */
  static final String TARGETING_WIZARD_TRIGGER_EVENT="TargetingTriggerEventText";
  static final String TARGETING_WIZARD_TRIGGER_TYPE="TargetingTriggerEventTypeText";
  final static String TARGETING_WIZARD_TRIGGER_VIEW_ITEM="TargetingTriggerViewItemEvent";


  /**
   * Constructor.
   **/
  public TargetingFirstDropletWizard() {
    // Looks up the resource "TargetingFirstWizardTitle" through WIZARD_STEM.
    setTitle(DevApp.getResourceString(WIZARD_STEM+"Title"));
  }
  
  /**
   * Add the pages for this wizard. Overrides the inherited
   * method.
   **/
  public void addPages() {
    // The invocation must be set before any page is built, because the OutputPage and SortingPage
    // constructors call getInvocation() to store defaults and attach listeners; creating pages
    // first would bind them to whatever invocation was set before.
    setInvocation(new ComponentDropletInvocation(getComponentTreeObject()));
    // Pages are added in step order; each title string ("Page1" to "Page5") also forms part of
    // that page's resource key.
    addPage(new TargetingServicePage("Page1"));
    addPage(new OutputPage("Page2"));
    addPage(new OutputBeginPage("Page3"));
    addPage(new CheckBoxPage("Page4"));
    addPage(new SortingPage("Page5"));
  }

  /** 
   * The page of the wizard that gets the targeting service name
   */
  class TargetingServicePage extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";
    /**
     * Created in the constructor; validatePage reads the chosen targeter from it.
     */
    TargeterSelectionPanel tsp = null;

    public TargetingServicePage(String title) {
      super(TargetingFirstDropletWizard.WIZARD_STEM,title,1,true);
      DefaultDocumentConstraints defcon = 
        ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      // The ComponentTypeFilter limits the panel to components of type Targeter.
      tsp = new TargeterSelectionPanel(TargetingFirstDropletWizard.this.mProjectModel, TARGETERS, new ComponentTypeFilter(Targeter.class), true);
      // Every selection change asks the wizard to refresh its buttons, so their state follows the
      // current choice.
      tsp.addChangeListener(new ChangeListener() {
          public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";

          public void stateChanged(ChangeEvent e) {
            TargetingFirstDropletWizard.this.updateButtons();
          }
        });

      add(tsp,defcon.getConstraintsForOnRight(DocumentConstraints.size(SIZE_FILL,0,SIZE_FILL,0),0));
    }
    
    /**
     * pFinish is not consulted; the page is valid only when a Targeter path is selected, and only
     * then is "targeter" written.
     */
    public boolean validatePage(boolean pFinish) {
      boolean bRet=true;
      String strTarget = tsp.getSelectedViewObjectPath(Targeter.class);
      if (strTarget !=null) {
        // Example: a selected path "/x/MyTargeter" is stored as "bean:/x/MyTargeter" with the flag
        // false.
        strTarget = "bean:" + strTarget;
        TargetingFirstDropletWizard.this.getInvocation().putParameter("targeter", new DropletInvocation.Parameter(strTarget,false));
      } else
        bRet=false;
      return bRet;
    }
  }



  /**
   * The page of the wizard that gets the number of items to display and
   * the output parameter
   */
  class OutputPage extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";
    public OutputPage(String title)
    {
      super(WIZARD_STEM,title,1,false);

      DefaultDocumentConstraints defcon = 
        ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      defcon.nextRow();
      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
    
      //create a text box for the number of items to display
      JTextField jtf = new NumericField(4);
      addLabelledComponent(DevApp.getResourceString
                           ("pccTargetingDisplayFirst"),
                           DevApp.getResourceString
                           ("pccTargetingItemsDefault"),
                           jtf,0,30);
      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      defcon.nextRow();
      addMultiLineLabelField(DevApp.getResourceString
                             (WIZARD_STEM+"Text"+title),5);
      defcon.nextRow();
      String strParam1 = "howMany";
      String strParam2 = "output";
      // Stores "1" as howMany before the listener exists, so the invocation has a value even if
      // the field is never edited; later typing replaces it through the listener.
      setTheParameter(strParam1,"1",false);//set default
      jtf.getDocument().addDocumentListener
        (new DropletWizard.ParamTextListener
         (TargetingFirstDropletWizard.this,
          strParam1,false));

      //create a text box for the output parameter
      JTextArea area1 = new DevTextArea();
      // Edits in the text area go to the "output" parameter; unlike howMany, this listener is
      // created with the flag true.
      area1.getDocument().addDocumentListener
        (new DropletWizard.ParamTextListener
         (TargetingFirstDropletWizard.this,
          strParam2,true));

      // The default is set after the listener is attached, so it reaches "output" through the
      // listener as well.
      area1.setText(TargetingFirstDropletWizard.this.getOutputParamDefault());
      // The button listener is tied to "output" and area1, so pressing the button acts on that
      // same text area.
      DropletWizard.InsertValueButtonListener mylistener =
        new DropletWizard.InsertValueButtonListener
        (TargetingFirstDropletWizard.this,
         strParam2,null,"",area1);
      
      JButton myTitleButton = 
        new DevButton("defaultInsertValueButtonText",
                      "defaultWizardInsertValueIcon",
                      50);
      
      //add the listener which will insert the value
      myTitleButton.addActionListener(mylistener);
      
      //add the text area; allow it to expand
      addMaxSizeCmpWithPreferredSizeCmpBelow(area1,myTitleButton,40);
      
      //set an empty parameter with a default value for this to begin
      // with so that it will display.
      TargetingFirstDropletWizard.this.getInvocation().putParameter
        (strParam2,new DropletInvocation.Parameter
         (TargetingFirstDropletWizard.this.getOutputParamDefault(),true));
      setFirstField(jtf);
    }
  }//end OutputPage

  

  /**
   * Page of wizard to collect rendering output information.
   */
  class OutputBeginPage extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";

    /**
     * Constructor for OutputBeginPage
     */
    public OutputBeginPage(String title) {
      super(WIZARD_STEM,title,1,false);
      // The checkbox and the text area share one CheckboxOutputListener, so both a click and an
      // edit reach the "empty" parameter handling.
      JCheckBox myCheck = new DevCheckBox("pccTargetingFirstWizardIncludeText");
      addHeadingText(WIZARD_STEM+"Text"+title,myCheck);
      String strParam = "empty";
      JTextArea area = new DevTextArea();
      addMaxSizeCmp(area);
      DropletWizard.CheckboxOutputListener mylistener =
        new DropletWizard.CheckboxOutputListener
        (TargetingFirstDropletWizard.this,
         strParam,myCheck,area);
      area.getDocument().addDocumentListener(mylistener);
      myCheck.addActionListener(mylistener);
      setFirstField(area);
    }
  }//end OutputBeginPage



  /**
   * The page of the wizard that sets whether events should be fired
   */
  class CheckBoxPage extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";

    public CheckBoxPage(String title)
    {
      super(WIZARD_STEM,title,1,true);
      DefaultDocumentConstraints defcon = 
        ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      // A triple-height spacer comes before the first checkbox; the later rows get single spacers.
      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height*3);

    //create a check box for whether or not events should be fired
      JCheckBox check1 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_EVENT,null,true);
      add(check1,defcon.getConstraintsForOnRight
          (DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0),
           DEFAULT_WIZARD_INDENT_SIZE.width));
      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      JCheckBox check2 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_TYPE,null,true);
      defcon.nextRow();
      add(check2,defcon.getConstraintsForOnRight
          (DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0),
           DEFAULT_WIZARD_INDENT_SIZE.width));
      defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);

      JCheckBox check3 = new DevCheckBox(TARGETING_WIZARD_TRIGGER_VIEW_ITEM,null,true);
      defcon.nextRow();
      add(check3,defcon.getConstraintsForOnRight
          (DocumentConstraints.size(SIZE_NATURAL,0,SIZE_NATURAL,0),
           DEFAULT_WIZARD_INDENT_SIZE.width));

      // Each checkbox maps to its own parameter with the strings "true" and "false": check1 to
      // fireContentEvent, check2 to fireContentTypeEvent, check3 to fireViewItemEvent.
      check1.addActionListener
        (new TargetingDropletWizard.TargetingDropletWizardPage.CheckBoxListener
         ("fireContentEvent",false,"true","false"));

    check2.addActionListener
      (new TargetingDropletWizard.TargetingDropletWizardPage.CheckBoxListener
       ("fireContentTypeEvent",false,"true","false"));

    check3.addActionListener
      (new TargetingDropletWizard.TargetingDropletWizardPage.CheckBoxListener
       ("fireViewItemEvent",false,"true","false"));
  }
}



  /**
   * Page for collecting the sorting information
   */
  class SortingPage extends TargetingDropletWizard.TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";

    /**
     * Constructor for SortingPage
     */
    public SortingPage(String title) {
      super(WIZARD_STEM,title,1,true);
      final SortPanel sp = new SortPanel();
      DefaultDocumentConstraints defcon = 
        ((DocumentLayout)getLayout()).getDefaultDocumentConstraints();
      add(sp,defcon.getConstraintsForOnRight
          (DocumentConstraints.size(SIZE_FILL,0,SIZE_FILL,0),0));

      // Attached to the invocation so it hears invocation property changes; it receives the
      // panel's left list model and the names "output" and "element", together with the wizard's
      // current element.
      TargetingFirstDropletWizard.this.getInvocation().addPropertyChangeListener
        (new DropletWizard.ListPropertyChangeListener
         (TargetingFirstDropletWizard.this,
          sp.getLeftListModel(),
          this,"output",
          "element",TargetingFirstDropletWizard.this.mCurrentElement,
          TargetingFirstDropletWizard.this.getInvocation()));

      // The page is marked as skipped, yet it is still built and its listeners stay registered on
      // the invocation and the panel.
      setSkipPage(true);//skip this page

      ChangeListener spcl = new ChangeListener() {
          public static final String 
          CLASS_VERSION = "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingFirstDropletWizard.java#2 $$Change: 768647 $";

          // Rebuilds sortProperties from the whole selection each time: every element gives "+"
          // when getOrder() is true, otherwise "-", then its name, with entries joined by ", ".
          // Example: price ascending and title not gives "+price, -title"; an empty selection
          // gives "".
          public void stateChanged(ChangeEvent e) {
              SortOrderElement[] soea = sp.getSelectedOrderElements();
              String strParamString = new String("");
              int iCount=0;
              for (iCount=0;iCount<soea.length;iCount++) {
                  if (soea[iCount].getOrder())
                      strParamString+="+";
                  else if (!soea[iCount].getOrder())
                      strParamString+="-";

                  strParamString+=soea[iCount].getName();
                  // The separator is added only after entries that are not last, so the string
                  // never ends with ", ".
                  if (iCount<soea.length-1)
                      strParamString += ", ";
              }
              // The new string replaces any earlier sortProperties value, with the flag false as
              // for targeter.
              TargetingFirstDropletWizard.this.getInvocation().putParameter("sortProperties",
                                           new DropletInvocation.Parameter(strParamString,false));
          }
      };
      sp.addChangeListener(spcl);
    }
  }//end SortingPage
}
