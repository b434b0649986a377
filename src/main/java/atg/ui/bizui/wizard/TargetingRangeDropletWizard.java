/*
 * Builds a TargetingRange droplet invocation through seven pages, added in fixed order: targeter
 * choice, item count and output text, optional outputStart, outputEnd and empty texts, three event
 * checkboxes, and sort order. All pages write into the one invocation held by the outer wizard.
 * Some write directly through putParameter; others attach listeners to their fields so the
 * invocation changes as the user types or clicks. The sorting page listens to the invocation's
 * output parameter to fill its property list, and turns the chosen order into a sortProperties
 * string.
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
import atg.ui.document.sgmleditor.DynamoPageEditorFrame;
import atg.ui.document.wizard.ComponentDropletInvocation;
import atg.ui.document.wizard.DropletWizard;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * TargetingRangeDropletWizard builds a TargetingRange droplet invocation
 * using a set of chained wizard pages.
 */
public class TargetingRangeDropletWizard 
extends
  TargetingDropletWizard
implements
  DocumentConstraintConstants
{
  //-------------------------------------
  // CLASS VARIABLES
  //-------------------------------------
  public static String CLASS_VERSION =
  "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";

  /**
   * Passed as the first argument to the three DevCheckBox constructors on CheckBoxPage, one per
   * event checkbox.
   */
  static final String TARGETING_WIZARD_TRIGGER_EVENT = "TargetingTriggerEventText";
  static final String TARGETING_WIZARD_TRIGGER_TYPE = "TargetingTriggerEventTypeText";
  static final String TARGETING_WIZARD_TRIGGER_VIEW_ITEM = "TargetingTriggerViewItemEvent";

  /**
   * Given to every page's constructor as its first argument.
   */
  static final String WIZARD_STEM = "TargetingRangeWizard";

  //-------------------------------------
  /**
   * Creates a targeting range droplet wizard with a default (but
   * internationalized) title. 
   *
   **/
  public TargetingRangeDropletWizard ()
  {
    super();
    setTitle( DevApp.getResourceString( "TargetingRangeWizardTitle" ));
  }
  
  //-------------------------------------
  /**
   * Describes the pages of the wizard.
   **/
  public void addPages ()
  {
    // The invocation must exist before any page is built, because the OutputPage and SortingPage
    // constructors read it through getInvocation() while they run.
    setInvocation( new ComponentDropletInvocation( getComponentTreeObject() ) );
    // The order of these calls sets the page order. Each label also becomes part of a text key, as
    // "TargetingRangeWizardText" + label, in the pages that build heading or description text.
    addPage( new TargetingServicePage( "Page1" ) );
    addPage( new OutputPage( "Page2" ) );
    addPage( new OutputBeginPage( "Page3" ) );
    addPage( new OutputEndPage( "Page4" ) );
    addPage( new EmptyPage( "Page5" ) );
    addPage( new CheckBoxPage( "Page6" ) );
    addPage( new SortingPage ( "Page7" ) );
  }

  //-------------------------------------
  /**
   * Selects a targeting service and changes state to indicate that the
   * Finish button should be enabled.
   *
   **/
  class TargetingServicePage extends TargetingDropletWizardPage
  {
    public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";

    /**
     * Kept as a field so validatePage can read the targeter chosen in this panel.
     */
    TargeterSelectionPanel tsp = null;

    //-------------------------------------
    public TargetingServicePage( String label ) 
    {
      super( TargetingRangeDropletWizard.WIZARD_STEM, label, 1, true );
      DefaultDocumentConstraints defcon =
          ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();
      defcon.getConstraintsForVerticalSpace
                               (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
      // The ComponentTypeFilter on Targeter limits the panel to components of that type.
      tsp = 
        new TargeterSelectionPanel( mProjectModel, TARGETERS, 
                                    new ComponentTypeFilter( Targeter.class ), 
                                    true );
      // Every selection change calls updateButtons at once, so the wizard's buttons follow the
      // current choice and not just the state at page exit.
      tsp.addChangeListener( new ChangeListener() {
          public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";

          public void stateChanged( ChangeEvent e ) 
          { 
            TargetingRangeDropletWizard.this.updateButtons();
          }
        });
      // Fills the rest of the page in both directions, with no indent.
      add( tsp, defcon.getConstraintsForOnRight
        (DocumentConstraints.size( SIZE_FILL, 0, SIZE_FILL, 0 ), 0) );
      }

      //-------------------------------------
      public boolean validatePage(boolean complete)
      {
        // With no targeter chosen, the page is rejected and the invocation is left as it was.
        // Otherwise the path gets a "bean:" prefix and is stored as the targeter parameter,
        // replacing any earlier value: a chosen path "/x/MyTargeter" is stored as
        // "bean:/x/MyTargeter".
        boolean bRet = true;
        String strTarget = 
          tsp.getSelectedViewObjectPath (Targeter.class);
        if (strTarget != null) { 
          strTarget = "bean:" + strTarget;
          TargetingRangeDropletWizard.this.getInvocation().putParameter 
            ("targeter",
            new DropletInvocation.Parameter (strTarget, false));
        } else bRet = false;
        return bRet;
      }
    };

    //-------------------------------------
    /**
     * Creates a page with a field for the number of items to show and
     * a text area for the output parameter value.
     *
     **/
    class OutputPage
  extends TargetingDropletWizardPage
    {
      public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";
      
      public OutputPage( String strTitle ) 
      {
        super( TargetingRangeDropletWizard.WIZARD_STEM, strTitle, 1, false );
        DefaultDocumentConstraints defcon =
          ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();
        defcon.nextRow();
        defcon.getConstraintsForVerticalSpace
          (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
        
        // Holds at most four digits, and is bound below to the howMany parameter.
        JTextField jtf = new NumericField(4);
        addLabelledComponent
          ( DevApp.getResourceString( "pccTargetingDisplay" ), "", jtf, 0, 30 );
        defcon.getConstraintsForVerticalSpace
          (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
        defcon.nextRow();
        
        // The description key depends on the page title; for "Page2" it is
        // "TargetingRangeWizardTextPage2".
        addMultiLineLabelField
          ( DevApp.getResourceString( ("TargetingRangeWizardText" + strTitle) ), 5 );
        defcon.nextRow();
        
        String strParam1 = "howMany";
        String strParam2 = "output";
        // Gives the invocation a howMany value of "1" even if the user never edits the field.
        setTheParameter( strParam1, "1", false );
        // Each edit of the field's document is copied into howMany.
        jtf.getDocument().addDocumentListener
        (new DropletWizard.ParamTextListener( TargetingRangeDropletWizard.this, strParam1, false ) );
        
        // Edits here are copied into the output parameter.
        JTextArea area1 = new DevTextArea();
        area1.getDocument().addDocumentListener
        (new DropletWizard.ParamTextListener(TargetingRangeDropletWizard.this, strParam2, true));
        // The default is set after the listener is attached, so it passes through that listener.
        area1.setText(getOutputParamDefault());
        
        // The button inserts values into area1 for the output parameter.
        DropletWizard.InsertValueButtonListener mylistener = new 
          DropletWizard.InsertValueButtonListener(TargetingRangeDropletWizard.this, strParam2, null, "", area1);
        JButton myTitleButton = new 
          DevButton( "defaultInsertValueButtonText",
                     "defaultWizardInsertValueIcon", 50 );
        myTitleButton.addActionListener(mylistener);
        // The text area takes the spare space and the insert button sits below it.
        addMaxSizeCmpWithPreferredSizeCmpBelow(area1, myTitleButton, 40);
        // Stores the same default directly as well, so output has a value whether or not the
        // listener fired.
        TargetingRangeDropletWizard.this.getInvocation().putParameter(strParam2, new DropletInvocation.Parameter
                                 (getOutputParamDefault(), true));
        
        // The count field is the page's first field.
        setFirstField(jtf);
      }
    };

    //-------------------------------------
    /**
     * Creates a page with a checkbox that enables the outputStart
     * parameter and a text area for its value.
     *
     **/
    class OutputBeginPage extends DropletWizardPage
    {
      public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";
      
      public OutputBeginPage(String strTitle)
      {
        // This page extends DropletWizardPage instead of TargetingDropletWizardPage, so it passes
        // the outer wizard to its superclass itself.
        super( TargetingRangeDropletWizard.this, TargetingRangeDropletWizard.WIZARD_STEM, strTitle, 1, false);

        JCheckBox myCheck = new DevCheckBox( "pccTargetingForEachWizardIncludeText" );
        // The checkbox is placed in the page heading, whose text key is the prefix plus the page
        // title.
        addHeadingText( "TargetingRangeWizardText" + strTitle, myCheck);
        
        String strParam = "outputStart";
        JTextArea area = new DevTextArea();
        addMaxSizeCmp( area );  
        // One listener is registered on both the text document and the checkbox. It is told of
        // text edits and of toggles alike, and it ties outputStart to both controls.
        DropletWizard.CheckboxOutputListener mylistener = 
          new DropletWizard.CheckboxOutputListener(TargetingRangeDropletWizard.this, strParam, myCheck, area);
        area.getDocument().addDocumentListener( mylistener );
        myCheck.addActionListener(mylistener);
        setFirstField(area);
      }
    };

    //-------------------------------------
    /**
     * Creates a page with a checkbox that enables the outputEnd
     * parameter and a text area for its value.
     *
     **/
    class OutputEndPage extends DropletWizardPage
    {
      public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";

      public OutputEndPage(String strTitle)
      {
        // Built the same way as OutputBeginPage, but for outputEnd, with default text taken from
        // the open document.
        super( TargetingRangeDropletWizard.this, TargetingRangeDropletWizard.WIZARD_STEM, strTitle, 1, false );
        JCheckBox myCheck = new DevCheckBox( "pccTargetingForEachWizardIncludeText" );
        addHeadingText( "TargetingRangeWizardText" + strTitle, myCheck );
        
        String strParam = "outputEnd";
        JTextArea area = new DevTextArea();
        addMaxSizeCmp(area);
        DropletWizard.CheckboxOutputListener mylistener = 
          new DropletWizard.CheckboxOutputListener(TargetingRangeDropletWizard.this, strParam, myCheck, area);
        area.getDocument().addDocumentListener(mylistener);
        myCheck.addActionListener(mylistener);
        setFirstField(area);
        
        /** Uses the page editor to pick up the document name **/
        DynamoPageEditorFrame dpef = getPageEditorFrame();
        String strName = dpef.getDocumentName();
        // Each default line wraps the document name in two text fragments: A + name + B, then C +
        // name + D.
        String strText1 = DevApp.getResourceString
          ("pccTargetingRangeDropletWizardOutputEndTextA") + strName
          + DevApp.getResourceString
          ("pccTargetingRangeDropletWizardOutputEndTextB");
        String strText2 = DevApp.getResourceString
          ("pccTargetingRangeDropletWizardOutputEndTextC") + strName
          + DevApp.getResourceString
          ("pccTargetingRangeDropletWizardOutputEndTextD");
        // The text is set after the listener is attached, so this default reaches the outputEnd
        // parameter through it.
        area.setText(strText1 + "\n" + strText2);
      }
    };

    //-------------------------------------
    /**
     * Creates a page with a checkbox that enables the empty
     * parameter and a text area for its value.
     *
     **/
    class EmptyPage extends TargetingDropletWizardPage
    {
      public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";
      
      public EmptyPage(String strTitle)
      {
        super( TargetingRangeDropletWizard.WIZARD_STEM, strTitle, 1, false);
        JCheckBox myCheck = new DevCheckBox( "pccTargetingForEachWizardIncludeText" );
        addHeadingText( "TargetingRangeWizardText" + strTitle, myCheck );
        
        // Same checkbox-and-text pattern, here bound to the empty parameter.
        String strParam = "empty";
        JTextArea area = new DevTextArea();
        addMaxSizeCmp( area );  
        DropletWizard.CheckboxOutputListener mylistener = 
          new DropletWizard.CheckboxOutputListener( TargetingRangeDropletWizard.this, strParam, myCheck, area );
        area.getDocument().addDocumentListener(mylistener);
        myCheck.addActionListener(mylistener);  
        setFirstField(area);
      }
    };

    //----------------------------------------------------------------------------
    class CheckBoxPage extends TargetingDropletWizardPage
    {
      public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";

      public CheckBoxPage ( String strTitle )
      {
        super( TargetingRangeDropletWizard.WIZARD_STEM, strTitle, 1, true );
        DefaultDocumentConstraints defcon =
          ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();
        // Leaves three spacer heights above the first checkbox, where the later checkboxes get
        // one.
        defcon.getConstraintsForVerticalSpace
          (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height * 3);
        JCheckBox check1 = new DevCheckBox 
          (TARGETING_WIZARD_TRIGGER_EVENT,null,true);
        add (check1, defcon.getConstraintsForOnRight
             (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0),
              DEFAULT_WIZARD_INDENT_SIZE.width));
        defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
        JCheckBox check2 = new DevCheckBox
          (TARGETING_WIZARD_TRIGGER_TYPE, null, true);
        // nextRow before each later checkbox puts each one on its own row, at the same indent.
        defcon.nextRow();
        add (check2, defcon.getConstraintsForOnRight
             (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0),
              DEFAULT_WIZARD_INDENT_SIZE.width) );
        defcon.getConstraintsForVerticalSpace
        (DefaultWizardPage.DEFAULT_WIZARD_SPACER_SIZE.height);
        JCheckBox check3 = new DevCheckBox
          (TARGETING_WIZARD_TRIGGER_VIEW_ITEM, null, true);
        defcon.nextRow();
        add (check3, defcon.getConstraintsForOnRight
             (DocumentConstraints.size(SIZE_NATURAL, 0, SIZE_NATURAL, 0),
              DEFAULT_WIZARD_INDENT_SIZE.width) );
        // Each checkbox is bound to one fire*Event parameter, with "true" and "false" as its two
        // values.
        check1.addActionListener
          (new CheckBoxListener ("fireContentEvent", false, "true", "false"));
        check2.addActionListener
          (new CheckBoxListener ("fireContentTypeEvent", false, "true", "false"));
        check3.addActionListener
          (new CheckBoxListener ("fireViewItemEvent", false, "true", "false"));
      };
    };

    //----------------------------------------------------------------------------------
    class SortingPage extends TargetingDropletWizardPage
    {
      public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";
      
      public SortingPage( String strTitle )
      {
        super( TargetingRangeDropletWizard.WIZARD_STEM, strTitle, 1, true );
       
        // The sort panel's left list is filled by the invocation listener below, from the elements
        // named in the output parameter.
        SortPanel sp = new SortPanel();
       
        /** Adds it to the page. **/
        DefaultDocumentConstraints defcon =
          ((DocumentLayout) getLayout()).getDefaultDocumentConstraints();
        // The panel fills the page, with no indent.
        DocumentConstraints dc = defcon.getConstraintsForOnRight
                        (DocumentConstraints.size( SIZE_FILL, 0, SIZE_FILL, 0 ), 0);        
        add (sp, dc);
       
        /** Listens for changes to the invocation's output parameter and
            updates the sort panel's list. **/
        TargetingRangeDropletWizard.this.getInvocation().addPropertyChangeListener
          ( new DropletWizard.ListPropertyChangeListener( TargetingRangeDropletWizard.this, sp.getLeftListModel(), this, "output", "element", mCurrentElement, TargetingRangeDropletWizard.this.getInvocation()) );
       
          /** Allows you to move forward without defining a value for this yet. **/
          setSkipPage(true);
         
         /** Establishes a listener for changes in order from the sort panel
             and updates the sort parameter in the droplet invocation **/
         ChangeListener spcl = new ChangeListener()
         {
           public static final String CLASS_VERSION =
    "$Id: //product/DPS/version/10.2/Java/atg/ui/bizui/wizard/TargetingRangeDropletWizard.java#2 $$Change: 768647 $";

           public void stateChanged( ChangeEvent e )
           {
             // Rebuilds the whole sort string from the panel's current selection on every change.
             // For (name, ascending) then (price, descending) the result is "+name, -price".
             SortOrderElement[] soea = sp.getSelectedOrderElements();
             String strParamString = new String("");
             for (int iCount = 0; iCount < soea.length; ++iCount)
             {
               // getOrder() true gives a "+" prefix; false gives "-".
               if(soea[iCount].getOrder())
                 strParamString+="+";
               else if (!soea[iCount].getOrder())
                 strParamString+="-";
               strParamString+=soea[iCount].getName();
               // The separator goes only between elements, so no comma trails the last one.
               if (iCount < soea.length-1)
                 strParamString+=", ";               
             }
              
             // Stored in plain form, replacing the previous sortProperties. With no elements
             // selected, the stored string is empty.
             TargetingRangeDropletWizard.this.getInvocation().putParameter("sortProperties", new DropletInvocation.Parameter( strParamString, false ));
           }
         };
         sp.addChangeListener( spcl );
      };
    };
}
